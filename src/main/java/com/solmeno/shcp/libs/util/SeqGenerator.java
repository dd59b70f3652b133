package com.solmeno.shcp.libs.util;

/**
 * Rolling frame sequence number; the frame keeps its low 16 bits.
 */
public class SeqGenerator {

	private static int seq = 0;

	public static synchronized int next() {
		seq = (seq + 1) & 0xffff;
		return seq;
	}
}
