/*
 * Runs an app detail screen. It reads the app id, name, score and an optional AppInfo from the
 * launching Intent, posts the same JSON envelope to a detail endpoint and a related-apps endpoint,
 * and fills the page once the detail response parses. One download button moves through four
 * states set by changeBtnStatus: download, downloading or paused, install, and open. The state is
 * chosen from the download helper's request for the app's URL, the installed package list and
 * whether the archive file exists. Download events arrive through the DownloadHelperListener
 * callbacks, so most view changes are posted to Handlers or runOnUiThread; bean, appInfo and
 * itemAppInfo are the state all these paths share.
 */
package com.jalredor.appstore.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.AppId;
import com.jalredor.appstore.bean.AppInfo;
import com.jalredor.appstore.bean.RelativeAppsBean;
import com.jalredor.appstore.bean.RequestInfoBase;
import com.jalredor.appstore.bean.ResponseInfoBase;
import com.jalredor.appstore.http.APIHttpCallback;
import com.jalredor.appstore.http.APIHttpUtils;
import com.jalredor.appstore.utils.AppStoreImageUtils;
import com.jalredor.appstore.utils.ContantsUtils;
import com.jalredor.appstore.utils.NetworkStatusHandler;
import com.jalredor.appstore.utils.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.jalredor.appstore.utils.SharePrefUtils;
import com.jalredor.appstore.utils.ToastUtils;
import com.jalredor.appstore.view.adapter.GameAppAdapter;
import com.jalredor.appstore.view.adapter.SnapShotsAdapter;
import com.jalredor.route.Route;
import com.jalredor.video.download.DownloadRequest;
import com.peldavex.mobile.cibn.beans.AppLatestInfo;
import com.jalredor.video.download.beans.DownloadInfo;
import com.jalredor.video.download.downHelper.AppDownloadHelper;
import com.jalredor.video.download.downHelper.DownloadHelperListener;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用详情页
 */
public class AppDetailActivity extends Activity implements View.OnClickListener,
		UpdateUIListener, DownloadHelperListener {
	/**
	 * Message codes handled by mHandler, together with UPDATE_DOWNLOAD_APP_NUM (8) below. They all
	 * share one if-chain, so a new code must not reuse 0, 1, 2, 5, 6, 7 or 8.
	 */
	private static final int SETDOWN = 0;
	private static final int SETUI = 1;
	private static final int SETBUTTON = 2;
	private static final int DOWNLOAD_QUEUE_FULL = 5;
	private static final int DOWNLOAD_ERROR_START = 6;
	private static final int DOWNLOAD_TASK_DELETE = 7;
	public static String APP_DOWN = "com.peldavex.mobile.cibn.app_down";
	private final String TAG = "AppDetailActivity";
	TextView tv_for_layoutparams;
	/**
	 * The app passed by the caller, or the loaded details when none was passed. Package
	 * broadcasts, progress matching and queryIsDownload all read it, and they do nothing while it
	 * is null.
	 */
	AppInfo itemAppInfo;
	MyAppListBroadcastReceiver appListreceiver;
	AppBroadcastReceiver mAppBroadcastReceiver;
	private static final String packageNamePath = Environment.getExternalStorageDirectory() + "/Android/";
	private static final String SDpath = Environment.getExternalStorageDirectory() + "/";
	/**
	 * Joined to the external storage root to look for a finished archive; a file found there puts
	 * the button in the install state.
	 */
	private String DOWNLOAD_PATH = "/Android/data/com.peldavex.mobile.cibn/download";
	private RelativeLayout rl_back;
	private TextView tv_game_title_title;
	private MyListView lv_relative_app;
	int UPDATE_DOWNLOAD_APP_NUM = 8;
	TextView appDetailDesc;
	private TextView tv_one_description;
	Button appDown;
	MyBroadcastReceiver receiver;
	CircleImageView appPic;
	TextView appName;
	TextView appSize;
	TextView appVersion;
	TextView addDesc;
	String currentUrl;
	private LinearLayout search_btn;
	String appId;
	/**
	 * Launch extra, compared with DownloadRequest.getAppId() in onError; it defaults to 0 when
	 * absent.
	 */
	private int requestId;
	ProgressBar appProgress;
	LoadingView loadingView;
	private RelativeLayout rl_game_title_show_download;
	private RelativeLayout resemblance;
	private RelativeLayout rl_check_all_desc;
	private GameAppAdapter gameAdapter;
	private SnapShotsAdapter mAdapter;
	private String gameName;
	FrameLayout blanket;
	private ImageView custom_banner;
	private ImageView iv_game_details_delete_download;
	private ImageView iv_game_details_download_start_pause;
	private ImageView iv_game_details_download_start;
	private ImageView iv_game_title_back;
	private ProgressBar pb_game_details_install_prepare;
	TextView tv_game_details_download_progress;
	private TextView tv_game_details_developer_name;
	private TextView tv_wxg_game_download_counts;
	private TextView tv_wxg_game_pay_method;
	private TextView tv_game_details_developer_date;
	private TextView tv_game_details_developer_version;
	private TextView tv_game_type1, tv_game_type2, tv_game_type3;
	private ImageView iv_game_details_game_type;
	private RatingBar rb_game_score;
	private String mScore;
	private TextView tv_operator_name;
	int gameCategoryId;
	private AppDownloadHelper appDownloadHelper;
	/**
	 * Detail data from the last successful load. Its currentDownType decides whether download()
	 * starts or pauses.
	 */
	AppInfo appInfo;
	private Intent mIntent;
	private TextView tv_game_title_active_num;
	private boolean isShowDesc;
	private RecyclerView rlv_wxg_game_details_photos;
	private FrameLayout fl_loading;
	private TextView tv_check_all_desc;
	private RelativeLayout rl_update_show_all;
	private boolean isShowAll;
	private TextView tv_wxg_game_details_show_all;
	private GoogleApiClient client;
	private View view_divider1;
	private View view_divider2;
	/**
	 * Parsed detail response, null until loadData succeeds; the button handler checks each level
	 * before using it.
	 */
	ResponseInfoBase<AppInfo> bean;
	/**
	 * Free external space in KiB: bytes / 1024 as long integer division, then cast to float.
	 */
	private float availableBlocks;
	long blockSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eZ);
		// Extras are read before initView, which shows gameName at once and turns mScore into
		// stars.
		mIntent = getIntent();
		appId = mIntent.getStringExtra("appId");
		requestId = mIntent.getIntExtra("requestId", 0);
		gameName = mIntent.getStringExtra("appname");
		mScore = mIntent.getStringExtra("game_score");
		itemAppInfo = (AppInfo) mIntent.getSerializableExtra("appInfo");
		initView();
		// Both requests are asynchronous; the button state is only resolved when the detail
		// response reaches initData.
		loadData();
		loadRelativeApps();
		// Registered here and removed in onDestroy; from now on download callbacks may touch the
		// views.
		AppDownloadHelper.getInstance().addListener(this);
		registerAppInstallReceiver();
		// Taken once at start; the button handler reads the free space again on every press.
		blockSize = getBlockSize();
		availableBlocks = (float) (blockSize / 1024);
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	private void initView() {
		appPic = (CircleImageView) findViewById(R.id.fP);
		appName = (TextView) findViewById(R.id.qY);
		// Shows the name from the Intent while the detail request is still pending.
		appName.setText(gameName);
		appSize = (TextView) findViewById(R.id.si);
		tv_wxg_game_download_counts = (TextView) findViewById(R.id.sc);
		tv_wxg_game_pay_method = (TextView) findViewById(R.id.sd);
		tv_one_description = (TextView) findViewById(R.id.rs);
		rlv_wxg_game_details_photos = (RecyclerView) findViewById(R.id.nj);
		appDetailDesc = (TextView) findViewById(R.id.sa);
		tv_wxg_game_details_show_all = (TextView) findViewById(R.id.sb);
		tv_game_title_title = (TextView) findViewById(R.id.rb);
		rl_game_title_show_download = (RelativeLayout) findViewById(R.id.mM);
		fl_loading = (FrameLayout) findViewById(R.id.dD);
		blanket = (FrameLayout) findViewById(R.id.bk);
		initLoading(fl_loading);
		rl_back = (RelativeLayout) findViewById(R.id.mC);
		iv_game_details_game_type = (ImageView) findViewById(R.id.fO);
		custom_banner = (ImageView) findViewById(R.id.cv);
		tv_check_all_desc = (TextView) findViewById(R.id.qA);
		tv_operator_name = (TextView) findViewById(R.id.ru);
		resemblance = (RelativeLayout) findViewById(R.id.mU);
		rl_check_all_desc = (RelativeLayout) findViewById(R.id.mE);
		search_btn = (LinearLayout) findViewById(R.id.aS);
		rl_update_show_all = (RelativeLayout) findViewById(R.id.ne);
		lv_relative_app = (MyListView) findViewById(R.id.hL);
		search_btn.setVisibility(View.VISIBLE);
		rl_check_all_desc.setOnClickListener(this);
		resemblance.setOnClickListener(this);
		rl_update_show_all.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		view_divider1 = (View) findViewById(R.id.tk);
		view_divider2 = (View) findViewById(R.id.tl);
		rb_game_score = (RatingBar) findViewById(R.id.mk);
		if (mScore != null) {
			// Integer division runs before the float one: "87" gives 87 / 10 = 8, then 8 / 2.0 =
			// 4.0 stars, so the last digit is dropped. A non-numeric score throws
			// NumberFormatException.
			float score = Integer.parseInt(mScore) / 10 / 2.0F;
			rb_game_score.setRating(score);
		}
		iv_game_details_delete_download = (ImageView) findViewById(R.id.fL);
		iv_game_details_delete_download.setOnClickListener(this);
		appProgress = (ProgressBar) findViewById(R.id.iL);
		tv_game_details_download_progress = (TextView) findViewById(R.id.qX);
		pb_game_details_install_prepare = (ProgressBar) findViewById(R.id.iM);
		iv_game_details_download_start_pause = (ImageView) findViewById(R.id.fN);
		iv_game_details_download_start_pause.setOnClickListener(this);
		iv_game_details_download_start = (ImageView) findViewById(R.id.fM);
		iv_game_details_download_start.setOnClickListener(this);
		appDown = (Button) findViewById(R.id.bC);
		appDown.setOnClickListener(this);
		tv_game_type1 = (TextView) findViewById(R.id.rc);
		tv_game_type2 = (TextView) findViewById(R.id.rd);
		tv_game_type3 = (TextView) findViewById(R.id.re);
		tv_game_details_developer_name = (TextView) findViewById(R.id.qV);
		tv_game_details_developer_date = (TextView) findViewById(R.id.qU);
		tv_game_details_developer_version = (TextView) findViewById(R.id.qW);
		tv_for_layoutparams = (TextView) findViewById(R.id.qS);
		mAdapter = new SnapShotsAdapter(this);
		rlv_wxg_game_details_photos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
				false));
		rlv_wxg_game_details_photos.setAdapter(mAdapter);
		tv_game_title_title.setText(gameName);
		rl_back.setOnClickListener(this);
		rl_game_title_show_download.setOnClickListener(this);
		tv_game_title_active_num = (TextView) findViewById(R.id.ra);
		// Shows the unfinished-task badge straight away, before any download callback arrives.
		setDownloadTask();
	}

	/**
	 * Description: 初始化加载条
	 */
	private void initLoading(FrameLayout fl_loading) {
		loadingView = new LoadingView(this);
		// On retry the blanket covers the page again and both requests rerun; loadData hides the
		// blanket only after a usable response.
		loadingView.attachTo(fl_loading).setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				blanket.setVisibility(View.VISIBLE);
				// 处理加载
				loadingView.setState(LoadingState.STATE_LOADING);
				loadData();
				loadRelativeApps();
			}
		}).initView();
	}

	/**
	 * Description: 查看活动的任务数量并设置红点
	 */
	final void setDownloadTask() {
		// The helper's unfinished requests; zero hides the badge, otherwise the count is shown as
		// text, e.g. three requests show "3".
		List activeTask = AppDownloadHelper.getInstance().getUnfinishedRequests(2);
		if (activeTask.size() <= 0) {
			tv_game_title_active_num.setVisibility(View.GONE);
		} else {
			tv_game_title_active_num.setVisibility(View.VISIBLE);
			tv_game_title_active_num.setText(activeTask.size() + "");
		}
	}

	@SuppressWarnings("deprecation")
	private long getBlockSize() {
		// Free bytes on external storage as block size times available blocks, e.g. 4096 × 250000
		// = 1,024,000,000. Both int getters are widened to long before multiplying, so the product
		// does not overflow.
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = sf.getBlockSize(); // 块大小,单位byte
		long blockCount = sf.getAvailableBlocks(); // 块数量
		return blockSize * blockCount;
	}

	@Override
	public void onClick(View v) {
		// Free space is rechecked on each press and compared in KiB against the latest version's
		// getSizeLong. When space is short, only the toast runs, so even an installed app is not
		// opened.
		if (v.getId() == R.id.bC) {
			availableBlocks = (float) (getBlockSize() / 1024);
			if (bean != null && bean.getData() != null && bean.getData().getLatest() != null
					&& availableBlocks < bean.getData().getLatest().getSizeLong()) {
				ToastUtils.showToastOnThread(this, "内存空间不足");
			} else if (bean != null && bean.getData() != null && bean.getData().getLatest() != null
					&& bean.getData().getLatest().getPackageName() != null
					&& bean.getData().getLatest().getPackageName().length() != 0) {
				// Reached only with a non-empty package name. While the label reads "等待"
				// (waiting), the press is ignored. An installed package is launched; for a missing
				// one, a valid archive is installed before any new download is tried.
				if (((Button) v).getText().equals("等待")) {} else if (!isAppInstalled(this, bean.getData().getLatest()
						.getPackageName())) {
					// The archive name is the last URL segment, e.g. ".../apk/game.apk" gives
					// "game.apk". String.split drops trailing empty parts, so a trailing slash
					// still yields the last real segment.
					String[] downUrl = bean.getData().getLatest().getFid().split("/");
					String name = downUrl[downUrl.length - 1];
					// Checked under AppDownloadHelper.downloadDir; an invalid or absent archive
					// leads to download(), but only when the network is up.
					if (!PackageInfoUtils.isArchiveValid(this, AppDownloadHelper.downloadDir + "/" +name)) {
						if (!NetworkStatusHandler.isNetworkConnected(this)) {
							ToastUtils.showDefaultToast(this);
						} else {
							download(bean.getData(), appProgress, appDown);
						}
					}else {
						installApk(new File(AppDownloadHelper.downloadDir,name),(Button)v);
					}
				} else {
					// 启动已安装的应用
					Intent intent = new Intent();
					// getLaunchIntentForPackage returns null for a package with no launchable
					// activity, and the press then does nothing.
					intent = getPackageManager().getLaunchIntentForPackage(bean.getData().getLatest().getPackageName());
					if (intent == null) {
						return;
					}
					// Opens the app in its own task, which is brought forward and reset to its
					// root if needed.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(intent);
				}
			}
		} else if (v.getId() == R.id.mC) {
			finish();
		} else if (v.getId() == R.id.mM) {// 查看下载列表
			toDownloadActivity();
		} else if (v.getId() == R.id.ne) {
			// Toggles the change log between three lines and full text; the flag flips after the
			// views change, so false means it is collapsed now.
			if (!isShowAll) {
				tv_for_layoutparams.setEllipsize(null);
				tv_for_layoutparams.setSingleLine(false);
				tv_wxg_game_details_show_all.setBackgroundResource(R.drawable.cp);
			} else {
				tv_for_layoutparams.setLines(3);
				tv_wxg_game_details_show_all.setBackgroundResource(R.drawable.dN);
			}
			isShowAll = (isShowAll == false) ? true : false;
		}
		// 检查开发者原文
		else if (v.getId() == R.id.mE) {
			// Same toggle for the description text, driven by isShowDesc.
			if (!isShowDesc) {
				appDetailDesc.setEllipsize(null);
				tv_check_all_desc.setBackgroundResource(R.drawable.cp);
				appDetailDesc.setSingleLine(false);
				Log.e("TAG", "显示全文");
			} else {
				appDetailDesc.setLines(3);
				tv_check_all_desc.setBackgroundResource(R.drawable.dN);
				Log.e("TAG", "隐藏全文");
			}
			isShowDesc = (isShowDesc == false) ? true : false;
		}
		// 继续下载
		else if (v.getId() == R.id.fN) {
			// This icon shows while a download runs (see changeBtnStatus). download() starts or
			// pauses according to appInfo's currentDownType, not by which icon was tapped;
			// afterwards the start icon replaces this one. bean must already be loaded here.
			if (!NetworkStatusHandler.isNetworkConnected(this)) {
				ToastUtils.showDefaultToast(this);
			} else {
				download(bean.getData(), appProgress, appDown);
				iv_game_details_download_start_pause.setVisibility(View.GONE);
				iv_game_details_download_start.setVisibility(View.VISIBLE);
			}
		}
		// 开始下载
		else if (v.getId() == R.id.fM) {
			// This icon shows while paused or after an error. The same download() toggle runs, and
			// the pause icon comes back.
			if (!NetworkStatusHandler.isNetworkConnected(this)) {
				ToastUtils.showDefaultToast(this);
			} else {
				download(bean.getData(), appProgress, appDown);
				iv_game_details_download_start_pause.setVisibility(View.VISIBLE);
				iv_game_details_download_start.setVisibility(View.GONE);
			}
		}
		// 删除正在下载的任务
		else if (v.getId() == R.id.fL) {
			// Nothing is deleted until the dialog's confirm button is pressed.
			showDeleteDialog();
		}
		// 重新加载喜爱数据
		else if (v.getId() == R.id.mU) {
			// Reloads only the related apps; the detail data is left untouched.
			if (!NetworkStatusHandler.isNetworkConnected(this)) {
				ToastUtils.showDefaultToast(this);
			} else {
				loadRelativeApps();
			}
		}
		// 查看搜索
		else if (v.getId() == R.id.aS) {
			// Opens the search screen through the router with a default search index of 1.
			Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/search/engine")
					.putExtra("default_search_index", 1).open(this);
		}
	}

	/**
	 * Description: 跳转至AppDownloadManagerActivity
	 */
	private void toDownloadActivity() {
		// Reuses the launching Intent, so its extras such as appId travel to the download manager;
		// mIntent itself is retargeted by setClass.
		if (mIntent == null) {
			mIntent = new Intent();
		}
		mIntent.setClass(this, AppDownloadManagerActivity.class);
		startActivity(mIntent);
	}

	/**
	 * Description: 查看该包名是否已在系统中安装
	 * 
	 * @param context
	 * @param packagename
	 */
	private boolean isAppInstalled(Context context, String packagename) {
		// getPackageInfo throws NameNotFoundException for an absent package, which leaves
		// packageInfo null and returns false.
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 没有安装
		}
		if (packageInfo != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Description: 返回父类RequestInfoBase的json
	 */
	private String getParams_2() {
		// Builds the envelope both endpoints share: a fresh sequence id, the terminal number and
		// the client version name. Session, user and terminal ids come from positions 0, 1 and 2
		// of getRequestIds(), which must hold at least three entries. The data part carries only
		// appId.
		RequestInfoBase<AppId> requegetParamsstInfoBase = new RequestInfoBase<>();
		requegetParamsstInfoBase.setSeqId(SharePrefUtils.nextSeqId());
		requegetParamsstInfoBase.setTermNo(PhoneInfoUtils.getTermNo(AppStoreInit.getContext()));
		requegetParamsstInfoBase.setCliver(PackageInfoUtils.getVersionName(AppStoreInit.getContext()));
		String[] requestIds = SharePrefUtils.getRequestIds();
		requegetParamsstInfoBase.setSessionId(requestIds[0]);
		requegetParamsstInfoBase.setUserId(requestIds[1]);
		requegetParamsstInfoBase.setTermId(requestIds[2]);

		AppId appd = new AppId();
		appd.appId = appId;
		requegetParamsstInfoBase.setData(appd);

		// Serialised with AppId as the data type; each call consumes a new sequence id, so the two
		// requests differ in seqId.
		return requegetParamsstInfoBase.toJson(AppId.class);
	}

	/**
	 * Description: 加载应用详情数据
	 */
	final void loadData() {
		APIHttpUtils.getInstance().postJson("getApplication_4_0", getParams_2(), new APIHttpCallback() {

			@Override
			public void onResponse(String result, HttpException error, String msg) {
				// The callback decides from result alone. An empty string, or a response without
				// data or latest, shows the empty state. A full one hides the blanket, dismisses
				// loading and runs initData.
				if (result.equals("")) {
					loadingView.setState(LoadingState.STATE_EMPTY);
				} else {
					bean = new ResponseInfoBase<>();
					// The placeholder above is replaced at once; the check below also covers a
					// null parse result.
					bean = ResponseInfoBase.fromJson(result, AppInfo.class);
					if (bean != null && bean.getData() != null && bean.getData().getLatest() != null) {
						blanket.setVisibility(View.GONE);
						loadingView.setState(LoadingState.STATE_DISMISS);
						initData();
					} else {
						loadingView.setState(LoadingState.STATE_EMPTY);
					}
				}
			}
		});
	}

	/**
	 * Description: 获取关联APP的数据
	 */
	final void loadRelativeApps() {
		// Posts the same envelope to getYouLike. An empty result, a null parse or a missing list
		// leave the current related apps as they are, with no message shown.
		APIHttpUtils.getInstance().postJson("getYouLike", getParams_2(), new APIHttpCallback() {
			@Override
			public void onResponse(String result, HttpException error, String msg) {
				if (!result.equals("")) {
					ResponseInfoBase<RelativeAppsBean> responseInfoBase = new ResponseInfoBase<>();
					responseInfoBase = ResponseInfoBase.fromJson(result, RelativeAppsBean.class);
					if (responseInfoBase != null && responseInfoBase.getData() != null) {
						if (responseInfoBase.getData().getAppArray() != null) {
							List<AppInfo> beans = responseInfoBase.getData().getAppArray();
							setRelativeAppsList(beans);
						}
					}
				}

			}
		});
	}

	/**
	 * 获取应用详情数据，设置相关内容
	 */
	final void initData() {
		currentUrl = bean.getData().getLatest().getFid();// 下载链接
		initView(bean.getData(), false);
		// 保留之前记录的下载状态
		if(appInfo != null){
			// Only happens on a reload, e.g. after retry, because appInfo is null when the first
			// response arrives.
			bean.getData().setCurrentDownType(appInfo.getCurrentDownType());
		}
		// Must be set before initBtnStatus, since changeBtnStatus returns early while appInfo is
		// null.
		appInfo = bean.getData();
		// opened by route (home, discover) with only appId: progress and install state follow the loaded app
		if (itemAppInfo == null) {
			itemAppInfo = appInfo;
		}
		// Resolves the button from the download request, the installed package and the archive
		// file.
		initBtnStatus();
	}

	/**
	 * Description: 设置关联喜爱的具体数据
	 */
	final void setRelativeAppsList(List<AppInfo> beans) {
		// Keeps at most three entries by clearing the tail in place, e.g. five apps leave indices
		// 0 to 2; the caller's list is changed.
		if (beans.size() > 3) {
			beans.subList(3, beans.size()).clear();
		}
		// 之前没有数据
		if (gameAdapter == null) {
			// The first response creates the adapter, and later ones from the reload button refill
			// it. Both paths cast to ArrayList, so the parsed list must be one.
			gameAdapter = new GameAppAdapter(this, lv_relative_app, -1, this, 1);
			gameAdapter.infos = (ArrayList<AppInfo>) beans;
			gameAdapter.saveItemPositionInfo(null);
			lv_relative_app.setAdapter(gameAdapter);
		} else {
			gameAdapter.saveItemPositionInfo(null);
			gameAdapter.setData((ArrayList<AppInfo>) beans,null);
		}
	}

	/**
	 * Description: 初始化视图
	 */
	public void initView(AppInfo info, boolean needDownApp) {
		// Returns without changes when info or its latest version is missing.
		if (info == null || info.getLatest() == null) {
			return;
		}
		appName.setText(info.getName());
		Log.e(TAG, "initView:getOnedescription " + info.getOnedescription());
		tv_one_description.setText(info.getOnedescription());
		appSize.setText(info.getLatest().getSize());
		view_divider1.setVisibility(View.VISIBLE);
		// Counts of 100000 or more are shown in units of 万 (ten thousand) with integer division:
		// 1,234,567 becomes "123万次下载", and 99,999 stays "99999次下载". An empty count shows 0.
		long downloadCounts = 0;
		if (!(Model.getInstance().isEmpty(info.getDownloadnum()))) {
			downloadCounts = Long.parseLong(info.getDownloadnum());
		}
		if (downloadCounts >= 100000) {
			downloadCounts /= 10000;
			tv_wxg_game_download_counts.setText(downloadCounts + "万次下载");
		} else {
			tv_wxg_game_download_counts.setText(downloadCounts + "次下载");
		}
		// 游戏类型
		showGameTypeIcon(bean.getData().getGametype(), iv_game_details_game_type);
		// The game type icon above reads bean, which initData passes in as info. The stars use the
		// same formula as for the Intent score, e.g. 90 → 9 → 4.5, but here the score has no null
		// check and must be numeric.
		float score = Integer.parseInt(info.getScore()) / 10 / 2.0F;
		rb_game_score.setRating(score);
		Log.e("TAG", "应用自身的score评分为" + info.getScore());
		// 应用预览图
		mAdapter.refresh(info.getSnapshots());
		appDetailDesc.setText(info.getContent());
		tv_for_layoutparams.setText(info.getChangeLog());
		// Texts longer than three lines are cut to three and get an expand control; shorter ones
		// hide it.
		if (appDetailDesc.getLineCount() > 3) {
			appDetailDesc.setLines(3);
			rl_check_all_desc.setVisibility(View.VISIBLE);
			tv_check_all_desc.setVisibility(View.VISIBLE);
		} else {
			rl_check_all_desc.setVisibility(View.GONE);
			tv_check_all_desc.setVisibility(View.GONE);
		}
		if (tv_for_layoutparams.getLineCount() > 3) {
			tv_for_layoutparams.setLines(3);
			rl_update_show_all.setVisibility(View.VISIBLE);
			tv_wxg_game_details_show_all.setVisibility(View.VISIBLE);
		} else {
			rl_update_show_all.setVisibility(View.GONE);
			tv_wxg_game_details_show_all.setVisibility(View.GONE);
		}
		// A blank provider, version or date leaves whatever text the layout had; blank type tags
		// are hidden instead.
		if (!(Model.getInstance().isEmpty(info.getProvider()))) {
			tv_game_details_developer_name.setText(info.getProvider());
		}
		if (!(Model.getInstance().isEmpty(info.getVersionCode()))) {
			tv_game_details_developer_version.setText(info.getVersionCode());
		}
		if (!(Model.getInstance().isEmpty(info.getType1()))) {
			tv_game_type1.setText(info.getType1());
			tv_game_type1.setVisibility(View.VISIBLE);
		} else {
			tv_game_type1.setVisibility(View.GONE);
		}
		if (!(Model.getInstance().isEmpty(info.getType2()))) {
			tv_game_type2.setText(info.getType2());
			tv_game_type2.setVisibility(View.VISIBLE);
		} else {
			tv_game_type2.setVisibility(View.GONE);
		}
		if (!(Model.getInstance().isEmpty(info.getType3()))) {
			tv_game_type3.setText(info.getType3());
			tv_game_type3.setVisibility(View.VISIBLE);
		} else {
			tv_game_type3.setVisibility(View.GONE);
		}
		if (!(Model.getInstance().isEmpty(info.getUpdatedAt()))) {
			tv_game_details_developer_date.setText(info.getUpdatedAt());
		}
		// The update-days text also reveals the second divider. When it is blank, the text is
		// cleared but the divider keeps its previous visibility.
		if (!(Model.getInstance().isEmpty(info.getUpdateDays()))) {
			tv_wxg_game_pay_method.setText(info.getUpdateDays());
			view_divider2.setVisibility(View.VISIBLE);
		} else {
			tv_wxg_game_pay_method.setText("");
		}
		AppStoreImageUtils.displayPoster(appPic, info.getIconfid());
	}

	/**
	 * Uses the shared banner display options; initBtnStatus passes an empty string when no poster
	 * is set.
	 */
	private void loadImage(String url, ImageView request) {
		ImageLoader.getInstance().displayImage(url, request, ContantsUtils.bannerDisplayOptions, null);
	}

	/**
	 * Description: 判断游戏类型，给出相应的游戏类型的图标
	 */
	private void showGameTypeIcon(String gameType, ImageView iv_game_details_game_type2) {
		// Only types "2" and "3" get an icon; any other value hides it. A null gameType throws
		// NullPointerException, since a String switch calls hashCode.
		switch (gameType) {
			case "2":
				iv_game_details_game_type2.setImageResource(R.drawable.dX);
				iv_game_details_game_type2.setVisibility(View.VISIBLE);
				break;
			case "3":
				iv_game_details_game_type2.setImageResource(R.drawable.dZ);
				iv_game_details_game_type2.setVisibility(View.VISIBLE);
				break;
			default:
				iv_game_details_game_type2.setVisibility(View.GONE);
				break;
		}

	}

	@Override
	public void updateUI() {
		// Refreshes the badge directly, so it expects the UI thread. updateUIOnDownloadCompleted
		// posts through mHandler instead.
		setDownloadTask();
	}

	@Override
	public void updateUIOnDownloadCompleted() {
		mHandler.obtainMessage(UPDATE_DOWNLOAD_APP_NUM).sendToTarget();
	}

	/**
	 * Description: 注册应用安装和卸载的广播
	 */
	private void registerAppInstallReceiver() {
		// handler turns any message into the open state; this receiver is unregistered in
		// onDestroy.
		mAppBroadcastReceiver = new AppBroadcastReceiver(handler);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// The package scheme is needed because package broadcasts carry a package: URI, and a
		// filter without a scheme would match none of them.
		filter.addDataScheme("package");
		registerReceiver(mAppBroadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// The listener is removed first, so no download callback reaches views being torn down.
		// Each receiver is unregistered only if it exists, since unregistering an unknown receiver
		// throws IllegalArgumentException.
		AppDownloadHelper.getInstance().removeListener(this);
		if (mAppBroadcastReceiver != null) {
			unregisterReceiver(mAppBroadcastReceiver);
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (appListreceiver != null) {
			unregisterReceiver(appListreceiver);
		}
		if (gameAdapter != null) {
			gameAdapter.onRecycle();
		}
		super.onDestroy();
	}

	/**
	 * Description: 应用安装完毕或移除
	 */
	class AppBroadcastReceiver extends BroadcastReceiver {
		Handler handler;

		public AppBroadcastReceiver(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onReceive(final Context context, Intent intent) {

			Log.e(TAG, "onReceive:ADD_APP ");
			String action = intent.getAction();
			// Before any app data exists there is nothing to compare against, so both broadcasts
			// are ignored.
			if (itemAppInfo == null) {
				return;
			}
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				// The data URI is package:<name>, so its scheme-specific part is the package name.
				String packageName = intent.getData().getSchemeSpecificPart(); // 得到安装的应用包名
				if (packageName.toString().equals(itemAppInfo.getLatest().getPackageName())) {
					changeBtnStatus(4, null);
				}
			}
			if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				// A removal re-derives the button: install when the archive is still under
				// DOWNLOAD_PATH, otherwise download.
				String[] downUrl = itemAppInfo.getLatest().getFid().split("/");
				String name = downUrl[downUrl.length - 1];
				boolean isAvaiable = false;
				File file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH, name);
				if (file.exists()) {
					isAvaiable = true;
				} else {
					isAvaiable = false;
				}
				if (isAvaiable) {
					changeBtnStatus(3, null);
				} else {
					changeBtnStatus(1, null);
				}
			}
		}
	};

	/**
	 * Handles progress broadcasts for the app id given to this screen. While a download runs, the
	 * button reads "等待" (waiting) and is disabled; when position reaches contentLength, it returns
	 * to "下载" with an empty bar.
	 */
	class MyAppListBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String appId = intent.getStringExtra("appId");
			int contentLength = intent.getIntExtra("contentLength", 0);
			int position = intent.getIntExtra("position", 0);
			int listItem = intent.getIntExtra("listItem", 0);
			// E.g. contentLength 2048 and position 512 show a quarter-full bar. Missing extras
			// default both to 0, which counts as finished.
			if (appId != null && appId.length() > 0 && AppDetailActivity.this.appId.equals(appId)) {
				appDown.setClickable(false);
				appDown.setText("等待");
				appProgress.setMax(contentLength);
				appProgress.setProgress(position);
				if (contentLength == position) {
					appDown.setClickable(true);
					appDown.setText("下载");
					appProgress.setProgress(0);
				}
			}
		}
	}

	/**
	 * Same handling as MyAppListBroadcastReceiver, but matched against the loaded appInfo id, so
	 * appInfo must be non-null when a broadcast arrives.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String appId = intent.getStringExtra("appId");
			int contentLength = intent.getIntExtra("contentLength", 0);
			int position = intent.getIntExtra("position", 0);
			if (appId != null && appId.length() > 0 && appId.equals(appInfo.getId())) {
				appDown.setClickable(false);
				appDown.setText("等待");
				appProgress.setMax(contentLength);
				appProgress.setProgress(position);
				if (contentLength == position) {
					appDown.setClickable(true);
					appProgress.setProgress(0);
					appDown.setText("下载");
				}
			}
		}
	}

	/**
	 * Created during activity construction on the main thread, so it uses the main Looper and
	 * every case runs on the UI thread. Each message first makes the button clickable again.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			appDown.setClickable(true);
			// 下载
			if (msg.what == SETDOWN) {
				appDown.setText("下载");
				appDown.setClickable(true);
			}
			// 解压
			else if (msg.what == SETUI) {
				// Shows "解压中" (decompressing); onUIStatus sends this code with a 50 ms delay.
				appDown.setText("解压中");
			}
			// 安装
			else if (msg.what == SETBUTTON) {
				// Switches to the install state; installApk also sends this code before starting
				// the installer.
				appDown.setClickable(true);
				changeBtnStatus(3, null);
			} else if (msg.what == DOWNLOAD_QUEUE_FULL) {
				// Sent when the helper reports its queue full; the toast states a limit of two
				// parallel tasks.
				ToastUtils.showToastOnThread(AppDetailActivity.this, "同时下载的任务不能超过2个");
			} else if (msg.what == DOWNLOAD_ERROR_START) {
				// An error on start leaves the label reading "继续" (continue).
				appDown.setText("继续");
			} else if (msg.what == DOWNLOAD_TASK_DELETE) {
				appDown.setClickable(true);
				// After a delete, the button falls back to the download state.
				changeBtnStatus(1, null);
			} else if (msg.what == UPDATE_DOWNLOAD_APP_NUM) {
				setDownloadTask();
			}

		}
	};

	/**
	 * Passed to AppBroadcastReceiver; any message, whatever its code, shows the open state.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			changeBtnStatus(4, null);
		}
	};

	/**
	 * Receives progress from onProgress: obj is the DownloadRequest, arg1 the total size and arg2
	 * the downloaded size. Paused requests only switch icons, deleted ones change nothing, and
	 * every other status also sets the text and bar, e.g. arg1 1000 and arg2 250 show 250 of 1000.
	 */
	Handler prograssHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DownloadRequest mRequest = (DownloadRequest) msg.obj;
			if (mRequest.getDownloadStatus().equals("status_pause")) {
				changeBtnStatus(2, mRequest.getDownloadStatus());
			} else if (mRequest.getDownloadStatus().equals("status_delete")) {} else {
				int totalSize = msg.arg1;
				int downloadSize = msg.arg2;
				changeBtnStatus(2, mRequest.getDownloadStatus());
				appDown.setClickable(true);
				tv_game_details_download_progress.setText(AppDownloadHelper.formatProgress(downloadSize, totalSize));
				appProgress.setMax(totalSize);
				appProgress.setProgress(downloadSize);
			}
		}
	};

	@Override
	public void onIdie(DownloadRequest req) {}

	@Override
	public void onStart(DownloadRequest req) {}

	@Override
	public void onProgress(DownloadRequest req) {
		// Matches by download URL against itemAppInfo and skips paused requests.
		String url = req.getSrcUri();
		if (itemAppInfo != null && url.equals(itemAppInfo.getLatest().getFid())) {
			if (!req.getDownloadStatus().equals("status_pause")) {
				long downSize = req.getDownloadSize();
				// Sizes are narrowed to int for the Message arguments; values above 2,147,483,647
				// wrap around.
				int totalSize = (int) req.getTotalSize();
				int downloadSize = (int) downSize;
				prograssHandler.obtainMessage(100, totalSize, downloadSize, req).sendToTarget();
				// On completion a second message with both sizes 0 follows, so the bar ends at 0
				// of 0.
				if (totalSize == downloadSize) {
					prograssHandler.obtainMessage(100, 0, 0, req).sendToTarget();
				}
			}
		}
	}

	@Override
	public void onError(final DownloadRequest req) {
		// download callbacks come on the download thread; the views change on the UI thread
		runOnUiThread(new Runnable() {
			public void run() {
				// Either match is enough: the requestId extra against the request's app id, or the
				// URL against itemAppInfo. The paused state then shows the start icon, so a tap
				// resumes.
				if (req.getAppId() == requestId
						|| (itemAppInfo != null && itemAppInfo.getLatest().getFid().equals(req.getSrcUri()))) {
					changeBtnStatus(2, "status_pause");
				}
			}
		});
	}

	@Override
	public void onComplete(DownloadRequest req) {
		// Resets the toggle so the next download() call starts. This write happens on the callback
		// thread, while the badge refresh is posted to the UI thread.
		if (appInfo != null && appInfo.getLatest().getFid().equals(req.getSrcUri())) {
			appInfo.setCurrentDownType(AppInfo.DOWNLOAD_START);
		}
		runOnUiThread(new Runnable() {
			public void run() {
				setDownloadTask();
			}
		});
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void onClickStatus(DownloadRequest req) {
		// appInfo must be loaded, as it is dereferenced before the URL check. Only idle and pause
		// change the label; the other statuses just refresh the badge.
		if (req != null && appInfo.getLatest().getFid().equals(req.getSrcUri())) {
			String status = req.getDownloadStatus();
			setDownloadTask();
			if (status.equals("status_idle")) {
				appDown.setText("等待");
			} else if (status.equals("status_start")) {} else if (status.equals("status_pause")) {
				appDown.setClickable(true);
				appDown.setText("继续");
			} else if (status.equals("status_error")) {} else if (status.equals("status_init")) {} else if (status
					.equals("status_complete")) {}
		}
	}

	@Override
	public void onUIStatus(String info, DownloadRequest req) {
		// Skipped only when appInfo and req are both present and their URLs differ; if either is
		// null, the event is handled. Statuses are compared with ==, so the helper must pass its
		// own constant strings, not equal copies.
		if (appInfo != null && req != null && !appInfo.getLatest().getFid().equals(req.getSrcUri())) {} else {
			if (info == AppDownloadHelper.downloadStart) {
				mHandler.obtainMessage(SETDOWN, appDown).sendToTarget();
			}

			if (info == AppDownloadHelper.appStorageFull) {
				ToastUtils.showToastOnThread(this, "内存空间不足");
			}

			if (info == AppDownloadHelper.zipDecompression) {
				Message msg = mHandler.obtainMessage();
				msg.what = SETUI;
				msg.obj = appDown;
				// Sent with a 50 ms delay; a message sent without delay after this one can still
				// run before it.
				mHandler.sendMessageDelayed(msg, 50);
			}

			if (info == AppDownloadHelper.appInstall) {
				mHandler.obtainMessage(SETBUTTON, appDown).sendToTarget();
			}

			if (info == AppDownloadHelper.downloadQueueFull) {
				runOnUiThread(new Runnable() {
					public void run() {
						appDown.setClickable(true);
					}
				});
				// Queue full: the toggle is reset so the next press tries to start again.
				if (appInfo != null) {
					appInfo.setCurrentDownType(AppInfo.DOWNLOAD_START);
				}
				mHandler.obtainMessage(DOWNLOAD_QUEUE_FULL, null).sendToTarget();
			}

			if (info == AppDownloadHelper.downloadErrorStart) {
				mHandler.obtainMessage(DOWNLOAD_ERROR_START, null).sendToTarget();
			}

			if (info == AppDownloadHelper.unzipError) {
				mHandler.obtainMessage(SETDOWN).sendToTarget();
				runOnUiThread(new Runnable() {
					public void run() {
						appDown.setClickable(true);
					}
				});
				// Sets the type on the request's own info to 1, separately from appInfo; req must
				// be non-null here.
				req.getInfo().setCurrentDownType(1);
			}

			// Delete: unlock the button, fall back to the download state through
			// DOWNLOAD_TASK_DELETE, and refresh the badge.
			if (info == AppDownloadHelper.downloadTaskDelete) {
				runOnUiThread(new Runnable() {
					public void run() {
						appDown.setClickable(true);
					}
				});
				mHandler.obtainMessage(DOWNLOAD_TASK_DELETE, null).sendToTarget();
				runOnUiThread(new Runnable() {
					public void run() {
						setDownloadTask();
					}
				});
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Each return to the screen, e.g. from the installer or the download manager, rebuilds the
		// button from the helper and the disk, then updates the badge.
		super.onResume();
		queryIsDownload();
		setDownloadTask();
	}

	/**
	 * Description: 判断应用是否下载，投入使用
	 */
	private void queryIsDownload() {
		// Does nothing while itemAppInfo is null, as on the first resume when only an appId was
		// passed; initData resolves the button later.
		if (itemAppInfo != null) {
			DownloadRequest mRequest = AppDownloadHelper.getInstance().findRequestByUrl(
					itemAppInfo.getLatest().getFid());
			if (null != mRequest) {
				// Pause and error show the start icon, start shows the pause icon, and complete
				// shows install. Idle, init and any other status leave the button as it was.
				String btnStatus = mRequest.getDownloadStatus();
				if (btnStatus.equals("status_pause") || btnStatus.equals("status_error")) {
					changeBtnStatus(2, btnStatus);
				} else if (btnStatus.equals("status_start")) {
					changeBtnStatus(2, btnStatus);
				} else if (btnStatus.equals("status_complete")) {
					changeBtnStatus(3, btnStatus);
				}
			} else {
				Log.e(TAG, "queryIsDownload: ");
				// With no request, an installed package takes priority, then an archive under
				// DOWNLOAD_PATH, and otherwise plain download.
				String[] downUrl = itemAppInfo.getLatest().getFid().split("/");
				String name = downUrl[downUrl.length - 1];
				File file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH, name);
				if (isAppInstalled(this, itemAppInfo.getLatest().getPackageName())) {
					changeBtnStatus(4, null);
				} else if (file.exists()) {
					changeBtnStatus(3, null);
				} else {
					changeBtnStatus(1, null);
				}
			}
		}
	}

	/**
	 * Description: 下载应用
	 */
	private void download(AppInfo appInfo, ProgressBar appProgress, Button appDown) {
		// The parameters shadow the fields of the same names, and callers pass those fields. A
		// null URL does nothing. Off Wi-Fi, the 4GDOWNLOAD preference (default false) must be on;
		// when it is, a toast warns about mobile data before the download goes on.
		String url = appInfo.getLatest().getFid();
		int position = appInfo.getCurrentDownType();
		if (url != null) {
			Log.d(TAG, "download: ----" + position);
			boolean MOBILEDOWNLOAD = SharePrefUtils.getBoolean2("4GDOWNLOAD", false);
			if (!MOBILEDOWNLOAD && !NetworkStatusHandler.isWifiConnected(this)) {
				ToastUtils.showToastOnThread(this, "未开启2G/3G/4G网络下载设置，暂时无法下载");
			} else {
				if (MOBILEDOWNLOAD && !NetworkStatusHandler.isWifiConnected(this)) {
					ToastUtils.showToastOnThread(this, "正在使用2G/3G/4G网络下载");
				}
				// currentDownType works as a toggle. Value 1 starts through downloadApp and stores
				// DOWNLOAD_PAUSE; value 2 pauses through pauseDownload and stores DOWNLOAD_START;
				// any other value does nothing. The stored value is copied into the DownloadInfo.
				DownloadInfo downloadinfo = getDownloadInfo();
				if (position == 1) {
					appInfo.setCurrentDownType(AppInfo.DOWNLOAD_PAUSE);
					downloadinfo.setBtnCurrentDownType(appInfo.getCurrentDownType());
					AppDownloadHelper.getInstance().downloadApp(downloadinfo);
				} else if (position == 2) {
					appInfo.setCurrentDownType(AppInfo.DOWNLOAD_START);
					downloadinfo.setBtnCurrentDownType(appInfo.getCurrentDownType());
					AppDownloadHelper.getInstance().pauseDownload(downloadinfo);
				}
			}

		}
	}

	/**
	 * Description: 初始化按钮状态
	 */
	private void initDownloadBtn(DownloadRequest mRequest, Button appDown) {
		// Label for a request found on load: idle shows "等待", start, pause and error all show
		// "继续", and complete shows "完成". Unknown statuses keep the current text.
		String status = mRequest.getDownloadStatus();
		if (status.equals("status_idle")) {
			appDown.setText("等待");
		}
		else if (status.equals("status_start")) {
			appDown.setText("继续");
		}
		else if (status.equals("status_pause")) {
			appDown.setText("继续");
		} else if (status.equals("status_error")) {
			appDown.setText("继续");
		} else if (status.equals("status_init")) {
			appDown.setText("INIT");
		} else if (status.equals("status_complete")) {
			appDown.setText("完成");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	private void initBtnStatus() {
		boolean isAvaiable = false;
		// Later checks overwrite earlier ones. A known request shows its progress and state 2,
		// otherwise state 1 is set. An installed package then forces open, or else an archive on
		// disk forces install.
		DownloadRequest mRequest = AppDownloadHelper.getInstance().findRequestByUrl(appInfo.getLatest().getFid());
		if (mRequest != null) {
			appProgress.setMax((int) mRequest.getTotalSize());
			appProgress.setProgress((int) mRequest.getDownloadSize());
			initDownloadBtn(mRequest, appDown);
			tv_game_details_download_progress.setText(AppDownloadHelper.formatProgress(mRequest.getDownloadSize(),
					mRequest.getTotalSize()));
			changeBtnStatus(2, mRequest.getDownloadStatus());
			// A stored type of 0 is treated as 1 before being copied to appInfo, so download()
			// never gets 0 from this path.
			if (mRequest.getBtnCurrentDownType() == 0) {
				mRequest.setBtnCurrentDownType(1);
			}
			appInfo.setCurrentDownType(mRequest.getBtnCurrentDownType());
		} else {
			changeBtnStatus(1, null);
		}
		if (isAppInstalled(this, appInfo.getLatest().getPackageName())) {
			appProgress.setProgress(0);
			changeBtnStatus(4, null);
		} else {
			String[] downUrl = appInfo.getLatest().getFid().split("/");
			String name = downUrl[downUrl.length - 1];
			File file1 = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_PATH, name);
			if (file1.exists()) {
				isAvaiable = true;
			} else {
				isAvaiable = false;
			}
			if (isAvaiable) {
				changeBtnStatus(3, null);
			}
		}
		// Banner and operator text come from bean, so this method needs both bean and appInfo
		// loaded.
		loadImage(bean.getData().getPosterfid() == null ? "" : bean.getData().getPosterfid(), custom_banner);
		tv_operator_name.setText(bean.getData().getRemark());
	}

	/**
	 * Description: 改变按钮状态（1 下载，2 下载中/暂停，3 安装，4 打开）
	 */
	final void changeBtnStatus(int statu, String downloadStatus) {
		// Silently ignored until appInfo exists, so calls from receivers or onResume before the
		// detail response change nothing.
		if (appInfo == null || tv_game_details_download_progress == null) {
			return;
		}
		if (statu == 1) {
			// State 1 also resets the toggle, so the next press starts a download.
			appInfo.setCurrentDownType(AppInfo.DOWNLOAD_START);
			appDown.setClickable(true);
			appDown.setText("下载");
			appProgress.setVisibility(View.GONE);
			appDown.setVisibility(View.VISIBLE);
			tv_game_details_download_progress.setVisibility(View.GONE);
			iv_game_details_delete_download.setVisibility(View.GONE);
			iv_game_details_download_start_pause.setVisibility(View.GONE);
			iv_game_details_download_start.setVisibility(View.GONE);
		} else if (statu == 2) {
			appDown.setVisibility(View.GONE);
			appProgress.setVisibility(View.VISIBLE);
			tv_game_details_download_progress.setVisibility(View.VISIBLE);
			iv_game_details_delete_download.setVisibility(View.VISIBLE);
			iv_game_details_download_start_pause.setVisibility(View.VISIBLE);
			// With a null status, the pause icon is visible and the start icon keeps its last
			// visibility.
			if (null != downloadStatus) {
				if (downloadStatus.equals("status_pause") || downloadStatus.equals("status_error")) {
					appInfo.setCurrentDownType(AppInfo.DOWNLOAD_START);
					iv_game_details_download_start.setVisibility(View.VISIBLE);
					iv_game_details_download_start_pause.setVisibility(View.GONE);
					Log.e(TAG, "changeBtnStatus: DOWNLOAD_STARTDOWNLOAD_START");
				} else if (downloadStatus.equals("status_start")) {
					appInfo.setCurrentDownType(AppInfo.DOWNLOAD_PAUSE);
					iv_game_details_download_start_pause.setVisibility(View.VISIBLE);
					iv_game_details_download_start.setVisibility(View.GONE);
				}
			}
		} 
		else if (statu == 3) {
			// States 3 and 4 set this background; state 1 sets none, so it keeps whichever was set
			// last.
			appDown.setBackgroundResource(R.drawable.dU);
			appProgress.setVisibility(View.GONE);
			appDown.setVisibility(View.VISIBLE);
			tv_game_details_download_progress.setVisibility(View.GONE);
			iv_game_details_delete_download.setVisibility(View.GONE);
			iv_game_details_download_start_pause.setVisibility(View.GONE);
			iv_game_details_download_start.setVisibility(View.GONE);
			appDown.setText("安装");
		}
		else if (statu == 4) {
			appDown.setBackgroundResource(R.drawable.dU);
			appDown.setText("打开");
			appProgress.setVisibility(View.GONE);
			appDown.setVisibility(View.VISIBLE);
			tv_game_details_download_progress.setVisibility(View.GONE);
			iv_game_details_delete_download.setVisibility(View.GONE);
			iv_game_details_download_start_pause.setVisibility(View.GONE);
			iv_game_details_download_start.setVisibility(View.GONE);
		}
	}

	/**
	 * Description: 提示删除Dialog
	 */
	private void showDeleteDialog() {
		// Width is 80% of the display, e.g. 1080 px gives 864; the height comes from a dimension
		// resource.
		final Dialog dialog = new Dialog(this, R.style.cE);
		View deleteView = View.inflate(this, R.layout.eU, null);
		Button bt_cancel = (Button) deleteView.findViewById(R.id.bu);
		Button bt_confirm = (Button) deleteView.findViewById(R.id.bv);
		bt_cancel.setTag(R.id.pG, dialog);
		bt_confirm.setTag(R.id.pG, dialog);
		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Deletion goes through the helper with a DownloadInfo built from appInfo; the
				// button is reset by the downloadTaskDelete path in onUIStatus, not here.
				AppDownloadHelper.getInstance().deleteDownloadFiles(getDownloadInfo());
				dialog.dismiss();
			}
		});
		Window dialogWindow = dialog.getWindow();
		WindowManager m = dialogWindow.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		p.height = getResources().getDimensionPixelSize(R.dimen.qw);
		dialog.setContentView(deleteView);
		// The activity window dims to alpha 0.7 while the dialog shows. The dismiss listener
		// restores 1 on the same attributes object, whichever button closes the dialog.
		final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.7f;
		this.getWindow().setAttributes(lp);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		dialog.show();
	}

	/**
	 * Copies appInfo into the download module's own DownloadInfo and AppInfo types. appInfo must
	 * be loaded, and its id must be a decimal integer, since Integer.valueOf throws
	 * NumberFormatException otherwise.
	 */
	final DownloadInfo getDownloadInfo() {
		String name = appInfo.getName();
		String url = appInfo.getLatest().getFid();
		String fileExtensions = appInfo.getFileExtensions();
		int installationDirectory = appInfo.getInstallationDirectory();
		int downfileSize = appInfo.getLatest().getSizeLong();
		appInfo.getPosition();
		appInfo.getCurrentDownType();
		String appId = appInfo.getId();
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setDownloadName(name);// 应用名称
		downloadInfo.setDownloadUrl(url);// 下载链接
		downloadInfo.setFileExtensions(fileExtensions);
		downloadInfo.setDownloadFileSize(downfileSize);

		Log.d(TAG, "getDownloadInfo: " + downfileSize);
		downloadInfo.setInstallationDirectory(installationDirectory);
		downloadInfo.setPosterfid(appInfo.getIconfid());
		downloadInfo.setSubhead(appInfo.getSubhead());// 应用二级信息

		com.jalredor.video.download.beans.AppInfo info = new com.jalredor.video.download.beans.AppInfo();
		info.setName(appInfo.getName());// 应用名称

		AppLatestInfo infoLatestInfo = new AppLatestInfo();
		infoLatestInfo.setFid(appInfo.getLatest().getFid()); // 下载的Url
		infoLatestInfo.setPackageName(appInfo.getLatest().getPackageName());// 包名
		infoLatestInfo.setSize(appInfo.getLatest().getSize());
		Log.d(TAG, "getDownloadInfo: ---" + appInfo.getLatest().getSize());
		infoLatestInfo.setVersionCode(appInfo.getLatest().getVersionCode());
		infoLatestInfo.setVersionName(appInfo.getLatest().getVersionName());
		info.setLatest(infoLatestInfo);
		downloadInfo.setInfo(info);
		downloadInfo.setDownloadTpye(2);
		downloadInfo.setAppId(Integer.valueOf(appId));
		return downloadInfo;
	}

	// 安装应用
	private void installApk(File file, Button appDown) {
		// The install state is posted first, then the system installer is started from the
		// application context, which needs FLAG_ACTIVITY_NEW_TASK because it is not an activity.
		// The content URI authority must match a FileProvider declared as packageName +
		// ".fileprovider".
		Intent intent = new Intent(Intent.ACTION_VIEW);
		mHandler.obtainMessage(SETBUTTON, appDown).sendToTarget();
		// From Android 7 a file URI may not leave the app, so the installer gets a content URI
		// with read access.
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppStoreInit.getContext().startActivity(intent);
	}
}
