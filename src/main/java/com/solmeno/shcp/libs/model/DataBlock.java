package com.solmeno.shcp.libs.model;

import java.io.Serializable;

/**
 * tag and length are stored apart from data. Nothing here checks that they fit data.length, and
 * the array is kept by reference.
 */
public class DataBlock implements Serializable {

	private int tag;
	private int length;
	private byte[] data;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public byte[] getData() {
		return data;
	}
}
