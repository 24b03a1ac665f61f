/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using the bytes of a
 * caller-supplied string as the key and a fixed eight-byte IV. Ciphertext travels as uppercase
 * hex, so decrypt(k, encrypt(k, t)) gives back t for the same key string.
 */
package video.guard;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class DesCipher {
	// Returns the input unchanged if encryption fails.
	public static String encrypt(final String s, String hex) {
		if (hex != null) {
			try {
				// DESKeySpec uses the first eight bytes of the key string and throws if there are
				// fewer; the catch then returns the plaintext unchanged.
				final DESKeySpec desKeySpec = new DESKeySpec(s.getBytes());
				final SecretKey generateSecret = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
				final Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
				instance.init(1, generateSecret, new IvParameterSpec("20142015".getBytes()));
				hex = toHex(instance.doFinal(hex.getBytes()));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return hex;
	}

	private static String toHex(final byte[] array) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; array != null && i < array.length; ++i) {
			// Masking with 0xFF keeps negative bytes positive, and single digits get a leading
			// zero, so byte 0x0A becomes "0A" and every byte maps to two characters.
			final String string = Integer.toHexString(array[i] & 0xFF);
			if (string.length() == 1) {
				sb.append('0');
			}
			sb.append(string);
		}
		return sb.toString().toUpperCase();
	}

	// Returns the input unchanged if decryption fails.
	public static String decrypt(final String s, String s2) {
		if (s2 != null) {
			try {
				final DESKeySpec desKeySpec = new DESKeySpec(s.getBytes());
				final SecretKey generateSecret = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
				final Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
				instance.init(2, generateSecret, new IvParameterSpec("20142015".getBytes()));
				s2 = new String(instance.doFinal(fromHex(s2.getBytes())));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return s2;
	}

	private static byte[] fromHex(final byte[] array) {
		// An odd-length hex string throws here, and decrypt's catch then returns the hex
		// unchanged.
		if (array.length % 2 != 0) {
			throw new IllegalArgumentException();
		}
		final byte[] array2 = new byte[array.length / 2];
		for (int i = 0; i < array.length; i += 2) {
			array2[i / 2] = (byte) Integer.parseInt(new String(array, i, 2), 16);
		}
		return array2;
	}
}
