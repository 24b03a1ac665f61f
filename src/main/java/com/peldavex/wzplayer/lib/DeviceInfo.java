/*
 * Holds an application Context set through setContext and uses it to look up the telephony device
 * id; until a context is set, "-1" is returned.
 */
package com.peldavex.wzplayer.lib;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceInfo {
	private static Context appContext;

	public static String getDeviceId2() {
		if (appContext == null) {
			return "-1";
		} else {
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		}
	}

	public static void setContext(Context context) {
		appContext = context;
	}
}
