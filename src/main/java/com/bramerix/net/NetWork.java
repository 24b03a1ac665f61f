/*
 * Answers true when ConnectivityManager reports an active network and false when it reports none.
 */
package com.bramerix.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWork {

    public static boolean isNetWork(Context ctx) {
        ConnectivityManager conn = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();
        // Only the presence of NetworkInfo is tested; its connection state is not checked.
        if (net != null) {
            return true;
        }
        return false;
    }
}
