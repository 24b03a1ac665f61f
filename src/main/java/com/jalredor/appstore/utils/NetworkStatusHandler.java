/*
 * Answers connectivity questions through ConnectivityManager: whether any network reports
 * CONNECTED, whether the active network is Wi-Fi, and a display label for the active network type.
 * pingServer instead runs the shell ping command against a fixed host and treats exit status 0 as
 * reachable. It blocks the calling thread until ping ends.
 */
package com.jalredor.appstore.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public class NetworkStatusHandler {
    /**
     * Checks every network from getAllNetworkInfo, not only the active one, and returns true at
     * the first one in state CONNECTED. A missing service or a null array gives false.
     */
    public final static boolean isNetworkConnected(Context context) {
        ConnectivityManager cmg = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cmg) {
            return false;
        }

        NetworkInfo[] ninfos = cmg.getAllNetworkInfo();
        if (null != ninfos) {

            for (NetworkInfo ni : ninfos) {
                if (ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } else {

            return false;
        }

        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectMgr.getActiveNetworkInfo();
        // A null active network maps to the text "null", which fails the Wi-Fi comparison, so no
        // connection gives false.
        String typeStr = networkinfo != null ? networkinfo.getTypeName() : "null";
        return typeStr.trim().equalsIgnoreCase("wifi");
    }

    public static String getNetworkTypeName(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectMgr.getActiveNetworkInfo();
        if(networkinfo != null) {
            // Returns "wifi" for Wi-Fi and the mobile-network label for any other type. With no
            // active network it returns the not-connected label.
            return networkinfo.getTypeName().trim().equalsIgnoreCase("wifi") ? "wifi" : "移动网络";
        } else {
            return "未连接";
        }
    }
    
    
    public final static boolean pingServer() {
        Runtime runtime = Runtime.getRuntime();
        //通过执行ping 指令来获取ping结果，返回结果为0说明可以ping通
        String result = "";
        Process process = null;
        try {
           // -c 3 sends three packets and -w 100 limits the whole run to 100 seconds. waitFor
           // blocks until the process exits.
           process = runtime.exec("ping -c 3 -w 100 " + "app.api.appstore.example");
           int status = process.waitFor();
           if (status == 0) {
               result= "success"; // status = 0 网络连接正常
           } else {
               result= "failed";
           }
        } catch (IOException e) {
           result= "IOException";
        } catch (InterruptedException e) {
           result="InterruptedException";
        } finally {
           // All three process streams are closed and the process destroyed whether ping
           // succeeded, failed or threw.
           if (process != null) {
               closeQuietly(process.getInputStream());
               closeQuietly(process.getErrorStream());
               closeQuietly(process.getOutputStream());
               process.destroy();
           }
           Log.d("----result---", "result = " + result);
        }
        return  result.equals("success");
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
