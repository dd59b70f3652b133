/*
 * Device subtype with a hidden flag, a slot number, Sensor buttons and extra entities. copy routes
 * to copyPanel, which runs Device's copy first and then rebuilds the button and extra lists from
 * copies.
 */
package com.solmeno.shcp.libs.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Panel extends Device implements Serializable, Cloneable {

	private boolean hidden;
	private int slot;
	private ArrayList<Sensor> buttons = new ArrayList<Sensor>();
	private ArrayList<Entity> extras = new ArrayList<Entity>();

	@Override
	public Device copy() {
		return copyPanel();
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setButtons(ArrayList<Sensor> buttons) {
		this.buttons = buttons;
	}

	public void setExtras(ArrayList<Entity> extras) {
		this.extras = extras;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public Panel copyPanel() {
		// super.copy is Device.copy, not the override above, so this does not loop back into
		// copyPanel.
		Panel panel = (Panel) super.copy();
		ArrayList<Sensor> list0 = panel.getButtons();
		ArrayList<Sensor> list1 = new ArrayList<Sensor>();
		for (Sensor sen : list0) {
			list1.add(sen.copySensor());
		}
		panel.setButtons(list1);
		ArrayList<Entity> list2 = panel.getExtras();
		ArrayList<Entity> list3 = new ArrayList<Entity>();
		for (Entity e : list2) {
			// copyEntity dispatches on each extra's runtime class, so every extra goes through its
			// own copy logic.
			list3.add(e.copyEntity());
		}
		panel.setExtras(list3);
		return panel;
	}

	public ArrayList<Sensor> getButtons() {
		return buttons;
	}

	public ArrayList<Entity> getExtras() {
		return extras;
	}

	public int getSlot() {
		return slot;
	}
}
