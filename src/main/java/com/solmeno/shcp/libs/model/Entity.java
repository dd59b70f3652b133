/*
 * Serializable base for named, keyed, commented model objects, tagged with an integer kind set by
 * subclass constructors (Device 0, Zone 1, Scene 2, Sensor 4). clone calls the overridable
 * copyEntity, so cloning any subclass runs that subclass's copy logic.
 */
package com.solmeno.shcp.libs.model;

import java.io.Serializable;

public class Entity implements Serializable, Cloneable {
	// type code set by each subclass
	protected int kind;

	private String name;
	private String key;
	private String comment;

	protected Object clone() {
		return copyEntity();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	protected Entity copyEntity() {
		Entity entity = null;
		try {
			entity = (Entity) super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return entity;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getComment() {
		return comment;
	}
}
