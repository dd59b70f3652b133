/*
 * Three parallel twenty-entry arrays give each scene name its small and large icon at the same
 * position, and matchSceneName maps a free-form name onto one of those scene names.
 */
package com.solmeno.shcp.libs.config;

import com.solmeno.resources.R2;

public class SceneIcons {
	public static final String[] sceneNames = { "wake", "leave", "read", "office", "home", "dining", "tv", "wash",
			"sleep", "getoffwork", "party", "music", "chess", "visitor", "thinking", "chat", "leisure", "projection",
			"meeting", "write" };
	public static final int[] sceneIcons = { 
			R2.DrawableIds.scene_icon_wake, 
			R2.DrawableIds.scene_icon_leave,
			R2.DrawableIds.scene_icon_read, 
			R2.DrawableIds.scene_icon_office, 
			R2.DrawableIds.scene_icon_home,
			R2.DrawableIds.scene_icon_dining, 
			R2.DrawableIds.scene_icon_tv, 
			R2.DrawableIds.scene_icon_wash,
			R2.DrawableIds.scene_icon_sleep, 
			R2.DrawableIds.scene_icon_getoffwork, 
			R2.DrawableIds.scene_icon_party,
			R2.DrawableIds.scene_icon_music, 
			R2.DrawableIds.scene_icon_chess, 
			R2.DrawableIds.scene_icon_visitor,
			R2.DrawableIds.scene_icon_thinking, 
			R2.DrawableIds.scene_icon_chat, 
			R2.DrawableIds.scene_icon_leisure,
			R2.DrawableIds.scene_icon_projection, 
			R2.DrawableIds.scene_icon_meeting, 
			R2.DrawableIds.scene_icon_write };
	public static final int[] bigSceneIcons = { 
			R2.DrawableIds.big_scene_icon_wake, 
			R2.DrawableIds.big_scene_icon_leave,
			R2.DrawableIds.big_scene_icon_read, 
			R2.DrawableIds.big_scene_icon_office, 
			R2.DrawableIds.big_scene_icon_home,
			R2.DrawableIds.big_scene_icon_dining, 
			R2.DrawableIds.big_scene_icon_tv, 
			R2.DrawableIds.big_scene_icon_wash,
			R2.DrawableIds.big_scene_icon_sleep,
			R2.DrawableIds.big_scene_icon_getoffwork, 
			R2.DrawableIds.big_scene_icon_party,
			R2.DrawableIds.big_scene_icon_music, 
			R2.DrawableIds.big_scene_icon_chess,
			R2.DrawableIds.big_scene_icon_visitor,
			R2.DrawableIds.big_scene_icon_thinking, 
			R2.DrawableIds.big_scene_icon_chat,
			R2.DrawableIds.big_scene_icon_leisure,
			R2.DrawableIds.big_scene_icon_projection,
			R2.DrawableIds.big_scene_icon_meeting,
			R2.DrawableIds.big_scene_icon_write };

	/**
	 * Returns the first name, in array order, that pName begins with, and "wake" when none
	 * matches; matching is case-sensitive and pName must not be null. For example "tv_room" gives
	 * "tv" at position 6, while "Sleep" and "" both give "wake".
	 */
	public static String matchSceneName(String pName) {
		String result = sceneNames[0];
		for (int i = 0; i < sceneNames.length; i++) {
			if (pName.startsWith(sceneNames[i])) {
				result = sceneNames[i];
				// Stopping at the first hit gives earlier entries priority should two names both
				// prefix pName.
				break;
			}
		}
		return result;
	}
}
