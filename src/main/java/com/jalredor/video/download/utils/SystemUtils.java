package com.jalredor.video.download.utils;

import android.content.Context;

/**
 * Network state for the download code, read through the video app's SystemUtils
 * (0 none, 1 2G, 2 3G, 3 4G, 4 wifi).
 */
public class SystemUtils {

    public static int getNetworkType(Context context) {
        return com.peldavex.mobile.cibn.util.SystemUtils.getNetworkType(context);
    }

    /** True on a connected mobile (not wifi) network. */
    public static boolean isMobileNetwork(Context context) {
        int type = getNetworkType(context);
        return type != com.peldavex.mobile.cibn.util.SystemUtils.NETWORK_NONE
                && type != com.peldavex.mobile.cibn.util.SystemUtils.NETWORK_WIFI;
    }
}
