package com.solmeno.shcp.libs.cloud;

/**
 * True while a cloud JSON frame is being decoded.
 */
public class CloudDecoder {
	public static boolean decoding = false;
}
