package com.solmeno.shcp.libs.util;

/**
 * Hex text and bytes. Output is lower case; a null array gives "".
 */
public class HexUtil {

	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		if (bytes != null) {
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
		}
		return sb.toString();
	}

	/**
	 * Two hex digits per byte; a trailing odd digit is ignored.
	 */
	public static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
