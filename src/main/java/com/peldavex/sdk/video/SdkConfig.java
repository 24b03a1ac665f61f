/*
 * Lazily built singleton that reads a classpath resource once, splits its text on '@' and keeps
 * fields by position: 0 appId, 1 sdkKey, 3 licenseKey, 4 serverUrl, with field 2 skipped. Any
 * exception is printed; fields set before it keep their values and the rest stay null.
 */
package com.peldavex.sdk.video;

import java.io.InputStream;

import video.guard.TextStreams;

public final class SdkConfig {
	static SdkConfig instance;

	String appId;
	String sdkKey;
	String licenseKey;
	String serverUrl;

	private SdkConfig() {
		try {
			final String fileName = "video/wz.cc";
			InputStream is = getClass().getClassLoader().getResourceAsStream(fileName);
			new StringBuilder("WZConfig2:").append(is);

			final String content = TextStreams.readText(is);
			String[] data = content.split("@");
			if (data.length >= 2) {
				this.appId = data[0];
				this.sdkKey = data[1];
				this.licenseKey = data[3];
				this.serverUrl = data[4];
			}
			new StringBuilder("D===:").append(appId).append(";").append(sdkKey).append(";").append(licenseKey);
		} catch (Exception e) {
			e.printStackTrace();
			new StringBuilder("WZConfig===:").append(e);
		}
	}

	public static SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}
}
