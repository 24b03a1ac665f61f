/*
 * Loads display tuning values from a properties file in a config folder on external storage and
 * caches them in one ConfigParams. getInstance builds one shared instance lazily, and its
 * constructor creates the folder when storage is mounted. reset drops that instance, so the next
 * getInstance and loadParams read the file again. Until then loadParams returns the cached object
 * on every call, so edits to the file are not seen.
 */
package com.peldavex.sdk.video;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import video.guard.StorageUtil;

public final class ConfigLoader2 {
	static ConfigLoader2 instance;

	static final String configDir = StorageUtil.getExternalStoragePath() + File.separator + "K3DX" + File.separator + "config";

	private ConfigParams params;

	private ConfigLoader2() {
		if (StorageUtil.isExternalStorageMounted()) {
			File dir = new File(configDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
		}
	}

	/**
	 * Missing or malformed text yields 0: null gives 0, "abc" gives 0, and "1.5" gives 1.5.
	 */
	private static float parseFloatOrZero(String value) {
		float result = 0.f;
		if (value != null) {
			try {
				result = Float.parseFloat(value);
			} catch (Exception e) {
				// ignore and default to 0
			}
		}
		return result;
	}

	public static ConfigLoader2 getInstance() {
		if (instance == null) {
			instance = new ConfigLoader2();
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	/**
	 * Returns null when storage is unmounted, when neither file exists, or when the file has no
	 * entries; the visible file is used over the hidden one when both exist.
	 */
	public final ConfigParams loadParams() throws IOException {
		if (!StorageUtil.isExternalStorageMounted()) {
			return null;
		}

		if (params != null) {
			return params;
		}

			// read "3d.properties" from the config directory
			Properties properties = null;
			FileInputStream inputStream = null;
			String configFile = configDir + File.separator + "3d.properties";
			File file = new File(configFile);
			if (file.exists()) {
				inputStream = new FileInputStream(file);
				properties = new Properties();
				properties.load(inputStream);
			} else { // check for hidden file:
				configFile = configDir + File.separator + ".3d.properties";
				file = new File(configFile);
				if (file.exists()) {
					inputStream = new FileInputStream(file);
					properties = new Properties();
					properties.load(inputStream);
				}
			}

			// parse file properties
			if (properties != null && !properties.isEmpty()) {
				try {
					this.params = new ConfigParams();

					// slant, pitch, center-view, xtalk, x fwidth, camera position
					this.params.slant = parseFloatOrZero(properties.getProperty("def.slant"));
					this.params.pitch = parseFloatOrZero(properties.getProperty("def.pitch"));
					this.params.ctView = parseFloatOrZero(properties.getProperty("def.ctview"));
					this.params.xTalk = parseFloatOrZero(properties.getProperty("def.xtalk"));
					this.params.xFWidth = parseFloatOrZero(properties.getProperty("def.xfwidth"));
					this.params.cameraX = parseFloatOrZero(properties.getProperty("camera_x"));
					this.params.cameraY = parseFloatOrZero(properties.getProperty("camera_y"));

					// order
					try {
						// A missing key passes null to Integer.parseInt, which throws
						// NumberFormatException, so absent and non-integer values both end up as
						// 0.
						this.params.order = Integer.parseInt(properties.getProperty("order"));
					} catch (Exception e) {
						Log.d("", "NO error1:" + e + " ");
						e.printStackTrace();
						this.params.order = 0;
					}

					// port
					try {
						this.params.port = Integer.parseInt(properties.getProperty("pp"));
					} catch (Exception e) {
						Log.d("", "NO mPort:" + e + " ");
						e.printStackTrace();
						this.params.port = 0;
					}

					// adjustment offsets
					this.params.offsetSlant = parseFloatOrZero(properties.getProperty("offset.slant"));
					this.params.offsetPitch = parseFloatOrZero(properties.getProperty("offset.pitch"));
					this.params.offsetCtView = parseFloatOrZero(properties.getProperty("offset.ctview"));

					//2D LR SETTING
					this.params.lrMode = (int) parseFloatOrZero(properties.getProperty("lrmode", "3"));

					this.params.filmId = properties.getProperty("filmId", "NONE");

					inputStream.close();
					Log.d("", "readParams>>>> " + "file:" + file);
					return this.params;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		return null;
	}
}
