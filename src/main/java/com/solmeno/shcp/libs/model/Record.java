/*
 * Serializable record of strings and ints, with level starting at 1; copy and clone give a
 * field-for-field clone that shares no mutable state with the original.
 */
package com.solmeno.shcp.libs.model;

import java.io.Serializable;

public class Record implements Serializable, Cloneable {

	public String name, label, comment;
	public String target, source;

	public int count, limit;
	public int level = 1;

	private String tag;

	public Record copy() {
		Record obj = null;
		try {
			obj = (Record) super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return obj;
	}

	@Override
	public Object clone() {
		return copy();
	}

	public String getName() {
		return name;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
