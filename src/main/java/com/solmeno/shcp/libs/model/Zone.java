/*
 * Entity of kind 1 sorting devices into six lists: lights, sensors, scenes, curtains, panels and
 * others, each handed out by reference through its getter. copyZone is only Entity's
 * field-for-field clone, so a copied zone shares all six lists with the original, and a device
 * added to one shows up in the other.
 */
package com.solmeno.shcp.libs.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Zone extends Entity implements Serializable, Cloneable {

	private ArrayList<Device> lights = new ArrayList<Device>();
	private ArrayList<Device> sensors = new ArrayList<Device>();
	private ArrayList<Device> scenes = new ArrayList<Device>();
	private ArrayList<Device> curtains = new ArrayList<Device>();
	private ArrayList<Device> panels = new ArrayList<Device>();
	private ArrayList<Device> others = new ArrayList<Device>();

	public Zone() {
		kind = 1;
	}

	protected Zone copyZone() {
		Zone zone = (Zone) super.copyEntity();
		return zone;
	}

	@Override
	protected Entity copyEntity() {
		return copyZone();
	}

	public ArrayList<Device> getLights() {
		return lights;
	}

	public ArrayList<Device> getSensors() {
		return sensors;
	}

	public ArrayList<Device> getScenes() {
		return scenes;
	}

	public ArrayList<Device> getCurtains() {
		return curtains;
	}

	public ArrayList<Device> getOthers() {
		return others;
	}

	public ArrayList<Device> getPanels() {
		return panels;
	}
}
