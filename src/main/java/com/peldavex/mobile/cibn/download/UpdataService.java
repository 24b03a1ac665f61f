/*
 * Obtains an app upgrade package and installs it. onStartCommand reads an AppUpgradeInfo from the
 * "info" entry of the "data" bundle, builds the apk path from the download folder and the title,
 * and installs at once if that apk is already present. Otherwise it shows a download notification,
 * downloads through APIHttpUtils while reporting whole percentages, then cancels the notification
 * and either installs or shows a failure toast. Progress is broadcast only for forced upgrades,
 * with -1 marking the end, and START_NOT_STICKY keeps the system from restarting the service after
 * it is killed.
 */
package com.peldavex.mobile.cibn.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;
import android.support.v4.content.FileProvider;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.AppUpgradeInfo;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.SimpleAPIHttpCallback;
import com.peldavex.mobile.cibn.util.FileUtils;
import com.peldavex.mobile.cibn.util.SDHandler;

import java.io.File;

public class UpdataService extends Service {

	private static final String TAG = "UpdataService";
	/**
	 * The same id posts the notification in createNotification and cancels it when the download
	 * ends.
	 */
	int notification_id = 19172439;
	NotificationManager nm;
	Notification notification;

	public UpdataService() {
	}

	@Override
    public IBinder onBind(Intent arg0) {
	    return null;
    }

	@Override
    public void onCreate() {
	    super.onCreate();
    }

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle bundle = intent.getBundleExtra("data");
		final AppUpgradeInfo info = (AppUpgradeInfo) bundle.getSerializable("info");

		final String apkPath = SDHandler.getDownloadPath() + info.getTitle() + ".apk";
		File apkFile = new File(SDHandler.getDownloadPath());
		if (FileUtils.apkExists(getApplicationContext(), apkFile, info.getTitle())) {
			// 安装
			installApk(apkPath);
			// -1 tells broadcast receivers that no further progress will follow.
			upDateApkDowmloadProgress(-1, info);
		} else {
			createNotification();
			upDateApkDowmloadProgress(0, info);
			APIHttpUtils.getInstance().download(info.getDownloadUrl(),
					apkPath,
                    new SimpleAPIHttpCallback() {

						@Override
                        public void onLoading(long total, long current,
                                boolean isUploading) {
							// Whole percent by long division before the cast, e.g. 512 of 2048
							// bytes gives 51200 / 2048 = 25.
							upDateApkDowmloadProgress(
									(int) (current * 100 / total), info);
                        }

						@Override
                        public void onResult(String result, HttpException e,
                                String strMsg) {
							// 通知下拉框的关闭
							nm.cancel(notification_id);
							if (result.equals("")) {

								Toast.makeText(getApplicationContext(), "下载失败，请检查网络", Toast.LENGTH_SHORT).show();

							} else {
								// 下载完毕通知安装
								installApk(apkPath);

							}

							upDateApkDowmloadProgress(-1, info);
                        }

                    });
		}

		return START_NOT_STICKY;
	}

	/**
	 * 安装apk
	 */
	final void installApk(String apkPath) {
		File file = new File(apkPath);

		// getUriForFile needs a FileProvider declared with the authority package name plus
		// ".fileprovider", otherwise it throws IllegalArgumentException.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From Android 7 a file URI may not leave the app, so the installer gets a content URI
		// with read access.
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// The read grant lets the installer open the content URI; NEW_TASK is needed because the
		// activity is started from the application context rather than an activity.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
	}

	private void createNotification() {

		nm = (NotificationManager) getApplicationContext().getSystemService(
				getApplicationContext().NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_download, "下载中",
				System.currentTimeMillis());

		RemoteViews content = new RemoteViews(getApplicationContext()
				.getPackageName(), R.layout.notification_download);

		notification.contentView = content;

		Intent notificationIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, notificationIntent, 0);

		notification.contentIntent = contentIntent;

		nm.notify(notification_id, notification);

	}

	/**
	 * 发送apk下载进度
	 */
	final void upDateApkDowmloadProgress(int i, AppUpgradeInfo info) {
		// Only forced upgrades, where isForce is "1", broadcast "notice_action" with the position,
		// 0 to 100 or -1 at the end, and notice_type 1; other upgrades send nothing.
		if (info.getIsForce() != null && info.getIsForce().equals("1")) {
			Intent intent = new Intent();
			intent.setAction("notice_action");
			intent.putExtra("update_position", i);
			intent.putExtra("notice_type", 1);
			sendBroadcast(intent);
		}
	}

}
