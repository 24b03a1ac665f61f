/*
 * On each received broadcast, asks ConnectivityManager for the active network and, if it is
 * connected, also fetches the Wi-Fi and mobile network entries. It returns early when either entry
 * is missing or neither network is available.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态变化的广播接收
 */
public class NetChangeReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "NetChangeReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != manager) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {

                // getNetworkInfo(int) returns null for a network type the device lacks, so a
                // device without Wi-Fi or without mobile data leaves at the null check.
                NetworkInfo infoWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                NetworkInfo info3G = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if (null == infoWifi || null == info3G) {
                    return;
                }

                if (!(infoWifi.isAvailable() || info3G.isAvailable())) {
                    return;
                }
                if (infoWifi.isConnected()) {
                }
                if (info3G.isConnected()) {
                }
            }
        }
    }
}
