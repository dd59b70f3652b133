package com.solmeno.shcp.libs.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in ECB mode without padding: a 16-byte frame header stays 16 bytes. Data whose length is
 * not a multiple of 16 is padded with zero bytes before encryption.
 */
public class Crypto {

	public static byte[] encrypt(byte[] key, byte[] data) {
		int length = (data.length + 15) / 16 * 16;
		byte[] padded = new byte[length];
		System.arraycopy(data, 0, padded, 0, data.length);
		return aes(Cipher.ENCRYPT_MODE, key, padded);
	}

	public static byte[] decrypt(byte[] key, byte[] data) {
		return aes(Cipher.DECRYPT_MODE, key, data);
	}

	/**
	 * The nonce with each byte XORed with the key, the key repeated as needed.
	 */
	public static byte[] mixNonce(byte[] key, byte[] nonce) {
		byte[] mixed = new byte[nonce.length];
		for (int i = 0; i < nonce.length; i++) {
			mixed[i] = (byte) (nonce[i] ^ key[i % key.length]);
		}
		return mixed;
	}

	static byte[] aes(int mode, byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
