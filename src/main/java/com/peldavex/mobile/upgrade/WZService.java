/*
 * Base service holding what both update services share: the "up" flag in prefs that marks an
 * update as running, the notification manager, the string resources and a Handler for posting to
 * the thread that created the service. Subclasses must set prefs, notificationManager and
 * resources before the helpers here use them.
 */
package com.peldavex.mobile.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class WZService extends Service{

	/**
	 * These are the values stored under "up"; only UPDATE_STATE_ING counts as updating.
	 */
	protected static final int UPDATE_STATE_ING = 1;
	protected static final int UPDATE_STATE_NONE = -1;
	protected static final int CODE_NONE = -1;
	
	protected SharedPreferences prefs;
	protected NotificationManager notificationManager;
	protected ResourceHelper resources;
	protected Handler handler = new Handler();
	protected String appLabel = "";
	protected String packageName = "";
	protected Drawable icon;

	protected void startDownload() {
		Bundle bundle = new Bundle();
		bundle.putInt("code", CODE_NONE);
		showNotification(resources.getString("new_version_download"), 
					resources.getString("new_version_download"), resources.getString("apk_download_background"), bundle, 0);
	}

	protected final void setUpdateState(int state) {
		SharedPreferences.Editor editor = prefs.edit();
		// commit writes synchronously, so the next isUpdating check sees the new state.
		editor.putInt("up", state);
		editor.commit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * The default install prompt cancels all notifications and broadcasts the CODE_INSTALL bundle,
	 * with title and action text, on "peldavex.app.updater" instead of posting a notification.
	 */
	protected void notifyUserInstall(String apkPath){
		Bundle bundle = new Bundle();
		bundle.putInt("code", AppHTTPUpdateService.CODE_INSTALL);
		bundle.putString("apk_path", apkPath);
		setUpdateState(UPDATE_STATE_NONE);
		
		String title = resources.getString("apk_downloaded");
		String content = resources.getString("new_version_download");
		String body = resources.getString("apk_ok_install");
		notificationManager.cancelAll();
		
		Log.e("onReceive", "AppHTTPUpdateService>>>>noticeUserInstall>>>");
		Intent intent = new Intent();
		intent.setAction("peldavex.app.updater");
		bundle.putString("title", title);
		bundle.putString("action_user", body);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}
	
	protected final void showNotification(String tickerText, String title,
			String body, Bundle bundle, int notificationId) {
		// Clears earlier notifications, so only the latest update message is shown.
		notificationManager.cancelAll();
		Context context = getApplicationContext();
		CharSequence contentTitle = appLabel+"-" + title;
		CharSequence contentText = body;
		// Every tap targets AppHTTPUpdateService, whichever subclass posted the notification.
		Intent notificationIntent = new Intent(WZService.this,
				AppHTTPUpdateService.class);

		notificationIntent.putExtras(bundle);

		// Request code 0 with FLAG_CANCEL_CURRENT replaces the previous pending intent, so tapping
		// an older notification no longer fires; FLAG_IMMUTABLE is required from Android 12.
		PendingIntent contentIntent = PendingIntent.getService(this, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_info).setTicker(tickerText)
				.setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(contentIntent).setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true).build();
		notificationManager.notify(notificationId, notification);
	}
	
	protected final void resetState() {
		setUpdateState(WZService.UPDATE_STATE_NONE);
		handler.post(new ResetRunnable(this));
	}
	
	/**
	 * Returns null when the package lookup fails.
	 */
	protected final PackageInfo getPackageInfo() {
		String package_name = getPackageName();
		PackageInfo info=null;
		try {
			info = getPackageManager().getPackageInfo(package_name,  PackageManager.GET_CONFIGURATIONS|PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}

	protected final boolean isUpdating() {
		// A missing key reads as NONE, so a fresh install counts as idle.
		int state = prefs.getInt("up", WZService.UPDATE_STATE_NONE);
		return state==WZService.UPDATE_STATE_ING;
	}

}
