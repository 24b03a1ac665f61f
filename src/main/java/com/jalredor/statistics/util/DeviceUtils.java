package com.jalredor.statistics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/** Device facts that statistics events carry. */
public class DeviceUtils {

    /**
     * Identifier of the device. The IMEI is not readable by apps on current Android, so the
     * device's Android id stands for it; "" when there is none.
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The application's label. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /** "wifi", "mobile", another connection's type name in lower case, or "none" when offline. */
    public static String getNetTypeStr(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return "none";
        }
        if (network.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        String name = network.getTypeName();
        return name == null ? "none" : name.toLowerCase();
    }
}
