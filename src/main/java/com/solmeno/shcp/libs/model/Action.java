/*
 * Base action whose copy returns a field-for-field clone of the runtime class, or null after
 * printing the CloneNotSupportedException.
 */
package com.solmeno.shcp.libs.model;

import java.io.Serializable;

public class Action implements Serializable, Cloneable {

	protected Action copy() {
		Action act = null;
		try {
			act = (Action) super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return act;
	}

	protected Object clone() {
		return copy();
	}

}
