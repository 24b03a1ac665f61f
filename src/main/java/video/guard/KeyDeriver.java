package video.guard;

public final class KeyDeriver {
	// Builds a key from selected characters of the input plus fixed letters.
	public static String derive(final String s) {
		return new StringBuffer().append(s.charAt(0)).append('W').append(s.charAt(1)).append(s.charAt(9)).append(s.charAt(3)).append(s.charAt(6)).append(s.charAt(4)).append(s.charAt(s.length() - 1)).append(s.charAt(s.length() - 2)).append('P').toString();
	}
}
