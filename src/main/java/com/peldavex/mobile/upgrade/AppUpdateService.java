/*
 * Runs the update flow over FTP, driven by the "code" extra of each start intent. A check code
 * starts FtpVersionCheckThread, a show-update code starts FtpApkDownloadThread, and an install
 * code opens the downloaded APK in the system installer. Each download connects an FtpClient built
 * from the cached FTPCfg, changes to its update directory and passes the open client to a
 * listener. Notifications come from WZService.showNotification, so tapping one sends its bundle to
 * AppHTTPUpdateService, not to this class.
 */
package com.peldavex.mobile.upgrade;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.support.v4.content.FileProvider;

import com.peldavex.mobile.show.ftp.FTPCfg;
import com.peldavex.mobile.show.ftp.FTPConfig;
import com.peldavex.mobile.show.ftp.FtpClient;
import com.peldavex.mobile.upgrade.util.StorageUtil;

import java.io.File;
import java.util.Locale;

public class AppUpdateService extends WZService {

	public static final int CODE_CHECK_VERSION = 2;
	public static final int CODE_SHOW_UPDATE = 3;
	public static final int CODE_DOWNLOAD = 4;
	public static final int CODE_INSTALL = 5;
	
	
	/**
	 * This field is filled only while it is null, so the first start's "cfg" extra, or the
	 * default, stays in use for every later start.
	 */
	FTPCfg ftpConfig;
	
    /**
     * Copies only user, password, port and address, so the playlist fields keep the FTPConfig
     * defaults; ftpConfig must already have been set by onStartCommand.
     */
    final FTPConfig buildFtpConfig() {
		FTPConfig c = new FTPConfig();
		c.user = ftpConfig.user;
		c.password = ftpConfig.password;
		c.port = ftpConfig.port;
		c.address = ftpConfig.address;
		return c;
	}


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
			// Warns the user straight away when external storage is missing.
			resources.showToast("sdcard_no_found");
		}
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
		int code=WZService.CODE_NONE;
		if(extras!=null){
			code = extras.getInt("code",WZService.CODE_NONE);
		}
		
		Log.d("AppUpdateService", "code>>>>>>>>>>"+code);
		
		if(code==WZService.CODE_NONE){
			return Service.START_NOT_STICKY;
		}
		
		if(code!= WZService.CODE_NONE){	
			if(code!=WZService.CODE_NONE){
				if(isUpdating()){		//in update operate already
					return Service.START_NOT_STICKY;
				}
				
				if(ftpConfig==null){
					ftpConfig = (FTPCfg) extras.getSerializable("cfg");
				}
				
				if(ftpConfig==null){	//no config is given, so use this
					ftpConfig = FTPCfg.createDefault();
				}
				// The flag is set before dispatching, so each branch, or the thread it starts, has
				// to clear it.
				setUpdateState(WZService.UPDATE_STATE_ING);
				Log.d("AppUpdateService", "current cfg:"+ftpConfig);
			}
			
			switch (code) {
			case CODE_SHOW_UPDATE:
				/**Apk download task in thread*/
				UpdateInfo version = (UpdateInfo) extras.getSerializable("version");
				new FtpApkDownloadThread(this, version).start();;
				break;
			case CODE_INSTALL:
				if(extras!=null){
					String apkPath = extras.getString("apk_path");
					// The flag is cleared before the installer opens, so a later check can start.
					setUpdateState(WZService.UPDATE_STATE_NONE);
					Intent intent_update = new Intent(Intent.ACTION_VIEW);
					intent_update.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// From Android 7 a file URI may not leave the app, so the installer gets a content URI
					// with read access.
					Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
							? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(apkPath)) : Uri.fromFile(new File(apkPath));
					intent_update.setDataAndType(uri, "application/vnd.android.package-archive");
					intent_update.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(intent_update);
				}
				break;
			case CODE_CHECK_VERSION:
				new FtpVersionCheckThread(this).start();
				break;
			}
		}

		return Service.START_NOT_STICKY;
	}
	
	protected final void checkVersion(UpdateInfo version) {
		Locale current_locale = getApplicationContext().getResources().getConfiguration().locale;  
		String language = current_locale.getLanguage();
		int current = 0;
		int latest = 0;
		String latest_name = null;
		String current_name = getPackageInfo().versionName;

		boolean need_update = false;
		if (version != null) {
			latest_name = version.versionName;
			if (latest_name != null && latest_name.length() > 1) {
				// version parts are compared one by one from the left; a missing part counts as 0
				String[] remote = latest_name.split("\\.");
				String[] from_package = current_name.split("\\.");
				int cmp = 0;
				// cmp becomes 1 or -1 at the first part that differs, and that ends the loop.
				// "2.0" against "1.9.9" gives cmp 1 on the first pass; "1.2" against "1.2.0" stays
				// at 0, because the missing part reads as 0.
				for (int i = 0; cmp == 0 && i < Math.max(remote.length, from_package.length); i++) {
					int r = i < remote.length ? Integer.parseInt(remote[i]) : 0;
					int p = i < from_package.length ? Integer.parseInt(from_package[i]) : 0;
					cmp = r > p ? 1 : (r < p ? -1 : 0);
				}
				// Turning the result into latest 1 or 0 against current 0 lets the shared latest >
				// current test below decide.
				latest = cmp > 0 ? 1 : 0;
				current = 0;
				
			}
			if (latest > current) {
				need_update = true;
			}
		}
		if (need_update) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("version", version);
			bundle.putInt("code", CODE_SHOW_UPDATE);
			if(resources==null){
				resources = new ResourceHelper(getApplicationContext());
			}
			String title = resources.getString("find_new_version");
			String content = resources.getString("find_new_version");
			String body = resources.getString("click_download_apk");
			// Posts notification id 2; its bundle carries CODE_SHOW_UPDATE and the version for the
			// service that the tap starts.
			showNotification(title + version.versionName, content + version.versionName, body, bundle, 2);
		} else {
			Log.e("", "version is latest now.........");
			// When no update is found, FtpNoUpdateRunnable runs on the handler's thread.
			handler.post(new FtpNoUpdateRunnable(this));
		}
		setUpdateState(WZService.UPDATE_STATE_NONE);
	}



	/**
	 * Shows the same notification as the base method, but first creates resources if it is still
	 * null; code NONE makes a tap do nothing, because onStartCommand returns at once for it.
	 */
	@Override
	protected final void startDownload() {
		Bundle bundle = new Bundle();
		bundle.putInt("code", WZService.CODE_NONE);
		if(resources==null){
			resources = new ResourceHelper(getApplicationContext());
		}
		showNotification(resources.getString("new_version_download"), resources.getString("new_version_download"), resources.getString("apk_download_background"), bundle, 0);
	}

	/**
	 * Posts notification id 1 instead of the base method's broadcast; its tap carries CODE_INSTALL
	 * and the APK path, and the cancelAll in showNotification removes the download notification
	 * first.
	 */
	@Override
	protected final void notifyUserInstall(String apkPath) {
		Bundle bundle = new Bundle();
		bundle.putInt("code", CODE_INSTALL);
		bundle.putString("apk_path", apkPath);
		setUpdateState(WZService.UPDATE_STATE_NONE);
		showNotification(resources.getString("apk_downloaded"), resources.getString("new_version_download"), resources.getString("apk_ok_install"), bundle, 1);
	}

	void downloadVersionFile() {
		FtpClient client = new FtpClient(buildFtpConfig());
		try {
			// If connecting fails, the flag is cleared and the method returns; nothing else has
			// been opened yet.
			client.connect();
		} catch (Exception e) {
			e.printStackTrace();
			setUpdateState(WZService.UPDATE_STATE_NONE);
			return;
		}
		try {
			String sdcard = StorageUtil.getSdcardPath();
			if (sdcard == null) {
				Log.d("APK UPDATE", "SDCard has no mount...........");
				setUpdateState(WZService.UPDATE_STATE_NONE);
				client.disconnect();
			} else {
				// The version file is saved at the storage root under its remote name.
				String localPath = sdcard + File.separator + ftpConfig.versionFile;
				client.changeDirectory(ftpConfig.updateDir);
				// On success the client stays connected and is passed to FtpVersionFileListener
				// along with the local path.
				client.download(ftpConfig.versionFile, localPath, new FtpVersionFileListener(this, localPath, client));
			}
		} catch (Exception e) {
			Log.e("", "version file download error:" + e);
			e.printStackTrace();
			setUpdateState(WZService.UPDATE_STATE_NONE);
			client.disconnect();
			// resetState also posts ResetRunnable after clearing the flag.
			resetState();
		}
	}

	void downloadApk(UpdateInfo version) {
		FtpClient client = new FtpClient(buildFtpConfig());
		try {
			client.connect();
		} catch (Exception e) {
			setUpdateState(WZService.UPDATE_STATE_NONE);
			e.printStackTrace();
			return;
		}
		String sdcard = StorageUtil.getSdcardPath();
		if (sdcard == null) {
			Log.d("APK UPDATE", "SDCard has no mount...........");
			setUpdateState(WZService.UPDATE_STATE_NONE);
			client.disconnect();
		} else {
			// This is the same temp file name the HTTP service uses, and any existing copy is
			// deleted so the download starts with no file in place.
			String apkPath = sdcard + File.separator + packageName + "_wz_temp001.apk";
			File file = new File(apkPath);
			if (file.exists()) {
				file.delete();
			}
			try {
				Log.d("AppUpdateService", "ftpCfg.updateDIR:" + ftpConfig.updateDir);
				client.changeDirectory(ftpConfig.updateDir);
				// The download notification goes up before the transfer begins.
				startDownload();
				client.download(version.apkName, apkPath, new FtpApkDownloadListener(this, apkPath, client));
			} catch (Exception e) {
				e.printStackTrace();
				resetState();
				client.disconnect();
			}
		}
	}


}
