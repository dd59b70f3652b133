package com.solmeno.shcp.libs.util;

/**
 * Hex text and bytes. Output is lower case; a null array gives "".
 */
public class HexUtil {

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		if (bytes != null) {
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
		}
		return sb.toString();
	}

	public static String bytesToHex(byte[] bytes) {
		return toHex(bytes);
	}

	public static String toHexString(byte[] bytes) {
		return toHex(bytes);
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

	public static byte[] toBytes(String hex) {
		return hexToBytes(hex);
	}

	public static byte[] fromHex(String hex) {
		return hexToBytes(hex);
	}
}
