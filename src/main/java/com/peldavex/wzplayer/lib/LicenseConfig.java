/*
 * Lazily creates a single instance that reads the classpath resource "code/wz.cc", joins its
 * lines, splits the text on '@', and stores fields 0, 1, 3 and 4. If the resource is missing,
 * readText returns null, split throws, and the exception is caught, so every field stays null.
 */
package com.peldavex.wzplayer.lib;

import java.io.InputStream;

public final class LicenseConfig {
	static LicenseConfig instance;

	// fields of the bundled config resource, separated by '@'
	String customerId, secret, region, expireDate;

	private LicenseConfig() {
		try {
			ClassLoader classLoader = this.getClass().getClassLoader();

			InputStream in = classLoader.getResourceAsStream("code/wz.cc");
			String wc1 = "WZConfig2:" + in;
			String str = StreamUtils.readText(in);
			wc1 = "WZConfig2:" + str;
			// Field 2 of the split text is never stored.
			String[] array = str.split("@");

			if (array.length >= 2) {
				this.customerId = array[0];
				this.secret = array[1];
				this.region = array[3];
				this.expireDate = array[4];
			}
			String wc = "D===:" + this.customerId + ";" + this.secret + ";"
					+ this.region;
		} catch (Exception e) {
			e.printStackTrace();
			String wc = "WZConfig===:" + e;
		}
	}

	public static LicenseConfig getInstance() {
		if (instance == null) {
			instance = new LicenseConfig();
		}

		return instance;
	}

	public final String getSecret() {
		return secret;
	}

	public final String getCustomerId() {
		return customerId;
	}

	public final String getRegion() {
		return region;
	}

	public final String getExpireDate() {
		return expireDate;
	}
}
