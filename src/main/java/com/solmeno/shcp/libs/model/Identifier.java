/*
 * Holds one string value, exposed only through getValue.
 */
package com.solmeno.shcp.libs.model;

public class Identifier {

	private String value;

	public String getValue() {
		return value;
	}

}
