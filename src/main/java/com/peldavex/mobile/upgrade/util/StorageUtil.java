package com.peldavex.mobile.upgrade.util;

import android.os.Environment;

/**
 * Where the updater may write its downloads.
 */
public class StorageUtil {

	/** The external storage's path, or null when it is not mounted. */
	public static String getSdcardPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
