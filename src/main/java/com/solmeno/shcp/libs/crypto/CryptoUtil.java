package com.solmeno.shcp.libs.crypto;

import javax.crypto.Cipher;

/**
 * AES-128 decryption of cloud payloads; null when the key or data don't fit.
 */
public class CryptoUtil {

	public static byte[] decrypt(byte[] key, byte[] data) {
		if (key == null || data == null) {
			return null;
		}
		try {
			return Crypto.aes(Cipher.DECRYPT_MODE, key, data);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
