/*
 * Reports whether the external storage state equals mounted, ignoring case.
 */
package com.peldavex.wzplayer;

import android.os.Environment;

public final class StorageUtil {

	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		return state.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
	}
}
