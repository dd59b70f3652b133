/*
 * Named, ordered step with an int array of values and an active flag starting true; copy is a
 * field-for-field clone, so a copied step shares its values array with the original.
 */
package com.solmeno.shcp.libs.model;

import java.io.Serializable;

public class Step implements Serializable, Cloneable {

	private String name;
	private int[] values;
	private int order;
	private boolean active = true;

	protected Step copy() {
		Step step = null;
		try {
			step = (Step) super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return step;
	}

	protected Object clone() {
		return copy();
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValues(int[] values) {
		this.values = values;
	}

}
