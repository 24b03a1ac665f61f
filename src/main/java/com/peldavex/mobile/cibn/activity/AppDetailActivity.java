/*
 * Shows one app's details and drives a single button through download, unzip, install and open.
 * onCreate binds the AppInfo passed in the Intent without its poster. requestAppDetail then posts
 * getApplication; its reply is bound again with the poster, stored in appResponse and appInfo,
 * used to set the button state, and registers the activity as the download helper's detail
 * listener. onClick reads appResponse to choose one action: launch the installed package, install
 * an archive or saved path, unzip a zip on a worker thread, or start or pause a download. Download
 * callbacks and receivers change the UI through Handlers made on the main thread. onDestroy
 * removes the listener and unregisters each receiver that was created.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.FileProvider;

import com.gmax.stereo3d.StereoGame;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.AppDetailAdapter;
import com.peldavex.mobile.cibn.adapter.GameAppAdapter;
import com.peldavex.mobile.cibn.beans.AppId;
import com.peldavex.mobile.cibn.beans.AppInfo;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.download.DownloadRequest;
import com.peldavex.mobile.cibn.download.downHelper.AppDownloadHelper;
import com.peldavex.mobile.cibn.download.downHelper.DownloadHelperListener;
import com.peldavex.mobile.cibn.download.downHelper.DownloadInfo;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.StatisticsUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 应用详情界面
 */
public class AppDetailActivity extends Activity implements View.OnClickListener,
		DownloadHelperListener {
	/**
	 * LOG 标签
	 */
	private static final String TAG = "AppDetailActivity";

	/**
	 * 下载状态，0表示开始下载
	 */
	private static final int TYPE_DOWNLOAD_START = 0;
	/**
	 * 下载状态，1表示正在解压
	 */
	private static final int TYPE_DOWNLOAD_RUNNING = 1;
	/**
	 * 下载状态，2表示下载完成
	 */
	private static final int TYPE_DOWNLOAD_DONE = 2;
	/**
	 * 下载状态，5表示下载队列满了
	 */
	private static final int TYPE_QUEUE_FULL = 5;
	/**
	 * 下载状态，6表示下载暂停
	 */
	private static final int TYPE_DOWNLOAD_PAUSE = 6;
	//刷新界面
	public static String APP_DOWN_ACTION = "com.peldavex.mobile.cibn.app_down";
	/**
	 * 图片显示，显示界面的Image
	 */
	ImageView posterView;
	/**
	 * 图片显示，游戏名字
	 */
	TextView nameText;
	/**
	 * 图片显示，游戏大小
	 */
	TextView sizeText;
	/**
	 * 图片显示，游戏版本
	 */
	TextView versionText;
	/**
	 * 图片显示，游戏描述
	 */
	TextView descriptionText;
	/**
	 * 图片显示，游戏类型
	 */
	TextView genreText;

	/**
	 * 下载按钮，下载按钮控件
	 */
	Button downloadButton;
	/**
	 * 下载按钮，显示当前下载进度的progressbar
	 */
	ProgressBar progressBar;

	/**
	 * 截图适配器
	 */
	AppDetailAdapter snapshotAdapter;
	/**
	 * 下载进度广播接收
	 */
	MyBroadcastReceiver downloadReceiver;
	/**
	 * 下载列表广播接收
	 */
	MyAppListBroadcastReceiver appListReceiver;
	/**
	 * 安装APK,广播接收
	 */
	AppBroadcastReceiver appReceiver;
	/**
	 * 下载管理
	 */
	AppDownloadHelper downloadHelper;

	/**
	 * 当前游戏的ID，从Intent传入
	 */
	String appId;
	private int requestId;
	/**
	 * 当前游戏信息，从Intent传入
	 */
	AppInfo appInfo;
	/**
	 * 当前游戏下载链接，网络请求成功后更新
	 */
	String downloadUrl;
	/**
	 * 游戏网络请求，网络返回的Reponse数据
	 */
	ResponseInfoBase<AppInfo> appResponse;
	/**
	 * 游戏分类ID
	 */
	int gameCategoryId;
	/**
	 * 消息处理
	 */
	Handler mainHandler = new Handler() {
		// Maps the TYPE_* codes to button labels; msg.obj is never read, so callers may pass any
		// button or null.
		@Override
		public void handleMessage(Message msg) {
			// Runs for every code, so queue-full and pause messages also leave the button
			// clickable.
			downloadButton.setClickable(true);
			if (msg.what == TYPE_DOWNLOAD_START) {
				downloadButton.setText("下载");
				downloadButton.setClickable(true);
			} else if (msg.what == TYPE_DOWNLOAD_RUNNING) {
				downloadButton.setText("解压中");
			} else if (msg.what == TYPE_DOWNLOAD_DONE) {
				downloadButton.setText("安装");
				downloadButton.setClickable(true);
			} else if (msg.what == TYPE_QUEUE_FULL) {
				// Queue-full only shows a toast and keeps the current label.
				ToastUtils.show(AppDetailActivity.this, "同时下载的任务不能超过2个");
			}else if(msg.what == TYPE_DOWNLOAD_PAUSE){
				//当前游戏暂停
				downloadButton.setText("继续");
			}
		}
	};
	/**
	 * Free external storage in kilobytes, measured once in onCreate and never refreshed. The long
	 * is divided before it becomes a float, so 2,097,152 bytes gives 2048 and 1,536 bytes gives 1.
	 */
	private float availableSpaceKb;
	/**
	 * Gets the empty message 100 from AppBroadcastReceiver when this app's package is installed;
	 * it ignores the code and shows the "open" state.
	 */
	Handler receiverHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar.setProgress(0);
			downloadButton.setText("打开");
			downloadButton.setBackgroundResource(R.drawable.bT);
		}
	};

	/**
	 * Reads the Intent extras, binds the views, shows the Intent's data at once and starts the
	 * detail request. It registers only the package-added receiver and takes the storage figure
	 * used by the space checks in onClick.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.D);
		// Intent values may be absent. A missing appInfo becomes null, which bindAppInfo ignores,
		// and the int extras default to 0.
		appId = getIntent().getStringExtra("appId");
		requestId = getIntent().getIntExtra("requestId", 0);
		appInfo = (AppInfo) getIntent().getSerializableExtra("appInfo");
		// Only compared with 62 in onClick, which decides how an installed game is opened.
		gameCategoryId = getIntent().getIntExtra("gameCategoryId", 0);//获取游戏分类
			
		GridView snapshotGridView = (GridView) findViewById(R.id.ah);
		snapshotGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉点击选中效果
		progressBar = (ProgressBar) findViewById(R.id.am);
		snapshotAdapter = new AppDetailAdapter(this);
		snapshotGridView.setAdapter(snapshotAdapter);
		snapshotGridView.setFocusable(false);
		downloadButton = (Button) findViewById(R.id.af);
		downloadButton.setOnClickListener(this);
		// Both stay hidden until the detail reply arrives and requestAppDetail makes them visible.
		downloadButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		posterView = (ImageView) findViewById(R.id.al);
		nameText = (TextView) findViewById(R.id.ac);
		sizeText = (TextView) findViewById(R.id.ad);
		versionText = (TextView) findViewById(R.id.ae);
		genreText = (TextView) findViewById(R.id.ab);
		descriptionText = (TextView) findViewById(R.id.aa);
		findViewById(R.id.Y).setOnClickListener(this);
		((TextView) findViewById(R.id.et)).getPaint().setFakeBoldText(true);
		// Holds the shared AppDownloadHelper used for download queries and for listener
		// registration.
		downloadHelper = downloadHelper.getInstance();
		// true skips the poster; it loads when the server reply is bound again with false.
		bindAppInfo(appInfo, true);
		// 得到详情
		requestAppDetail();
		registerAppReceiver();//注册广播接收
		// Taken after the views are set up; the KB figure below is what onClick compares against
		// the app size.
		availableStorageBytes = getAvailableStorage();
		availableSpaceKb = availableStorageBytes / 1024;
		StereoGame.getInstance().prepare2B(this);

	}
    long availableStorageBytes;
	/**
	 * 获取存储卡的剩余空间  
	 * 
	 * @return
	 */
	private long getAvailableStorage()
	{
		// Measures the external storage root rather than app-specific storage.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both values are held as longs before multiplying, so large volumes do not overflow int.
		// For example, 1,000 free blocks of 4096 bytes give 4,096,000.
		return availableBlocks * blockSize;
	}

	/**
	 * 功能描述：点击响应事件
	 * 
	 * @param v
	 *            当前响应事件的VIEW
	 */
	@Override
	public void onClick(View v) {
		// One listener serves both the back view and the download button.
		switch (v.getId()) {
		case R.id.Y: // 返回按钮
			this.finish();
			break;
		case R.id.af:
			// 点击下载响应事件
			if (availableSpaceKb < appResponse.getData().getLatest().getSizeLong()) {
				ToastUtils.show(this, "内存空间不足");
			} else {

				// A missing response, data or latest version makes the click do nothing.
				if (appResponse == null || appResponse.getData() == null
						|| appResponse.getData().getLatest() == null) {

				} else {
					// Without a package name there is no way to tell whether the app is installed,
					// so the click is dropped.
					if (appResponse.getData().getLatest().getPackageName() == null
							|| appResponse.getData().getLatest()
									.getPackageName().length() == 0) {
						return;
					} else {
						String packageName = appResponse.getData().getLatest()
								.getPackageName();
						// 正在下载时不响应
						if (((Button) v).getText().equals("下载中")) {
							return;
						}

						// 判断是否已经安装
						if (isPackageInstalled(AppDetailActivity.this,
								packageName)) {
							// 已经安装
							if (gameCategoryId == 62) {
								openGame2(appInfo.getLatest().getPackageName());
							} else {
								Intent intent = new Intent();
								intent = getPackageManager()
										.getLaunchIntentForPackage(
												appResponse.getData()
														.getLatest()
														.getPackageName());
								// Starts the game in a new task, clearing activities above it and
								// resetting the task if needed.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								AppDetailActivity.this.startActivity(intent);
							}
						} else {
							// 没有安装
							// 判断下载包是否存在
							String finalPath = appResponse.getData()
									.getLatest().getFid();
							// The local file name is the last path segment of fid. For example,
							// "x/y/game.zip" gives "game.zip".
							String[] filePath = finalPath.split("/");
							String finalname = filePath[filePath.length - 1];
							// A valid archive already in the download folder is installed
							// directly, without unzipping or downloading.
							if (PackageInfoUtils.isArchiveValid(this,
									AppDownloadHelper.DOWNLOAD_PATH + "/"
											+ finalname)) {
								installApk(new File(
										AppDownloadHelper.DOWNLOAD_PATH,
										finalname), (Button) v);
							} else {
								Button b = (Button) v;
								File file = new File(
										AppDownloadHelper.DOWNLOAD_PATH,
										finalname);
								
								// unzipApk saves the extracted APK path under the app name. A
								// non-empty value means an earlier extraction can be installed
								// again.
								String appname = appResponse.getData().getName();
								String sharedPath=SharePrefUtils.getString(appname,"");
								if(!"".equals(sharedPath)){
									installApk(new File(sharedPath), (Button) v);
								}else{
									// 解压apk
									if (file.exists()
											&& appResponse.getData()
													.getFileExtensions()
													.equals("zip")) {

										mainHandler.obtainMessage(
												TYPE_DOWNLOAD_RUNNING, v).sendToTarget();
										// Installation types 1 and 2 extract under
										// ANDROID_DATA_DIR after a second space check. Any other
										// type extracts under the storage root.
										if (appResponse.getData().getInstallationDirectory() != 1
												&& appResponse.getData()
														.getInstallationDirectory() != 2) {
											unzipInBackground(file,
													STORAGE_ROOT_DIR,
													appResponse.getData()
															.getInstallationDirectory(),
													(Button) v);
										} else {
											if (availableSpaceKb < appResponse
													.getData().getLatest()
													.getSizeLong()) {
												ToastUtils.show(this, "内存空间不足");
												return;
											}
											unzipInBackground(file,
													ANDROID_DATA_DIR,
													appResponse.getData()
															.getInstallationDirectory(),
													(Button) v);

										}
									} else {
										// 判断网络
										if (!NetworkStatusHandler
												.a(AppDetailActivity.this)) {
											ToastUtils
													.a(AppDetailActivity.this);
											return;
										}
										// A count of 2 or more active requests blocks a new start.
										// currentDownType goes back to 1 so a later click tries to
										// start again.
										if (AppDownloadHelper.getInstance()
												.queryStartSetValueDownloadRequest(
														null, appInfo) >= 2) {
											
											b.setClickable(true);
											
											appInfo.setCurrentDownType(1);
											
											mainHandler
													.obtainMessage(
															TYPE_QUEUE_FULL, b)
													.sendToTarget();
										} else {
											// appResponse.getData() is the same object as appInfo
											// after the reply, so startDownload toggles that
											// shared currentDownType.
											startDownload(
													appResponse.getData(),
													progressBar,
													downloadButton);
											//游戏打点
										
													StatisticsUtils
															.a(Long.valueOf(
																	appResponse
																			.getData()
																			.getId())
																	.longValue(),
																	appResponse
																			.getData()
																			.getLatest()
																			.getAppInstallId());
											//下载3D游戏数据
											StereoGame.getInstance().downloadData(appInfo.getLatest().getPackageName(), AppDetailActivity.this);
										}
										

									}
								}
							}
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 功能描述：判断apk是否安装
	 * 
	 * @param packagename
	 *            所要判断的包名
	 * @return true表示该apk已经安装返回false表示未安装
	 */
	private boolean isPackageInstalled(Context context, String packagename) {
		// getPackageInfo with flags 0 throws NameNotFoundException for a missing package. That
		// leaves null and the method returns false.
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageInfo == null ? false : true;
	}

	/**
	 * 功能描述：请求游戏详情信息
	 */
	private void requestAppDetail() {
		// Wraps the app id in the common request envelope of sequence, terminal, client version
		// and session fields, then posts it as JSON.
		RequestInfoBase<AppId> requestData = new RequestInfoBase<AppId>();

		/**
		 * 序列号
		 */
		requestData.setSeqId(SharePrefUtils.nextSeqId());

		/**
		 * 终端号
		 */
		requestData.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication
				.getContext()));

		/**
		 * 客户端版本号
		 */
		requestData.setCliver(PackageInfoUtils
				.getVersionName(Eyes3DApplication.getContext()));

		// The stored ids are read by position: index 0 is the session, 1 the user and 2 the
		// terminal.
		String[] session = SharePrefUtils.getRequestIds();
		requestData.setSessionId(session[0]);

		requestData.setUserId(session[1]);

		requestData.setTermId(session[2]);

		AppId data = new AppId();
		data.appId = appId;
		requestData.setData(data);

		String params = requestData.toJson(AppId.class);

		// The callback runs later. Everything that depends on server data is done inside it.
		APIHttpUtils.getInstance().postJsonDefault("getApplication", params, new APIHttpCallback() {
			@Override
			public void onResult(String s, HttpException e, String msg) {
				// An empty body leaves the screen showing only the Intent data.
				if (!s.equals("")) {
					appResponse = new ResponseInfoBase<AppInfo>();
					appResponse = ResponseInfoBase.fromJson(s, AppInfo.class);
					if (appResponse != null) {
						// The latest version's fid serves as the download URL and as the key for
						// download queries.
						downloadUrl = appResponse.getData().getLatest()
								.getFid();
						bindAppInfo(appResponse.getData(), false);
						// Keeps the Intent's start/pause state, so replacing appInfo does not
						// reset the toggle used by startDownload.
						if (appInfo != null) {
							appResponse.getData().setCurrentDownType(
									appInfo.getCurrentDownType());
						}
						appInfo = appResponse.getData();
						refreshButtonState(appInfo);
						downloadButton.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.VISIBLE);
						// Registered only after appInfo holds server data, because onProgress and
						// onUIStatus read appInfo.getLatest().
						downloadHelper
								.setDetailDownloadHelperListener(AppDetailActivity.this);
					}
				}
			}
		});
	}

	/**
	 * 功能描述：根据下载任务，下载状态，刷新按钮
	 * 
	 * @param appInfo
	 *            所要显示的游戏的详细信息
	 */
	private void refreshButtonState(AppInfo appInfo) {

		// Download tasks are looked up by fid. A running or paused task sets the bar and the label
		// from its status.
		DownloadRequest downloadRequest = downloadHelper
				.queryDownloadInfo(appInfo.getLatest().getFid());
		if (downloadRequest != null) {
			// Sizes are cast from long to int for the ProgressBar.
			progressBar.setMax((int) downloadRequest.getTotalSize());
			progressBar.setProgress((int) downloadRequest.getDownloadSize());
			updateButtonText(downloadRequest, downloadButton);
		} else {
			downloadButton.setText("下载");
			downloadButton.setBackgroundResource(R.drawable.bS);
		}

		String appname = appInfo.getName();
		String sharePath=SharePrefUtils.getString(appname,"");
		// A saved extraction path whose file no longer exists is removed from the preferences.
		if(!sharePath.equals("")){
			if(!new File(sharePath).exists()){
				SharePrefUtils.removeKey(AppDetailActivity.this, appInfo.getName());
			}
		}
		// 判断是否已经安装
		if (isPackageInstalled(AppDetailActivity.this, appInfo.getLatest()
				.getPackageName())) {
			progressBar.setProgress(0);
			downloadButton.setText("打开");
			downloadButton.setBackgroundResource(R.drawable.bT);
		} else {
			if(!sharePath.equals("")){
				downloadButton.setText("安装");
			}else{

				// Same file name rule as onClick. The label becomes "install" for an apk, "unzip"
				// for other extensions, and stays unchanged when the file is absent.
				String[] filePath = appInfo.getLatest().getFid().split("/");
				String finalname = filePath[filePath.length - 1];
				File f = new File(AppDownloadHelper.DOWNLOAD_PATH, finalname);
				downloadButton.setBackgroundResource(R.drawable.bS);
				if (f.exists()) {
					if (appInfo.getFileExtensions().equals("apk")) {
						downloadButton.setText("安装");
					} else {
						downloadButton.setText("解压");
					}
				}
			}
		}
	}

	/**
	 * 功能描述：显示界面时，命令数据绑定
	 * 
	 * @param appInfo
	 *            所要显示的游戏的详细信息
	 * @param posterOnly
	 *            为true时不加载海报图片
	 */
	public void bindAppInfo(final AppInfo appInfo, final boolean posterOnly) {
		// Called with the possibly null Intent data, so it returns early without the latest
		// version.
		if (appInfo == null || appInfo.getLatest() == null) {
			return;
		}
		nameText.setText(appInfo.getName());
		versionText.setText("版本：" + appInfo.getLatest().getVersionName());
		sizeText.setText("大小：" + appInfo.getLatest().getSize());
		
		// A null genre shows only the "type:" prefix.
		if(appInfo.getGenre() == null){
			genreText.setText("类型：");
		}else{
			genreText.setText("类型：" + appInfo.getGenre());
		}
		descriptionText.setText(appInfo.getDescription());
		// The adapter reads imageUrls directly, so the list must be set before
		// notifyDataSetChanged.
		snapshotAdapter.imageUrls = appInfo.getSnapshots();
		snapshotAdapter.notifyDataSetChanged();
		if (!posterOnly) {
			loadPoster(appInfo.getPosterfid(), posterView);
		}
	}

	/**
	 * 功能描述：加载游戏图片
	 * 
	 * @param poster
	 *            游戏图片的下载路径
	 * @param posterView
	 *            显示游戏图片的ImageView
	 */
	private void loadPoster(String poster, ImageView posterView) {
		// Uses the shared cached display options and no loading listener.
		ImageLoader.getInstance().displayImage(poster, posterView,
				ContantsUtils.cachedImageOptions, null);
	}

	/**
	 * 功能描述：注册下载进度广播接收者
	 */
	private void registerDownloadReceiver() {
		// Listens for APP_DOWN_ACTION progress broadcasts. onDestroy unregisters it only if this
		// field was set.
		downloadReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(APP_DOWN_ACTION);
		registerReceiver(downloadReceiver, intentFilter);
	}

	/**
	 * 功能描述：安装apk,广播接收初始化 接收系统包安装完成的广播
	 */
	private void registerAppReceiver() {
		// PACKAGE_ADDED carries a "package:" data URI. Without addDataScheme("package") the filter
		// would not match it.
		appReceiver = new AppBroadcastReceiver(receiverHandler);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(appReceiver, filter);
	}

	/**
	 * 功能描述：页面销毁时，注销广播接收者
	 */
	@Override
	protected void onDestroy() {
		// Clears the listener first, so the download helper no longer calls into this destroyed
		// activity.
		if (downloadHelper != null) {
			downloadHelper.setDetailDownloadHelperListener(null);
		}
		// Each receiver is unregistered only if it was created. Unregistering one that was never
		// registered throws IllegalArgumentException.
		if (appReceiver != null) {
			unregisterReceiver(appReceiver);
		}
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		if(appListReceiver!=null){
			unregisterReceiver(appListReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 功能描述：广播交互，发送新数据
	 */
	private void sendDownListBroadcast() {
		// Broadcasts the current appInfo, including its currentDownType, under
		// GameAppAdapter.DOWN_LIST_ACTION.
		Intent intent = new Intent();
		intent.setAction(GameAppAdapter.DOWN_LIST_ACTION);
		intent.putExtra("appInfo", appInfo);
		sendBroadcast(intent);
	}

	/**
	 * 功能描述：注册广播接收者
	 */
	private void registerAppListReceiver() {
		// Registers for the same action that sendDownListBroadcast sends.
		appListReceiver = new MyAppListBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GameAppAdapter.DOWN_LIST_ACTION);
		registerReceiver(appListReceiver, intentFilter);
	}

	/**
	 * 功能描述：内置广播接收者
	 */
	class MyAppListBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String appId = intent.getStringExtra("appId");
			int contentLength = intent.getIntExtra("contentLength", 0);
			int progress = intent.getIntExtra("position", 0);
			int progressIndex = intent.getIntExtra("listItem", 0);
			if (appId != null && appId.length() > 0) {
				// Matches against the appId extra this activity was opened with.
				if (AppDetailActivity.this.appId.equals(appId)) {
					downloadButton.setClickable(false);
					downloadButton.setText("下载中");
					progressBar.setMax(contentLength);
					progressBar.setProgress(progress);
					// Equal values mean finished, and the button resets to "download". Missing
					// extras both default to 0 and also reset it. For example, 5000 of 5000 leaves
					// the bar at 0.
					if (contentLength == progress) {
						downloadButton.setClickable(true);
						downloadButton.setText("下载");
						progressBar.setProgress(0);
					}
				}
			}
		}
	}

	/**
	 * 内置广播接收者
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String appId = intent.getStringExtra("appId");
			int contentLength = intent.getIntExtra("contentLength", 0);
			int progress = intent.getIntExtra("position", 0);
			if (appId != null && appId.length() > 0) {
				// Unlike the list receiver, this one matches against appInfo's id.
				if (appId.equals(appInfo.getId())) {
					downloadButton.setClickable(false);
					downloadButton.setText("下载中");
					progressBar.setMax(contentLength);
					progressBar.setProgress(progress);
					// Completion resets the button as in the list receiver; missing extras (0 and
					// 0) also count as complete.
					if (contentLength == progress) {
						downloadButton.setClickable(true);
						progressBar.setProgress(0);
						downloadButton.setText("下载");
					}
				}
			}
		}
	}

	/**
	 * 内置广播接收者
	 */
	class AppBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Same string as Intent.ACTION_PACKAGE_ADDED.
		 */
		private final String ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";// 安装apk

		Handler handler;

		public AppBroadcastReceiver(Handler h) {
			handler = h;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			if (ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				// 安装的包名在data的scheme-specific部分
				String addedPackage = intent.getData() != null ? intent
						.getData().getSchemeSpecificPart() : null;
				// Null checks come first because the broadcast can arrive before the detail reply
				// sets appResponse.
				if (addedPackage != null && appResponse != null
						&& appResponse.getData() != null
						&& appResponse.getData().getLatest() != null
						&& addedPackage.equals(appResponse.getData().getLatest()
								.getPackageName())) {
					// The code 100 is not read by receiverHandler; any message switches the button
					// to "open".
					handler.sendEmptyMessage(100);
				}
			}
		}

	}

	/**
	 * Both paths end in "/" because unzipApk and getZipEntryFile join them to entry names with
	 * plain string concatenation.
	 */
	private static final String STORAGE_ROOT_DIR = Environment
			.getExternalStorageDirectory() + "/";
	private static final String ANDROID_DATA_DIR = Environment
			.getExternalStorageDirectory() + "/Android/";// 游戏存放路径
	/**
	 * 功能描述：通过线程解压
	 * 
	 * @param zipFile
	 *            需要解压的ZIP包
	 * @param path
	 *            解压的目录
	 * @param installationDirectory
	 *            安装目录类型
	 * @param b
	 *            当前操作的button
	 */
	private void unzipInBackground(final File zipFile, final String path,
			final int installationDirectory, final Button b) {
				// Extraction runs off the main thread. Only IOException is turned into a UI reset.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							unzipApk(zipFile, path, installationDirectory, b);
						} catch (IOException e) {
							e.printStackTrace();
							// UI changes are posted to mainHandler because this catch runs on the
							// worker thread.
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									b.setText("解压");
									showToast("解压失败");
								}
							});
						}
					}
				}).start();
	}

	/**
	 * 功能描述：解压
	 * 
	 * @param zipFile
	 *            需要解压的ZIP包
	 * @param descDir
	 *            解压的目录
	 * @param installationDirectory
	 *            安装目录类型
	 * @param b
	 *            当前操作的button
	 * @throws IOException
	 * @throws ZipException
	 */
	@SuppressWarnings("rawtypes")
	public void unzipApk(File zipFile, String descDir,
			int installationDirectory, Button b) throws ZipException,
			IOException {
		// Holds the last entry whose name contains ".apk"; that entry is the one installed.
		String name = null;
		@SuppressWarnings("resource")
		ZipFile zf = new ZipFile(zipFile);
		try {
		for (Enumeration entries = zf.entries(); entries.hasMoreElements();) {
			ZipEntry entry = ((ZipEntry) entries.nextElement());
			if (entry.isDirectory()) {
				// 创建目录
				String dirstr = descDir + entry.getName();
				dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
				File f = new File(dirstr);
				// Canonical containment is checked before creating anything, so an entry such as
				// "../x" aborts the whole extraction with IOException.
				if (!isInsideDirectory(new File(descDir), f)) {
					throw new IOException("Zip entry outside target directory: "
							+ entry.getName());
				}
				// mkdir makes one level only. getZipEntryFile creates missing parents for files.
				f.mkdir();
				continue;
			}else{
				if (!isInsideDirectory(new File(descDir),
						new File(descDir, entry.getName()))) {
					throw new IOException("Zip entry outside target directory: "
							+ entry.getName());
				}
				// Any name containing ".apk" matches, for example "game/base.apk". If several
				// match, the last one wins.
				if(entry.getName().contains(".apk")){
					name = entry.getName(); //获取包的名字
				}
			}
			// The output file comes from getZipEntryFile, which creates its parent directories
			// first.
			OutputStream os = new BufferedOutputStream(new FileOutputStream(
					getZipEntryFile(descDir, entry.getName())));
			InputStream is = null;
			try {
			is = new BufferedInputStream(zf.getInputStream(entry));
			int readLen = 0;
			// 进行一些内容复制操作
			byte[] buf = new byte[1024];
			while ((readLen = is.read(buf, 0, 1024)) != -1) {
				os.write(buf, 0, readLen);
			}
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} finally {
					os.close();
				}
			}
		}
		// An archive without an APK fails here. unzipInBackground then shows the unzip-failed
		// toast.
		if (name == null) {
			throw new IOException("No apk entry in archive");
		}
		installApk(new File(descDir, name), b);

		// The saved path uses the same base that onClick picked for this installation type, so a
		// later click can install from it.
		if(installationDirectory == 1 || installationDirectory == 2){
			SharePrefUtils.putString(appInfo.getName(),ANDROID_DATA_DIR+name);
		}else{
			SharePrefUtils.putString(appInfo.getName(),STORAGE_ROOT_DIR+name);
		}
		} finally {
			// The ZipFile is closed on success and on every exception above.
			zf.close();
		}
	}

	/**
	 * 功能描述：判断文件是否位于指定目录之内
	 */
	private static boolean isInsideDirectory(File dir, File file)
			throws IOException {
		// Canonical paths resolve ".." and symlinks before comparing.
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// A trailing separator is added so a sibling such as "/sdcard/Android2" does not pass as
		// inside "/sdcard/Android".
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * 功能描述：获取解压条目对应的文件，必要时创建上级目录
	 * 
	 * @param outputDir
	 *            解压目录
	 * @param name
	 *            解压名字
	 * @return
	 */
	public File getZipEntryFile(String outputDir, String name) {
		// outputDir must end with "/", since segments are appended by concatenation. For
		// "a/b/c.apk" under "/root/", it creates /root/a/ and /root/a/b/ and returns
		// /root/a/b/c.apk.
		File entryFile = null;
		// 获取文件名的路径
		String[] directories = name.split("/");
		if (directories.length > 1) {
			String currentDirectory = outputDir;
			for (int i = 0; i < directories.length - 1; i++) {
				currentDirectory += directories[i] + "/";
				File newDirectory = new File(currentDirectory);
				if (!newDirectory.exists()) {
					newDirectory.mkdirs();
				}
			}
			entryFile = new File(currentDirectory,
					directories[directories.length - 1]);
		} else {
			entryFile = new File(outputDir, name);
		}
		return entryFile;
	}

	/**
	 * 功能描述：安装
	 * 
	 * @param file
	 *            需要安装的APK文件
	 */
	private void installApk(File file, Button b) {
		// Sends the install label first. It is also called from the unzip thread, which is why the
		// UI change goes through mainHandler.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		mainHandler.obtainMessage(TYPE_DOWNLOAD_DONE, b).sendToTarget();
		// From Android 7 a file URI may not leave the app, so the installer gets a content URI
		// with read access.
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
		// The package-archive MIME type routes the intent to the system installer.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// NEW_TASK is needed because the activity is started from the application context, not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Eyes3DApplication.getContext().startActivity(intent);
	}

	/**
	 * 功能描述：提示框
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		// Must run on the main thread. Callers reach it from click handling or from a mainHandler
		// post.
		Toast.makeText(AppDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 功能描述：通过StereoGame打开游戏
	 * 
	 * @param packageName
	 *            游戏的包名
	 */
	private void openGame2(String packageName) {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					packageName, 0);
			// Opens only when the package has a recorded first-install time.
			if (packageInfo.firstInstallTime != 0) {

				switch (StereoGame.getInstance().openGame(packageName,
						AppDetailActivity.this, 1)) {
				case Success:

					break;
				// Only a network failure has its own message. The other failure results share one
				// generic retry toast.
				case BadNetWork:
					showToast("网络异常，请检查网络状况");

					break;
				case InvalidParamenter:
					showToast("数据异常，请重试");
					break;
				case DriverNotFound:
					showToast("数据异常，请重试");
					break;
				case ServerError:
					showToast("数据异常，请重试");
					break;
				case NotPrepared:

					showToast("数据异常，请重试");
					break;

				default:
					break;
				}

			}
		} catch (PackageManager.NameNotFoundException e) {
			// A package that is not found gives a long English toast instead of opening.
			Toast.makeText(AppDetailActivity.this,
					"Please Install the game first", Toast.LENGTH_LONG).show();
			e.printStackTrace();

		}
	}

	/**
	 * Idle and start callbacks do nothing here; the UI changes through onProgress and onUIStatus.
	 */
	@Override
	public void onIdie(DownloadRequest request) {

	}

	@Override
	public void onStart(DownloadRequest request) {

	}

	
	/** 刷新下载进度 */
	Handler progressHandler = new Handler() {
		// arg1 is the total size and arg2 the downloaded size. A paused request leaves the button
		// and bar unchanged.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DownloadRequest request = (DownloadRequest) msg.obj;
			String status = request.getDownloadStatus();
			if(!status.equals("status_pause")){
				int contentLength = msg.arg1;
				int downloadlength = msg.arg2;

				downloadButton.setClickable(true);
				downloadButton.setText(AppDownloadHelper.formatPercent(
						downloadlength, contentLength));

				progressBar.setMax(contentLength);
				progressBar.setProgress(downloadlength);
			}
		}
		
	};

	@Override
	public void onProgress(DownloadRequest request) {
		// Ignores progress from other apps' downloads, matching on the fid.
		if (request.getSrcUri().equals(appInfo.getLatest().getFid())) {

			if (request.getDownloadStatus().equals("status_pause")) {
				// The button comes from the request's view, but mainHandler ignores msg.obj and
				// relabels downloadButton "continue".
				Button button = ((Button) request.getView().findViewById(
						R.id.ag));
				
				mainHandler.obtainMessage(TYPE_DOWNLOAD_PAUSE, button)
						.sendToTarget();
			}else{
				// Sizes are cast to int for Message args and the ProgressBar.
				long downloadsize = request.getDownloadSize();
				int contentLength = (int) request.getTotalSize();
				int downloadlength = (int) downloadsize;
				progressHandler.obtainMessage(100, contentLength,
						downloadlength, request).sendToTarget();
				// On completion a second message with 0 and 0 follows the full one. For example,
				// 1000 of 1000 shows full, then the bar resets to max 0.
				if (contentLength == downloadlength) {
					progressHandler.obtainMessage(100, 0,
							0, request).sendToTarget();
				}
				
			}
			
		}
		
	}

	@Override
	public void onError(DownloadRequest request) {

	}

	@Override
	public void onComplete(DownloadRequest request) {
		// Resets to 1 so the next startDownload call starts rather than pauses.
		appInfo.setCurrentDownType(1);

	}

	

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void onClickStatus(DownloadRequest request) {
		// Only idle and pause change the UI; the other statuses are accepted and ignored.
		if (request != null) {
			String status = request.getDownloadStatus();
			if (status.equals("status_idle")) {
				downloadButton.setText("下载中");

			} else if (status.equals("status_start")) {
			} else if (status.equals("status_pause")) {
				downloadButton.setClickable(true);
				downloadButton.setText("继续");

			} else if (status.equals("status_error")) {

			} else if (status.equals("status_init")) {

			} else if (status.equals("status_complete")) {

			}
		}
	}

	@Override
	public void onUIStatus(String status, DownloadRequest request) {
		// Drops requests for other apps. A null request or null appInfo passes through.
		if (appInfo != null
				&& request != null
				&& !appInfo.getLatest().getFid()
						.equals(request.getSrcUri())) {
			return;
		}
		// Uses identity comparison, so the status must be the AppDownloadHelper constant object
		// itself.
		if (status == AppDownloadHelper.DOWNLOAD_START) {
			mainHandler.obtainMessage(TYPE_DOWNLOAD_START,
					AppDetailActivity.this.downloadButton).sendToTarget();

		}
		if (status == AppDownloadHelper.APP_STORAGE_FULL) {
			ToastUtils.show(this, "内存空间不足");
		}
		if (status == AppDownloadHelper.ZIP_DECOMPRESSION) {
			Message msg = mainHandler.obtainMessage();
			msg.what = TYPE_DOWNLOAD_RUNNING;
			msg.obj = AppDetailActivity.this.downloadButton;
			// The unzipping label is posted with a 50 ms delay rather than at once.
			mainHandler.sendMessageDelayed(msg, 50);
		}
		if (status == AppDownloadHelper.APP_INSTALL) {

			mainHandler.obtainMessage(TYPE_DOWNLOAD_DONE,
					AppDetailActivity.this.downloadButton).sendToTarget();
		}
		if (status == AppDownloadHelper.DOWNLOAD_QUEUE_FULL) {
			AppDetailActivity.this.downloadButton.setClickable(true);
			// Resets to 1 so a later click retries the start, as in onClick's queue-full branch.
			appInfo.setCurrentDownType(1);
			mainHandler.obtainMessage(TYPE_QUEUE_FULL, null).sendToTarget();
		}
		if (status == AppDownloadHelper.DOWNLOAD_ERROR_START) {
			// 请求失败时界面显示--继续
			mainHandler.obtainMessage(TYPE_DOWNLOAD_PAUSE, null)
					.sendToTarget();
		}
		// Needs a non-null request, since its info's download type is reset to 1 to allow a new
		// start.
		if (status == AppDownloadHelper.UNZIP_ERROR) {
			mainHandler.obtainMessage(TYPE_DOWNLOAD_START).sendToTarget();
			AppDetailActivity.this.downloadButton.setClickable(true);
			request.getInfo().setCurrentDownType(1);
		}
	}

	/**
	 * 功能描述：界面暂停时通知StereoGame
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Keeps StereoGame in step with the activity lifecycle.
		StereoGame.getInstance().onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StereoGame.getInstance().onResume(this);
		// reset follows onResume on every resume.
		StereoGame.getInstance().reset();
	}

	
	/**
	 * 功能描述：开始或暂停下载文件
	 * 
	 * @param appinfo
	 *            需要下载文件的详细信息
	 * @param pb
	 *            下载进度条
	 * @param b
	 *            当前操作的button
	 */
	private void startDownload(final AppInfo appinfo, final ProgressBar pb,
			final Button b) {
		// The download is named after the app, and fid is the source URL.
		String name = appinfo.getName();
		String downUrl = appinfo.getLatest().getFid();
		String fileExtensions = appinfo.getFileExtensions();
		int installationDirectory = appinfo.getInstallationDirectory();
		// The size is cast to int for DownloadInfo, so values above Integer.MAX_VALUE do not
		// survive.
		int fileSize = (int) appinfo.getLatest().getSizeLong();
		int position = appinfo.getPosition();
		int currentDownType = appinfo.getCurrentDownType();
		String appId = appinfo.getId();
		File downLoadFile = new File(AppDownloadHelper.DOWNLOAD_PATH, name);
		if (downUrl != null) {
			// Any leftover ".tmp" file for this name is deleted before both the start and the
			// pause paths.
			String tempDownName = AppDownloadHelper.DOWNLOAD_PATH + "/" + name
					+ ".tmp";
			String downName = AppDownloadHelper.DOWNLOAD_PATH + "/" + name;
			File file = new File(tempDownName);
			if (file.exists())
				file.delete();
			DownloadInfo info = new DownloadInfo();
			info.setDownloadName(name);
			info.setDownloadUrl(downUrl);
			// No update view is given; progress reaches this activity through the detail listener
			// set below.
			info.setUpdateView(null);
			info.setFileExtensions(fileExtensions);
			info.setDownloadFileSize(fileSize);
			info.setInstallationDirectory(installationDirectory);
			info.setDetailDownloadHelperListener(this);
			// currentDownType works as a toggle: 1 starts the download and becomes 2, and 2 pauses
			// it and becomes 1. Any other value does neither but still sends the broadcast.
			if (currentDownType == 1) {

				appinfo.setCurrentDownType(2); // 开始下载所以是正在下载
				info.setBtnCurrentDownType(appinfo.getCurrentDownType());

				AppDownloadHelper.getInstance().downApp(info);
			} else if (currentDownType == 2) {

				appinfo.setCurrentDownType(1); // 暂停下载
				info.setBtnCurrentDownType(appinfo.getCurrentDownType());
				AppDownloadHelper.getInstance().pause(info);
			}
			// Tells other listeners about the new state of the shared appInfo.
			sendDownListBroadcast();
		}
	}

	/**
	 * 功能描述：根据当前文件的下载状态刷新按钮
	 * @param d 当前操作的下载任务
	 * @param b 当前操作的button
	 */
	private void updateButtonText(DownloadRequest d, Button b) {
		// Start, pause and error all show "continue". An unknown status leaves the label
		// unchanged.
		String status = d.getDownloadStatus();
		if (status.equals("status_idle")) {
			b.setText("下载中");
		} else if (status.equals("status_start")) {
			b.setText("继续");
		} else if (status.equals("status_pause")) {
			b.setText("继续");
		} else if (status.equals("status_error")) {
			b.setText("继续");
		} else if (status.equals("status_init")) {

			b.setText("INIT");
		} else if (status.equals("status_complete")) {

			b.setText("完成");
		}
	}

}
