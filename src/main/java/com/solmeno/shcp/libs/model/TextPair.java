/*
 * Pairs a key with display text.
 */
package com.solmeno.shcp.libs.model;

public class TextPair {

	private String key;
	private String text;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * String conversion shows the text, not the key, and gives null when no text was set.
	 */
	public String toString() {
		return text;
	}
}
