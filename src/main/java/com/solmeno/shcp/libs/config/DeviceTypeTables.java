/*
 * Parallel lookup tables describe device kinds, one row per big type: the fifteen rows of
 * subTypeCodes, subTypeNames, subTypeIds, iconIds and typeStringIds line up with the fifteen
 * entries of bigTypeStringIds and typeIcons. Within a row r, position k of subTypeCodes pairs with
 * [r][k] in subTypeNames, iconIds and typeStringIds. For example, row 9 has big type socket and
 * icon outlit_icon, with one sub-type: code 35, name "o1", icon outlit_icon and string
 * devicetype_outlet. Further tables give emitter button icons and music command strings.
 */
package com.solmeno.shcp.libs.config;

import com.solmeno.resources.R2;

public class DeviceTypeTables {
	/**
	 * Eleven codes whose order isn't ascending (9 sits at position 2), so a code's position must
	 * be found by searching.
	 */
	public static final int[] typeCodes = { 0, 1, 9, 2, 5, 7, 8, 11,12, 13,14};
	/**
	 * A zero-length array has no slots to change, so this one instance can fill every empty int
	 * row.
	 */
	public static final int[] emptyList = new int[0];

	/**
	 * Position r here labels row r of the sub-type tables, so adding a big type means adding an
	 * entry at the same position in every parallel table.
	 */
	public static final int[] bigTypeStringIds = { 
			R2.StringIds.dev_big_type_light,
			R2.StringIds.dev_big_type_curtain, 
			R2.StringIds.dev_big_type_media,
			R2.StringIds.dev_big_type_normal, 
			R2.StringIds.dev_big_type_relay,
			R2.StringIds.dev_big_type_aircon, 
			R2.StringIds.dev_big_type_camera,
			R2.StringIds.dev_big_type_emitter, 
			R2.StringIds.dev_big_type_sensor,
			R2.StringIds.dev_big_type_socket,
			R2.StringIds.dev_big_type_scene_control,
			R2.StringIds.dev_big_type_netway,
			R2.StringIds.devicetype_floor_heating,
			R2.StringIds.devicetype_drycontact, 
			R2.StringIds.devicetype_heatingswitch };

	/**
	 * device_transfer92 is reused for the normal, relay, camera and scene-control rows, so an icon
	 * alone doesn't identify its row.
	 */
	public static final int[] typeIcons = { 
			R2.DrawableIds.device_light_common,
			R2.DrawableIds.device_curtain_juan, 
			R2.DrawableIds.device_tv, 
			R2.DrawableIds.device_transfer92, 
			R2.DrawableIds.device_transfer92,
			R2.DrawableIds.device_aircondition,
			R2.DrawableIds.device_transfer92,
			R2.DrawableIds.solmeno_emitter_blindmounted, 
			R2.DrawableIds.sensor_smork, 
			R2.DrawableIds.outlit_icon,
			R2.DrawableIds.device_transfer92, 
			R2.DrawableIds.netway, 
			R2.DrawableIds.hearting,
			R2.DrawableIds.device_drycontact, 
			R2.DrawableIds.heating_switch };

	/**
	 * Each row is as long as the same row of subTypeNames, and iconIds and typeStringIds are never
	 * shorter, so position k is valid in all four. For example, light code 3 sits at position 2,
	 * beside "l13", solmeno_lamp_light and light_fluore. Rows 3, 4, 6 and 10 are empty. Code 30
	 * appears twice in the curtain row (positions 10 and 11), so the code alone can't tell those
	 * positions apart.
	 */
	public static final int[][] subTypeCodes = {
			{ 1, 2, 3, 4 },
			{ 17, 18, 26, 20, 21, 28, 23, 24, 31, 29, 30, 30, 25, 19 },
			{ 33, 34, 36, 37, 38, 39, 40, 41 }, emptyList, emptyList,
			{ 81, 82 }, emptyList, 
			{ 114, 117, 113, 116, 115, 118 },
			{ 129, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141 },
			{ 35 }, emptyList, 
			{ 177, 178 },
			{ 161}, { 97}, { 162 } };
	/**
	 * The curtain row keeps two "c19" entries at positions 10 and 11, matching the repeated code
	 * 30 there.
	 */
	public static final String[][] subTypeNames = { 
		{       "l11", "l12", "l13", "l14" }, 
		{       "c11", "c12", "c133", "c14", "c15", "c161", "c17", "c18", "c132", "c162", "c19", "c19", "c131", "c1b"}, 
		{       "m11", "m12", "m14", "m15", "m211", "m221", "m241", "m251" }, 
			new String[0], 
			new String[0],
		{       "a11", "a12" }, 
			new String[0], 
		{       "r122", "r142", "r121", "r141", "r11", "r16" },
		{       "s11", "s12", "s13", "s14", "s15", "s16", "s17", "s18", "s19", "s1a", "s1b", "s1c", "s1d" },
		{		"o1" },
			new String[0],
		{       "t11", "t12"},
		{       "h11"},  
		{       "d111"},
		{       "h12"}};
	/**
	 * Every value in a row is below the length of the same row of subTypeCodes, so each can index
	 * it; for example curtain value 12 picks code 25, name "c131" and string curtain_juan_ee_auto.
	 * Some positions are absent, such as curtain position 7, media positions 4 to 7 and emitter
	 * positions 1, 3 and 5.
	 */
	public static final int[][] subTypeIds = { { 0, 1, 2, 3 },// light
			{ 0, 1, 4, 6, 12, 8, 2, 3, 5, 9, 13, 10, 11 }, // curtain
			{ 0, 1, 2, 3 },// media
			emptyList,// normal
			emptyList,// relay
			{ 0, 1 },// aircondition
			emptyList,// camera
			{ 0, 2, 4 },// emitter
			{ 0, 1, 2, 3, 4, 6, 7, 8, 10, 11 },// sensor
			{ 0 },// outlet
			emptyList,// scene control
			{ 0, 1 }, // netway
			{ 0 },// floor heating
			{ 0 },// dry contact
			{ 0 },// heatingSwitch
	};

	/**
	 * The media row repeats its first four icons at positions 4 to 7; the aircon row's third
	 * entry, 0, and the netway row's last two lie past their code rows, so no code position
	 * reaches them.
	 */
	public static final int[][] iconIds = { 
			{ R2.DrawableIds.device_light_common,  R2.DrawableIds.device_light_lamp,   R2.DrawableIds.solmeno_lamp_light, R2.DrawableIds.solmeno_color_light }, 
			{ R2.DrawableIds.device_curtain_juan,  R2.DrawableIds.device_curtain_kaihe,  R2.DrawableIds.device_curtain_xh_juan,  R2.DrawableIds.device_curtain_xh_kaihe,
			  R2.DrawableIds.device_curtain_shutter,  R2.DrawableIds.device_curtain_xh_shutter,  R2.DrawableIds.solmeno_the_window,  R2.DrawableIds.solmeno_the_window_xc, 
			  R2.DrawableIds.device_curtain_xh_juan,  R2.DrawableIds.device_curtain_xh_shutter,  R2.DrawableIds.device_transfer92,  R2.DrawableIds.device_transfer92, 
			  R2.DrawableIds.device_curtain_xh_juan,  R2.DrawableIds.device_curtain_vertical }, 
			{ R2.DrawableIds.device_tv,  R2.DrawableIds.device_dvd,  R2.DrawableIds.device_av, R2.DrawableIds.solmeno_projector,
			  R2.DrawableIds.device_tv,  R2.DrawableIds.device_dvd,  R2.DrawableIds.device_av, R2.DrawableIds.solmeno_projector }, 
			  emptyList, 
			  emptyList, 
			{ R2.DrawableIds.device_aircondition, R2.DrawableIds.device_aircondition, 0 }, 
			  emptyList,
			{ R2.DrawableIds.solmeno_emitter, R2.DrawableIds.solmeno_emitter, R2.DrawableIds.solmeno_emitter_blindmounted, R2.DrawableIds.solmeno_emitter_blindmounted,
			  R2.DrawableIds.solmeno_scene_emitter, R2.DrawableIds.solmeno_scene_emitter },
			{ R2.DrawableIds.sensor_smork, R2.DrawableIds.sensor_human, R2.DrawableIds.sensor_door, R2.DrawableIds.sensor_shake,
			  R2.DrawableIds.sensor_move, R2.DrawableIds.sensor_light, R2.DrawableIds.sensor_temper, R2.DrawableIds.sensor_huminity,
			  R2.DrawableIds.sensor_air, R2.DrawableIds.sensor_air, R2.DrawableIds.sensor_light, R2.DrawableIds.sensor_rain, R2.DrawableIds.sensor_wind }, 
			{ R2.DrawableIds.outlit_icon }, 
			  emptyList,
			{ R2.DrawableIds.netway, R2.DrawableIds.netway, R2.DrawableIds.netway, R2.StringIds.curtain_transfer }, 
			{ R2.DrawableIds.hearting }, 
			{ R2.DrawableIds.device_drycontact }, 
			{ R2.DrawableIds.heating_switch } 
	};
	/**
	 * Curtain positions 10 and 11 share code 30 but carry different strings, curtain_transfer_433
	 * and curtain_transfer_868; as in iconIds, the aircon row ends with 0.
	 */
	public static final int[][] typeStringIds = { 
			{ R2.StringIds.light_common,  R2.StringIds.light_adjust,  R2.StringIds.light_fluore, R2.StringIds.device_color_light }, 
			{ R2.StringIds.curtain_juan_normal,  R2.StringIds.curtain_kh_normal,  R2.StringIds.curtain_juan_ee_manual,  R2.StringIds.curtain_kh_e,
			  R2.StringIds.curtain_venetian_s,  R2.StringIds.curtain_venetian_me_auto,  R2.StringIds.curtain_window_s,  R2.StringIds.curtain_window_e,
			  R2.StringIds.curtain_juan_e_shate,  R2.StringIds.curtain_venetian_ee_auto,  R2.StringIds.curtain_transfer_433,  R2.StringIds.curtain_transfer_868,
			  R2.StringIds.curtain_juan_ee_auto,  R2.StringIds.curtain_vertical }, 
			{ R2.StringIds.devicetype_tv,  R2.StringIds.devicetype_dvd,  R2.StringIds.devicetype_sound,  R2.StringIds.devicetype_projector,
			  R2.StringIds.devicetype_tv, R2.StringIds.devicetype_dvd,  R2.StringIds.devicetype_sound,  R2.StringIds.devicetype_projector }, 
			  emptyList, 
			  emptyList, 
			{ R2.StringIds.devicetype_aircon,  R2.StringIds.devicetype_aircon_b, 0 }, 
			 emptyList,
			{ R2.StringIds.devicetype_emitter_light,  R2.StringIds.devicetype_emitter_alllight,  R2.StringIds.devicetype_emitter_curtain,  R2.StringIds.devicetype_emitter_allcurtain,  R2.StringIds.devicetype_emitter_scene,  R2.StringIds.devicetype_emitter_normal },
			{ R2.StringIds.devicetype_sensor_smoke,  R2.StringIds.devicetype_sensor_human,  R2.StringIds.devicetype_sensor_door, R2.StringIds.devicetype_sensor_shake, 
			  R2.StringIds.devicetype_sensor_move,  R2.StringIds.devicetype_sensor_weather,  R2.StringIds.devicetype_sensor_temper, R2.StringIds.devicetype_sensor_huminity, 
			  R2.StringIds.devicetype_sensor_air,  R2.StringIds.devicetype_sensor_picture,  R2.StringIds.devicetype_sensor_weather_light,  R2.StringIds.devicetype_sensor_weather_rain,  R2.StringIds.devicetype_sensor_gas },
			{ R2.StringIds.devicetype_outlet },
			emptyList, 
			{ R2.StringIds.dev_big_type_netway,  R2.StringIds.dev_big_type_netway_qingli, R2.StringIds.curtain_transfer_simplex, R2.StringIds.curtain_transfer_duplex }, 
			{ R2.StringIds.devicetype_floor_heating }, 
			{ R2.StringIds.drycontact_output_model }, 
			{ R2.StringIds.devicetype_heatingswitch } 
		};
	/**
	 * Not final and both start empty, so other code may replace them with different arrays.
	 */
	public static int[] pendingTypes = new int[0];
	public static int[] pendingIcons = new int[0];

	/**
	 * Six rows of four icons, as many rows as the emitter row of subTypeCodes has codes; rows 0
	 * and 1, 2 and 3, and 4 and 5 are identical pairs, like the emitter entries of iconIds.
	 */
	public static int[][] emitterIcons = { 
		{ R2.DrawableIds.emitter_light_1, R2.DrawableIds.emitter_light_2, R2.DrawableIds.emitter_light_3, R2.DrawableIds.emitter_light_4 },
		{ R2.DrawableIds.emitter_light_1, R2.DrawableIds.emitter_light_2, R2.DrawableIds.emitter_light_3, R2.DrawableIds.emitter_light_4 }, 
		{ R2.DrawableIds.emitter_curtain_1, R2.DrawableIds.emitter_curtain_2, R2.DrawableIds.emitter_curtain_3, R2.DrawableIds.emitter_curtain_4 },
		{ R2.DrawableIds.emitter_curtain_1, R2.DrawableIds.emitter_curtain_2, R2.DrawableIds.emitter_curtain_3, R2.DrawableIds.emitter_curtain_4 }, 
		{ R2.DrawableIds.emitter_scene_1, R2.DrawableIds.emitter_scene_2, R2.DrawableIds.emitter_scene_3, R2.DrawableIds.emitter_scene_4 },
		{ R2.DrawableIds.emitter_scene_1, R2.DrawableIds.emitter_scene_2, R2.DrawableIds.emitter_scene_3, R2.DrawableIds.emitter_scene_4 }, };

	/**
	 * "music-stop" sits at positions 0 and 3, so searching the array for it finds only position 0.
	 */
	public static final String[] musicCommands = { "music-stop", "music-pause","music-play", "music-stop" };
}
