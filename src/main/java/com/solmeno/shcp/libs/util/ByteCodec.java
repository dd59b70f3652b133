package com.solmeno.shcp.libs.util;

/**
 * Block bytes as unsigned ints, one per byte.
 */
public class ByteCodec {

	public int[] decode(byte[] data) {
		int[] values = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			values[i] = data[i] & 0xff;
		}
		return values;
	}
}
