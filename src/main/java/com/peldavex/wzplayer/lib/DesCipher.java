/*
 * Encrypts text with DES in CBC mode with PKCS5 padding and a fixed IV, and encodes the ciphertext
 * as uppercase hex; decrypt reverses these steps. Both methods build a new key and cipher on each
 * call, so no state is kept between calls. A null seed gives null.
 */
package com.peldavex.wzplayer.lib;

import javax.crypto.Cipher;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesCipher {

	// on failure the input is returned unchanged
	public static String encrypt(String key, String seed) {
		String result = seed;
		if (seed == null) {
			return null;
		} else {
			try {
				// DESKeySpec uses the first 8 bytes of the key and throws if there are fewer; that
				// exception, or a null key, lands in the catch below.
				DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
				javax.crypto.SecretKey keyFactory = javax.crypto.SecretKeyFactory
					.getInstance("DES")
					.generateSecret(desKeySpec);
				javax.crypto.Cipher cipher = javax.crypto.Cipher
					.getInstance("DES/CBC/PKCS5Padding");
				IvParameterSpec iv = new IvParameterSpec("20122013".getBytes());
				cipher.init(Cipher.ENCRYPT_MODE, keyFactory, iv);
				byte[] bytes = cipher.doFinal(seed.getBytes());
				result = toHex(bytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Writes each byte as two hex digits, so byte 10 gives "0a" and byte -1 gives "ff" after
	 * masking with 0xFF, and then uppercases the whole string. A null buffer gives an empty
	 * string.
	 */
	private static String toHex(byte[] buffer) {
		StringBuilder sb = new StringBuilder();
		String s;
		int n = 0;
		while (buffer != null && n < buffer.length) {
			if ((s = Integer.toHexString(0xFF & buffer[n])).length() == 1)
				sb.append('0');
			sb.append(s);
			n++;
		}
		return sb.toString().toUpperCase();
	}

	// on failure the input is returned unchanged
	public static String decrypt(String key, String seed) {
		String result = seed;
		if (seed == null) {
			result = null;
		} else {
			try {
				DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
				javax.crypto.SecretKey keyFactory = javax.crypto.SecretKeyFactory
					.getInstance("DES")
					.generateSecret(desKeySpec);
				javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
				IvParameterSpec iv = new IvParameterSpec("20122013".getBytes());
				cipher.init(Cipher.DECRYPT_MODE, keyFactory, iv);
				// The hex text becomes raw ciphertext before decryption; a wrong key or damaged
				// input makes doFinal throw, and the seed is returned.
				byte[] bytes = cipher.doFinal(fromHex(seed.getBytes()));

				result = new String(bytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Reads each pair of hex characters as one byte, so "0A1B" gives {10, 27}. Input of odd length
	 * throws IllegalArgumentException, which decrypt catches.
	 */
	private static byte[] fromHex(byte[] hex) {
		int len = hex.length;

		byte[] out;
		if (len % 2 == 0) {
			// len is halved here for the output size, so the loop below must bound itself by
			// hex.length.
			out = new byte[len >>= 1];
			int i = 0, j = 0;
			while (i < hex.length) {
				String s = new String(hex, i, 2);
				out[j++] = (byte) (Integer.parseInt(s, 16) & 0xFF);
				i = i + 2;
			}
		} else {
			throw new IllegalArgumentException();
		}
		return out;
	}
}
