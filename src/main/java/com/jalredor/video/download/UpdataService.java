/*
 * Runs an app upgrade from a started intent. If the APK named after the upgrade title is already
 * in the update directory, the installer opens at once. Otherwise it shows a notification,
 * downloads the APK to that path, and opens the installer only if the file parses as an APK whose
 * package name matches DownloadInit.packageInfo. A broken file is deleted. Progress broadcasts go
 * out only for forced upgrades, and -1 marks the end of both paths. notificationManager is set by
 * showDownloadNotification and read in the download callback, so the notification must be shown
 * before the download starts.
 */
package com.jalredor.video.download;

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

import com.peldavex.mobile.cibn.beans.AppUpgradeInfo;
import com.jalredor.video.download.http.APIHttpUtils;
import com.jalredor.video.download.http.SimpleAPIHttpCallback;
import com.jalredor.video.download.utils.FileUtils;
import com.jalredor.video.download.utils.PackageInfoUtils;
import com.jalredor.video.download.utils.SDHandler;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;

public class UpdataService extends Service {
	NotificationManager notificationManager;
	Notification notification;

	private static final String TAG = "UpdataService";
	// 通知的id
	int notificationId = 19172439;

	public static final String NOTICE_ACTION = "notice_action";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The intent must carry a "data" bundle holding a Serializable "info"; without it the next
		// lines throw.
		Bundle bundle = intent.getBundleExtra("data");
		final AppUpgradeInfo info = (AppUpgradeInfo) bundle.getSerializable("info");// 版本信息
		// The same title-based name is used for the installed check, the download target and the
		// install.
		final String filePath = SDHandler.getUpdateDir() + info.getTitle() + ".apk";

		boolean flag = FileUtils.isApkInstalledIn(getApplicationContext(), new File(SDHandler.getUpdateDir()), info.getTitle());

		if (flag) {

			openApk(filePath);
			// Nothing is downloaded on this path, so receivers get only the end marker.
			sendProgressBroadcast(-1, info);
		} else {

			showDownloadNotification();
			sendProgressBroadcast(0, info);

			APIHttpUtils.getInstance().downloadSimple(info.getDownloadUrl(), filePath, new SimpleAPIHttpCallback() {

				@Override
				public void onLoading(long count, long current, boolean isUploading) {

					// Percent done, computed in long arithmetic before the cast. For example,
					// 2,000,000 of 8,000,000 gives 25.
					int ff = (int) ((current * 100) / count);
					sendProgressBroadcast(ff, info);
				}

				@Override
				public void onResponse(String arg1, HttpException ex, String strMsg) {

					// The notification is removed before either outcome is handled.
					notificationManager.cancel(notificationId);

					// An empty result string is treated as a network failure.
					if (arg1.equals("")) {

						Toast.makeText(getApplicationContext(), "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
					} else {

						// The file must be installable and declare the same package as the running
						// app; otherwise it is deleted so a bad file is not left at that path.
						if (PackageInfoUtils.isApkInstallable(getApplicationContext(), filePath)
								&& DownloadInit.packageInfo.packageName.equals(PackageInfoUtils.getApkPackageName(getApplicationContext(),
										filePath))) {
							openApk(filePath);
						} else {

							Toast.makeText(getApplicationContext(), "下载失败，请再次进入客户端重新下载", Toast.LENGTH_SHORT)
									.show();
							File file = new File(filePath);
							if (file.exists()) {

								FileUtils.deleteRecursively(file);
							}
						}
					}
					sendProgressBroadcast(-1, info);
				}
			});
		}

		return START_NOT_STICKY;
	}

	final void openApk(String filePath) {
		File file = new File(filePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From Android 7 a file URI may not leave the app, so the installer gets a content URI
		// with read access.
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// NEW_TASK is required because the activity is started from the application context, not
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
	}

	/**
	 * 发出Notification的method.
	 */
	private void showDownloadNotification() {

		notificationManager = (NotificationManager) getApplicationContext().getSystemService(
				getApplicationContext().NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_download_notification, "下载中", System.currentTimeMillis());
		// 自定义建立通知时候View中的控件布局方式
		RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_download);
		notification.contentView = contentView;
		Intent notificationIntent = new Intent();

		// 设置PendingIntent
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = contentIntent;

		notificationManager.notify(notificationId, notification);
	}

	final void sendProgressBroadcast(int progress, AppUpgradeInfo info) {

		// Only forced upgrades, where isForce is "1", broadcast progress; other upgrades send
		// nothing.
		if (info.getIsForce() != null && info.getIsForce().equals("1")) {

			Intent intent = new Intent();
			intent.setAction(NOTICE_ACTION);
			intent.putExtra("update_position", progress);
			intent.putExtra("notice_type", 1);
			sendBroadcast(intent);
		}
	}
}
