/*
 * Entity of kind 2 with a name, active and running flags and a list of member devices. copy clones
 * the scene and fills a new member list with copies of each device, so the copy's members can
 * change without touching the original.
 */
package com.solmeno.shcp.libs.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Scene extends Entity implements Serializable, Cloneable {

	private String sceneName;
	private boolean active = false, running = false;
	private ArrayList<Device> members = new ArrayList<Device>();

	public Scene() {
		kind = 2;
	}

	public Scene copy() {
		Scene obj = (Scene) super.copyEntity();
		ArrayList<Device> list0 = obj.getMembers();
		ArrayList<Device> list1 = new ArrayList<Device>();
		for (Device d : list0) {
			if (d instanceof Panel) {
				list1.add(((Panel) d).copyPanel());
			} else {
				// copy is virtual, so a Sensor member is copied through copySensor; Panel members
				// take the branch above.
				list1.add(d.copy());
			}
		}
		obj.setMembers(list1);
		return obj;
	}

	@Override
	public Entity copyEntity() {
		return copy();
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public void setMembers(ArrayList<Device> members) {
		this.members = members;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public ArrayList<Device> getMembers() {
		return members;
	}

	public boolean isRunning() {
		return running;
	}
}
