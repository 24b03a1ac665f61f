/*
 * Listens for the "peldavex.app.updater" broadcast through a receiver registered on the given
 * context, and shows modal dialogs that offer a background download or an install. Each button
 * gets a listener that holds this helper and, where one is passed, the broadcast's bundle. Call
 * register before unregister, because both act on the same receiver instance.
 */
package com.peldavex.mobile.upgrade;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

public class ApkUpdatorHelper {
	
	private String versionName;
	ResourceHelper resources;
	Context context;
	private String downloadUrl;
	

	public ApkUpdatorHelper(Context context){
		this.context = context;
		resources = new ResourceHelper(context);
	}
	
	BroadcastReceiver receiver = new UpdateReceiver(this);

	public void register(){
		IntentFilter filter = new IntentFilter("peldavex.app.updater");
		// From Android 13 a receiver must say whether it is exported; a receiver that is not
		// exported keeps out broadcasts from other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}
	
	public void unregister(){
		// Unregistering a receiver that was never registered throws IllegalArgumentException.
		context.unregisterReceiver(receiver);
	}
	
	public void setVersionName(String str){
		this.versionName = str;
	}
	
	public void setDownloadUrl(String url){
		this.downloadUrl = url;
	}

	public void showUpdateDialog(String title,String message,final Bundle data) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(title+" "+message);
		// The dialog cannot be cancelled, so it closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton(
				resources.getString("back_download"), 
				new BackDownloadListener(this, data));
		builder.setNegativeButton(
				resources.getString("cancle"),
				new UpdateCancelListener(this));
		builder.create().show();
	}
	
	void showInstallDialog(Bundle data) {
		String install = resources.getString("install_now");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(resources.getString("apk_downloaded"));
		builder.setCancelable(false);
		builder.setPositiveButton(install, new InstallListener(this, data));
		builder.setNegativeButton(resources.getString("cancle"), new InstallCancelListener(this));
		builder.create().show();
	}
	
}
