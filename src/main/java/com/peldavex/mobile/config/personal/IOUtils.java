/*
 * Reads an input stream fully into memory. readToString joins its lines into one string, and
 * readBytes collects its raw bytes. Both methods close the given stream and return null for a null
 * stream or a read error.
 */
package com.peldavex.mobile.config.personal;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * IO操作工具类
 * 
 */
public final class IOUtils {

	/**
	 * 读取InputStream转为String
	 */
	public static String readToString(InputStream is) {
		String output = null;
		if (is != null) {
			StringBuffer sb = new StringBuffer();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			String line = null;
			try {
				// readLine strips line terminators, so "a\nb" becomes "ab".
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				output = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return output;
	}

	/**
	 * InputStream转byte[]
	 */
	public static byte[] readBytes(InputStream ios) {
		byte[] output = null;
		if (ios != null) {
			BufferedInputStream is = new BufferedInputStream(ios);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				// Only len bytes from each chunk are written. For example, a 300-byte stream is
				// copied as 128, 128 and then 44 bytes.
				byte[] temp = new byte[128];
				int len = -1;
				while ((len = is.read(temp)) != -1) {
					baos.write(temp, 0, len);
				}
				output = baos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						// Closing the buffered wrapper also closes the caller's stream.
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return output;
	}

}
