/*
 * Reads an input stream either as text, joining its lines, or as raw bytes in 128-byte chunks. In
 * both cases it closes the stream and returns null when reading fails.
 */
package video.guard;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class TextStreams {
	public static String readText(final InputStream inputStream) {
		String toString = null;
		if (inputStream != null) {
			final StringBuffer sb = new StringBuffer();
			// The InputStreamReader here uses the platform default charset.
			final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			try {
				while (true) {
					final String line = bufferedReader.readLine();
					if (line == null) {
						break;
					}
					// Lines are appended with no separator, so a stream holding "a\nb" yields
					// "ab".
					sb.append(line);
				}
				bufferedReader.close();
				toString = sb.toString();
			} catch (IOException ex) {
				try {
					bufferedReader.close();
				} catch (IOException ignored) {
				}
				return null;
			}
		}
		return toString;
	}

	public static byte[] readBytes(final InputStream inputStream) {
		final BufferedInputStream in = new BufferedInputStream(inputStream);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Both the try path and the catch path end in a return, so this loop body runs only once.
		while (true) {
			try {
				final byte[] b = new byte[128];
				while (true) {
					final int read = in.read(b);
					if (read == -1) {
						break;
					}
					out.write(b, 0, read);
				}
				return out.toByteArray();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException ex2) {
					ex2.printStackTrace();
				}
			}
			return null;
		}
	}
}
