/*
 * Runs an app update over HTTP, driven by the integer "code" extra of each start intent. A check
 * code starts CheckVersionThread, a show-update code starts ApkDownloadThread for the given
 * RemoteVersion, and an install code hands the downloaded APK to the system installer.
 * checkVersion compares the remote and installed version names, and when the remote one is newer
 * it broadcasts a CODE_SHOW_UPDATE bundle on "peldavex.app.updater". The persisted "up" flag from
 * WZService stops a second run from starting while one is in progress.
 */
package com.peldavex.mobile.upgrade;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.peldavex.mobile.show.ftp.HTTPCfg;
import com.peldavex.mobile.upgrade.net.HttpRequestTask;
import com.peldavex.mobile.upgrade.net.RemoteVersion;
import com.peldavex.mobile.upgrade.util.StorageUtil;

import java.io.File;

public class AppHTTPUpdateService extends WZService {

	public static final String LOG_TAG = "AppUpdateService";
	public static final String UPDATE_ACTION = "peldavex.app.updater";
	public static final int CODE_NONE = -1;
	public static final int CODE_CHECK_VERSION = 2;
	public static final int CODE_SHOW_UPDATE = 3;
	public static final int CODE_DOWNLOAD = 4;
	public static final int CODE_INSTALL = 5;

	
	/**
	 * This field is filled only while it is null, so the first start's "cfg" extra, or the
	 * default, stays in use for every later start.
	 */
	HTTPCfg config ;



	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		prefs = getSharedPreferences("app_update_wz_mobile", MODE_PRIVATE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if(StorageUtil.getSdcardPath()==null){			//External storage not avaiable
			resources = new ResourceHelper(this);
		}
		// Any failure here is swallowed, which leaves appLabel and packageName empty and icon
		// null.
		try {
			appLabel = getPackageInfo().applicationInfo.loadLabel(getPackageManager()).toString();
			icon = getPackageInfo().applicationInfo.loadIcon(getPackageManager());
			packageName = getPackageInfo().packageName;
		} catch (Exception e) {
		}
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		resources = new ResourceHelper(this);
		
		Bundle extras = intent.getExtras();
		int code=CODE_NONE;
		if(extras!=null){
			code = extras.getInt("code",CODE_NONE);
		}
		
		// An intent with no code does nothing and leaves the update flag unchanged.
		if(code==CODE_NONE){
			return Service.START_NOT_STICKY;
		}
		
		if(code!= CODE_NONE){	
			if(code!=CODE_NONE){
				if(isUpdating()){		//in update operate already
					return Service.START_NOT_STICKY;
				}
				
				if(config==null){
					config = (HTTPCfg) extras.getSerializable("cfg");
				}
				
				if(config==null){	//no config is given, so use this
					config = HTTPCfg.createDefault();
				}
				// The flag is set before dispatching, so each branch, or the thread it starts, has
				// to set it back to NONE.
				setUpdateState(WZService.UPDATE_STATE_ING);
			}
			
			switch (code) {
			case CODE_SHOW_UPDATE:
				/**Apk download task in thread*/
				RemoteVersion version = (RemoteVersion) extras.getSerializable("version");
				if(version!=null){
					new ApkDownloadThread(this, version).start();;
				}
				break;
			case CODE_INSTALL:
				if(extras!=null){
					String apkPath = extras.getString("apk_path");
					setUpdateState(WZService.UPDATE_STATE_NONE);
					File file = new File(apkPath);
					// If the APK file is gone, resetState clears the flag and posts ResetRunnable
					// instead of opening the installer.
					if(file.exists()){
						Intent intent_update = new Intent(Intent.ACTION_VIEW);
						intent_update.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// From Android 7 a file URI may not leave the app, so the installer gets a content URI
						// with read access.
						Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
								? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
						intent_update.setDataAndType(uri, "application/vnd.android.package-archive");
						intent_update.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(intent_update);
					}else{
						resetState();
					}
				}
				break;
			case CODE_CHECK_VERSION:
				new CheckVersionThread(this).start();
				break;
			}
		}

		return Service.START_NOT_STICKY;
	}
	
	protected final void checkVersion(RemoteVersion remote_version) {
		int current = 0;
		int latest = 0;
		String latest_name = remote_version.versionName;
		String current_name = getPackageInfo().versionName;

		boolean need_update = false;
		
		if (latest_name != null) {
			// A one-character name such as "2" skips the comparison and leaves both values at 0,
			// so no update is offered.
			if (latest_name != null && latest_name.length() > 1) {
				// version parts are compared in order; a missing part counts as zero
				String[] remote = latest_name.split("\\.");
				String[] from_package = current_name.split("\\.");
				// The loop condition is tested before each pass, so the loop stops right after the
				// first part that differs. For "1.10" against "1.9", the second pass gives 10 and
				// 9 and an update is offered; for "1.2" against "1.2.1", the last pass gives 0 and
				// 1 and none is. A part that is not a number makes parseInt throw.
				for (int i = 0; i < Math.max(remote.length, from_package.length) && latest == current; i++) {
					latest = i < remote.length ? Integer.parseInt(remote[i]) : 0;
					current = i < from_package.length ? Integer.parseInt(from_package[i]) : 0;
				}
				
			}
			if (latest > current) {
				need_update = true;
			}
		}
		if (need_update) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("version", remote_version);
			bundle.putInt("code", CODE_SHOW_UPDATE);
			String title = resources.getString("find_new_version");
			String content = resources.getString("find_new_version");
			String body = resources.getString("click_download_apk");
			
			Intent intent = new Intent();
			intent.setAction("peldavex.app.updater");
			bundle.putString("title", title);
			bundle.putString("action_user", body);
			intent.putExtras(bundle);
			// Receivers registered for this action, such as the one ApkUpdatorHelper registers,
			// get the version, title and action text.
			sendBroadcast(intent);
			
		} else {
			handler.post(new HttpNoUpdateRunnable(this));
		}
		// The flag is cleared in both outcomes, so a later check can start.
		setUpdateState(WZService.UPDATE_STATE_NONE);
	}

	void requestRemoteVersion() {
		if (StorageUtil.getSdcardPath() == null) {
			setUpdateState(WZService.UPDATE_STATE_NONE);
		} else {
			// String concatenation turns a null version name into the text "null".
			config.versionName = "" + getPackageInfo().versionName;
			HttpRequestTask task = new HttpRequestTask(config);
			task.setRequestType(0);
			task.setListener(new HttpVersionCheckListener(this));
			task.run();
		}
	}

	void downloadApk(RemoteVersion version) {
		String sdcard = StorageUtil.getSdcardPath();
		if (sdcard == null) {
			setUpdateState(WZService.UPDATE_STATE_NONE);
		} else {
			// The temp file has a fixed name at the storage root, and a file left from an earlier
			// run is deleted first.
			String apkPath = sdcard + File.separator + packageName + "_wz_temp001.apk";
			File file = new File(apkPath);
			if (file.exists()) {
				file.delete();
			}
			// A fresh default config is used here; it carries only the remote download URL and the
			// save path, not the service's cached config.
			HTTPCfg cfg = HTTPCfg.createDefault();
			cfg.url = version.downloadUrl;
			cfg.savePath = apkPath;
			startDownload();
			HttpRequestTask task = new HttpRequestTask(cfg);
			task.setRequestType(1);
			task.setListener(new HttpApkDownloadListener(this, apkPath));
			task.run();
		}
	}

}
