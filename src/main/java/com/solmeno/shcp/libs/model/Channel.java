/*
 * Titled, tagged channel holding an ordered list of steps. copy clones the channel and gives the
 * copy its own new list of copied steps, so adding or removing steps on one channel does not
 * change the other.
 */
package com.solmeno.shcp.libs.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Channel implements Serializable, Cloneable {

	private String title, tag;
	private int index;
	private ArrayList<Step> steps = new ArrayList<Step>();
	private boolean enabled = false;

	public Channel copy() {
		Channel chn = null;
		try {
			chn = (Channel) super.clone();
			ArrayList<Step> list0 = chn.getSteps();
			ArrayList<Step> list1 = new ArrayList<Step>();
			for (Step step : list0) {
				// Step.copy is a field-for-field clone, so each copied step still shares its
				// values array with the original step.
				list1.add(step.copy());
			}
			chn.setSteps(list1);
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return chn;
	}

	@Override
	public Object clone() {
		return copy();
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSteps(ArrayList<Step> steps) {
		this.steps = steps;
	}

	public ArrayList<Step> getSteps() {
		return steps;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

}
