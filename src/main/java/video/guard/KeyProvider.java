/*
 * Produces a 15-character key string by taking characters at fixed positions of a 32-character hex
 * constant, and uses the same selection to decrypt strings through DesCipher2.
 */
package video.guard;

public final class KeyProvider {
	static final SdkConstants constants;

	static {
		constants = new SdkConstants();
	}

	// Picks characters of the constant to form the key.
	public static String buildKeyName() {
		final String orgin = "D084B847ACCE5C3016526B5DFAAA18A4";
		final String coder = orgin;
		final int length = coder.length();
		// Positions read are 0, 1, 3, then length minus 1, 2, 5, 9, 5, 1, 4, 3, 2, then 0, 4, 2.
		// With 32 characters that is 31, 30, 27, 23, 27, 31, 28, 29, 30, so some characters
		// repeat.
		return new StringBuffer().append(coder.charAt(0)).append(coder.charAt(1)).append(coder.charAt(3)).append(coder.charAt(length - 1)).append(coder.charAt(length - 2)).append(coder.charAt(length - 5)).append(coder.charAt(length - 9)).append(coder.charAt(length - 5)).append(coder.charAt(length - 1)).append(coder.charAt(length - 4)).append(coder.charAt(length - 3)).append(coder.charAt(length - 2)).append(coder.charAt(0)).append(coder.charAt(4)).append(coder.charAt(2)).toString();
	}

	public static String decodeWithKey(final String s) {
		String s2;
		if (s == null) {
			s2 = null;
		} else {
			new SdkConstants();
			final String orgin = "D084B847ACCE5C3016526B5DFAAA18A4";
			final String coder = orgin;
			final int length = coder.length();
			// Builds the same key as buildKeyName inline and passes it as the first argument, with
			// the input as the second.
			s2 = DesCipher2.decrypt(new StringBuffer().append(coder.charAt(0)).append(coder.charAt(1)).append(coder.charAt(3)).append(coder.charAt(length - 1)).append(coder.charAt(length - 2)).append(coder.charAt(length - 5)).append(coder.charAt(length - 9)).append(coder.charAt(length - 5)).append(coder.charAt(length - 1)).append(coder.charAt(length - 4)).append(coder.charAt(length - 3)).append(coder.charAt(length - 2)).append(coder.charAt(0)).append(coder.charAt(4)).append(coder.charAt(2)).toString(), s);
		}
		return s2;
	}
}
