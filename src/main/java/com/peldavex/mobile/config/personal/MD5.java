/*
 * Turns a string into the lowercase hex MD5 of its UTF-8 bytes, which is 32 characters long. It
 * returns null if the algorithm or the encoding is unavailable.
 */
package com.peldavex.mobile.config.personal;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 对字符串进行hash
	 * 
	 * @param input
	 */
	public static String hash(String input) {
		byte[] result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null input is not caught here and throws NullPointerException.
			result = md.digest(input.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		return toHexString(result);
	}

	private static String toHexString(byte[] md) {
		StringBuilder sb = new StringBuilder(md.length * 2);
		for (byte b : md) {
			// Example: byte 0x0a gives "a" from toHexString and is padded to "0a"; byte -1 is
			// masked to 255 and gives "ff".
			if ((b & 0xff) < 0x10) { // byte转为int会受到符号位的影响
				sb.append("0");
			}
			sb.append(Integer.toHexString(b & 0xff));
		}
		return sb.toString();
	}
}
