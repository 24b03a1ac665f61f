/*
 * Answers connectivity questions through ConnectivityManager: whether any network is connected,
 * whether the active network is Wi-Fi, and a display label for the active network type. It also
 * offers a reachability check that runs the system ping command against a fixed host and reports
 * success only on exit code 0. The last three methods forward unchanged to the earlier checks.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;

/**
 * Utility class to judge if the mobile is connected with the internet
 * 
 * 
 */
public class NetworkStatusHandler {
	/**
	 * Judge whether the mobile is connected with the internet
	 * 
	 * 
	 * @param context
	 * @return
	 */
	public static final boolean isNetworkConnected(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return result;
		}
		// This scans every network, not just the active one, and returns true on the first one in
		// the CONNECTED state.
		NetworkInfo[] info = cm.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	// 判断是否为wifi联网
	public static boolean isWifiConnected(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// The literal "null" stands in when there is no active network, so the comparison below
		// yields false instead of dereferencing null.
		String type = networkInfo != null ? networkInfo.getTypeName() : "null";
	    if (type.trim().equalsIgnoreCase("wifi")) {	
	    	return true;
	    }
		return false;
	}
	
	// 返回联网类型
	public static String getNetworkType(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	    if (networkInfo != null) {
	    	// Any type other than Wi-Fi, such as MOBILE or ETHERNET, is labelled as a mobile
	    	// network.
	    	if (networkInfo.getTypeName().trim().equalsIgnoreCase("wifi")) {
	    		return "wifi";
	    	} else {
	    		return "移动网络";
	    	}
	    } else {
	    	return 	"未连接";
	    }
	}
	
	
/****************************************** 通过ping判断是否可以与服务器连接 ********************************************/	 
	 
	 
	 	private static final int PING_COUNT = 3;
	    /**
	     * With PING_COUNT 3 this is "ping -c 3 -w 100 " followed by the host: three echo requests
	     * with an overall deadline of 100 seconds.
	     */
	    private static final String PING_COMMAND = "ping -c " + PING_COUNT + " -w 100 ";
	    private static final String STATUS_SUCCESS = "success";
	    private static final String STATUS_FAILED = "failed";
	    private static final String STATUS_IOEXCEPTION = "IOException";
	    private static final String STATUS_INTERRUPTEDEXCEPTION = "InterruptedException";
	    public static final boolean isServerReachable() {
	        String strHost = "api.server.example";
	        String strResult = "";
	        Process p = null;
	        try {
	            // exec with a single string splits the command on whitespace, which is why
	            // PING_COMMAND ends with a space before the host.
	            p = Runtime.getRuntime().exec(PING_COMMAND + strHost);
	            // This blocks the calling thread until ping exits, which can take up to the
	            // 100-second deadline.
	            int status = p.waitFor();

	            // ping exits with 0 when it received replies; a non-zero status covers both no
	            // reply and other errors.
	            if (status == 0) {
	                strResult = STATUS_SUCCESS;
	            } else {
	                strResult = STATUS_FAILED;
	            }
	        } catch (IOException e) {
	            strResult = STATUS_IOEXCEPTION;
	        } catch (InterruptedException e) {
	            strResult = STATUS_INTERRUPTEDEXCEPTION;
	        }
	        finally{
	            // destroy also closes the process's three streams.
	            if (p != null) {
	                p.destroy();
	            }
	            Log.d("----result---", "result = " + strResult);
	        }
	        // Only the success status yields true; the exception statuses are visible only in the
	        // log line above.
	        return strResult.equals(STATUS_SUCCESS);
	    }

	// ---- the same checks under the names other screens use

	public static boolean isNetworkAvailable(Context context) {
		// The next three methods give the checks above the names other screens call.
		return isNetworkConnected(context);
	}

	/** "wifi", "移动网络" or "未连接". */
	public static String getNetworkTypeName(Context context) {
		return getNetworkType(context);
	}

	public static boolean isWifi(Context context) {
		return isWifiConnected(context);
	}
}
