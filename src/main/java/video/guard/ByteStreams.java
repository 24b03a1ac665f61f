/*
 * Copies everything an input stream yields into one byte array. It reads through a buffered
 * wrapper in 128-byte chunks until end of stream, and closes the stream afterwards whether or not
 * reading succeeded.
 */
package video.guard;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ByteStreams {
	// Returns null for a null stream or on a read error.
	public static byte[] readFully(final InputStream inputStream) {
		byte[] byteArray = null;
		if (inputStream != null) {
			final BufferedInputStream in = new BufferedInputStream(inputStream);
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				final byte[] b = new byte[128];
				while (true) {
					final int read = in.read(b);
					if (read == -1) {
						break;
					}
					out.write(b, 0, read);
				}
				// Reached only after end of stream, so a partial read never becomes the result.
				byteArray = out.toByteArray();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException ex2) {
					ex2.printStackTrace();
				}
			}
		}
		return byteArray;
	}
}
