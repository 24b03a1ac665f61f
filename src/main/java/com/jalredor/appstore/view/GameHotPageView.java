/*
 * Builds the hot-games tab page: it inflates a layout into rootContain, requests the game app list
 * from the server one page at a time (falling back to a cached JSON copy), and fills three areas:
 * an auto-rotating banner, a horizontal recommended-games strip, and two ListViews of apps.
 * Network results are posted to mHandler as LIST_LOAD_COMPLETED, so initData runs on the handler's
 * thread and refills the adapters. The banner pager holds the banner images plus a copy of the
 * last one before and of the first one after, and a reposted Runnable checked against releaseTime
 * advances it every three seconds. The two-argument constructor does not call init; the
 * four-argument one, which the one-argument one reaches, does.
 */
package com.jalredor.appstore.view;

import com.peldavex.mobile.cibn.custom.NoScrollViewPager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.BaseTabPager;
import com.jalredor.appstore.CheckScrollViewStateHandler;
import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.AppInfo;
import com.jalredor.appstore.bean.AppInfoList;
import com.jalredor.appstore.bean.AppListBean;
import com.jalredor.appstore.bean.RequestInfoBase;
import com.jalredor.appstore.bean.ResponseInfoBase;
import com.jalredor.appstore.bean.VideoRecmdList;
import com.jalredor.appstore.http.APIHttpCallback;
import com.jalredor.appstore.http.APIHttpUtils;
import com.jalredor.appstore.utils.AppStoreImageUtils;
import com.jalredor.appstore.utils.NetworkStatusHandler;
import com.jalredor.appstore.utils.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.jalredor.appstore.utils.SharePrefUtils;
import com.jalredor.appstore.utils.ToastUtils;
import com.jalredor.appstore.view.adapter.GameAppAdapter;
import com.jalredor.appstore.view.adapter.GameBannerPagerAdapter;
import com.jalredor.appstore.view.adapter.HotPageRecmdAdapter;
import com.peldavex.mobile.cibn.view.RecyclerViewDecoration;
import com.jalredor.video.download.DownloadRequest;
import com.jalredor.video.download.downHelper.DownloadHelperListener;
import com.jalredor.video.download.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.common.utils.ConfigCacheUtil;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab page for hot games that also receives download callbacks; of those, only onProgress and
 * onError contain code.
 */
public class GameHotPageView extends BaseTabPager implements
		View.OnClickListener, DownloadHelperListener {

	private static final String TAG = "GameHotPageView" ;

	/**
	 * What codes for mHandler messages; the handler's switch has cases only for
	 * LIST_LOAD_COMPLETED, BANNER_SCROLLING, BANNER_WAITING and REFRESH_COMPELECT, and other codes
	 * reach its default branch.
	 */
	private static final int DOWNLOAD_QUEUE_FULL = 5;// 下载队列满
	private static final int DOWNLOAD_ERROR_START = 6;// 下载失败
	private static final int DOWNLOAD_ERROR = 7;// 下载失败
	private static final int HANDLER_DOWNLOAD_ERROR = 8;
	protected static final int LIST_LOAD_COMPLETED = 0x000b;
	protected static final int LIST_LOAD_MORE_COMPLETED = 0x000c;
	private static final int SETBUTTON = 3;// 主线程 设置按钮状态
	private static final int SETDOWN = 4;// 设置下载

	/**
	 * Backing list for the recommended strip; it is cleared and refilled on every load and handed
	 * by reference to HotPageRecmdAdapter.
	 */
	public List<AppInfo> gameRecmdBeanList;


	/**
	 * Banner entries from the last load; with two or more entries, entry i is shown on pager page
	 * i + 1.
	 */
	public List<VideoRecmdList.VideoRecmdBean> bannerList;

	public LinearLayout rootContain;

	private FrameLayout fl_loading;
	ListView appList;
	ListView lv_today_recmd;
	public PullToRefreshScrollView scrollView;

	LoadingView loadingView;

	/**
	 * Zero-based page index sent in each request: pull-down resets it to 0, pull-up increments it,
	 * and an empty or failed page load decrements it back.
	 */
	int page = 0;

	protected static final int LOAD_NULL_DATA = 14;
	protected static final int BANNER_SCROLLING = 15;
	protected static final int BANNER_WAITING = 16;
	protected static final int REFRESH_COMPELECT = 17;

	// UI

	private RelativeLayout rl_home_banner;
	public HorizontalViewPager gameSwitch;
	public LinearLayout gameBannerPoint;
	public TextView gameInfo;
	GameAppAdapter gameAppAdapter;
	GameAppAdapter todayGameAppAdapter;
	GameBannerPagerAdapter gameBannerAdapter;
	public TextView tv_recmd1;
	MyBroadcastReceiver receiver;
	ProgressBar appProgress;
	TextView appDownSize;
	TextView appDownTotal;
	TextView appDownSpeed;
	LinearLayout prograssDetail;

	/**
	 * Hidden as soon as data arrives, from either the network or the cache.
	 */
	View blanket;
	/**
	 * Last parsed response, overwritten by both the network path and the cache path.
	 */
	ResponseInfoBase<AppInfoList> bean;

	/**
	 * Pager index of the banner being shown; onPageSelected maps the two padding pages onto real
	 * pages, so after a selection it lies in 1..len.
	 */
	int currentPosition = 0;
	/**
	 * Time of the last user release or auto-advance; the switch task compares it against
	 * SWITCH_DURATION so the banner does not jump right after a manual swipe.
	 */
	long releaseTime;
	private static final long SWITCH_DURATION = 3000;
	private BannerPagerAdapter bannerPagerAdapter;
	/**
	 * True while the user is dragging the banner; BANNER_SCROLLING does nothing while it is set.
	 */
	boolean isBannerScrolling;
	private CheckScrollViewStateHandler checkScrollViewStateHandler;
	/**
	 * Sent as part of AppListBean, set as appList's tag, passed to todayGameAppAdapter and to
	 * detail intents, and used to ignore download broadcasts meant for other pages.
	 */
	int requestId;
	UpdateUIListener listener;

	private MyRecycleView rcl_hot_remd;
	private LinearLayoutManager layoutManager;
	private HotPageRecmdAdapter hotPageRecmdAdapter;
	private LinearLayout hot_game_recommend;

	AppBroadcastReceiver mAppBroadcastReceiver;

	private boolean isLoadView = false;

	/**
	 * Only calls super(context) and ignores attrs; no views are built unless init is called.
	 */
	public GameHotPageView(Context context, AttributeSet attrs) {
		super(context);
	}
	private NoScrollViewPager pager;

	public GameHotPageView(Context context) {
		this(context, 0, null, null);
	}

	/**
	 * The fields are stored before init because initBoutiqueView reads requestId, listener and
	 * pager while it wires the adapters and the recycler view.
	 */
	public GameHotPageView(Context context, int requestId,
                           UpdateUIListener listener, NoScrollViewPager pager) {
		this(context, null);
		this.requestId = requestId;
		this.listener = listener;
		this.pager = pager;
		init();
		registerAppInstallReceiver();
	}

	@Override
	public void init() {
		rootContain = new LinearLayout(context);

		bannerList = new ArrayList<VideoRecmdList.VideoRecmdBean>();
		gameRecmdBeanList = new ArrayList<AppInfo>();
		// The inflated layout fills rootContain, and every later findViewById searches inside it.
		View v = View.inflate(context, R.layout.layout_game_hot_page, null);
		LinearLayout.LayoutParams layouParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rootContain.addView(v, layouParams);
		root = rootContain;

		//加载页面的信息
		fl_loading = (FrameLayout) rootContain.findViewById(R.id.fl_loading);
		blanket = rootContain.findViewById(R.id.blanket);
		initView();
		initLoading(fl_loading);
	}

	@Override
	public void initView() {
		initBoutiqueView();
	}


	private void initBoutiqueView() {

		gameSwitch = (HorizontalViewPager) rootContain
				.findViewById(R.id.hvp_game_switch);

		rcl_hot_remd = (MyRecycleView) rootContain.findViewById(R.id.rcl_hot_remd);

		gameBannerPoint = (LinearLayout) (rootContain
				.findViewById(R.id.ll_game_switch_yuandian));
		gameInfo = (TextView) (rootContain
				.findViewById(R.id.tv_game_switch_info));
		tv_recmd1 = (TextView) rootContain.findViewById(R.id.tv_recmd1);

		rl_home_banner =  (RelativeLayout) rootContain.findViewById(R.id.rl_home_banner);

		hot_game_recommend = (LinearLayout) rootContain.findViewById(R.id.hot_game_recommend);

		// Item spacing comes from the recyclerView_decoration dimension; the strip scrolls
		// horizontally through layoutManager.
		rcl_hot_remd.addItemDecoration(new RecyclerViewDecoration((int) context.getResources().getDimension(R.dimen.recyclerView_decoration)));
		layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

		rcl_hot_remd.setViewPager(pager);

		rcl_hot_remd.setLayoutManager(layoutManager);

		appProgress = (ProgressBar) rootContain.findViewById(R.id.pb_bar);
		appDownSize = (TextView) rootContain
				.findViewById(R.id.tv_currentSize_down);
		appDownTotal = (TextView) rootContain.findViewById(R.id.tv_totalSize);
		appDownSpeed = (TextView) rootContain.findViewById(R.id.tv_down_speed);
		prograssDetail = (LinearLayout) rootContain
				.findViewById(R.id.ll_pregress_detail);

		scrollView = (PullToRefreshScrollView) rootContain
				.findViewById(R.id.pull_refresh_scrollview);
		appList = (ListView) rootContain.findViewById(R.id.lv_game_app_list);
		appList.setTag(requestId);
		appList.setFocusable(false);

		lv_today_recmd = (ListView) rootContain.findViewById(R.id.lv_today_recmd);
		// The context must be an AppMainActivity, because it is cast to that type here and in the
		// loading and retry paths.
		if (parentRootView == null) {
			parentRootView = (ViewGroup) ((AppMainActivity) context).getWindow()
					.getDecorView();
		}
		// The main list adapter gets 0 where the today adapter gets requestId; both share the same
		// listener.
		gameAppAdapter = new GameAppAdapter(context, appList, 0, listener);
		todayGameAppAdapter = new GameAppAdapter(context, lv_today_recmd, requestId, listener);
		lv_today_recmd.setAdapter(todayGameAppAdapter);
		appList.setAdapter(gameAppAdapter);
		// Sizes appList to the full height of its rows so it fits inside the scroll view; initData
		// repeats this after each load.
		getTotalHeightofListView(appList);

		// BOTH enables pull-down to reload from page 0 and pull-up to load the next page.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Resetting page to 0 makes initData clear gameAppAdapter before adding
						// the new rows.
						page = 0;
						loadApplicationListData();
						// The refresh indicator is closed right after the request is sent, not
						// when the response arrives.
						mHandler.sendEmptyMessage(REFRESH_COMPELECT);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// When offline, pull-up only closes the indicator and leaves page
						// unchanged, so no page is skipped.
						if (!NetworkStatusHandler
								.isNetworkConnected((Context) context)) {
							scrollView.onRefreshComplete();
							return;
						}
						page++;
						loadApplicationListData();
						mHandler.sendEmptyMessage(REFRESH_COMPELECT);
					}
				});
		
		// Attached to scrollView here and detached in onDestroy.
		checkScrollViewStateHandler = new CheckScrollViewStateHandler();
		checkScrollViewStateHandler.attach(scrollView);
		
	}

	/**
	 * The retry action asks the activity to reload the game channels, then sets fisrtLoad so that
	 * loadData really fetches again instead of only hiding the loading view.
	 */
	private void initLoading(FrameLayout fl_loading) {
		loadingView = new LoadingView(context);

		loadingView
				.attachTo(fl_loading)
				.setOnRetryListener(new OnRetryListener() {

					@Override
					public void onRetry() {
						((AppMainActivity) context).loadGameChannelListData();
						fisrtLoad = true;
						loadData();
					}
				}).initView();
	}

	/**
	 * Gives an indicator dot a fixed pixel size, a right margin and vertical centering; unselected
	 * dots are 6x6 with margin 12, the selected dot is 12x12 with margin 10, and the last dot has
	 * margin 0.
	 */
	private void setBannerPointParams(View view, int width, int height, int margine) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.rightMargin = margine;
		params.gravity = Gravity.CENTER_VERTICAL;
		view.setLayoutParams(params);
	}

	/**
	 * Builds the request envelope from a fresh sequence id, the terminal number, the client
	 * version name and the session, user and terminal ids stored in preferences (getRequestIds
	 * must return at least three), then posts page, size 25 and requestId.
	 */
	final void loadApplicationListData() {
		RequestInfoBase<AppListBean> requestInfo = new RequestInfoBase<AppListBean>();
		requestInfo.setSeqId(SharePrefUtils.nextSeqId());
		requestInfo.setTermNo(PhoneInfoUtils.getTerminalNo((Context) context));

		requestInfo.setCliver(PackageInfoUtils.getVersionName(AppStoreInit
				.getContext()));
		String[] ids = SharePrefUtils.getRequestIds();
		requestInfo.setSessionId(ids[0]);
		requestInfo.setUserId(ids[1]);
		requestInfo.setTermId(ids[2]);

		requestInfo.setData(new AppListBean(page, 25, requestId));
		String json = requestInfo.toJson(AppListBean.class);

		APIHttpUtils.getInstance().postJson("getGameAppList_4_0",
				json, new APIHttpCallback() {
					@Override
					public void onResponse(String response, HttpException e,
							String msg) {
						// The response is parsed before it is checked, so bean is replaced on
						// every reply.
						bean = ResponseInfoBase.fromJson(response,
								AppInfoList.class);

						// An empty response or one with neither list undoes the page++ of a
						// pull-up, so the next pull-up asks for the same page again; on page 0 it
						// falls back to the cached copy.
						if (response.equals("")) {
							if (page>0) {
								page--;
							} else {
								loadApplicationListCacheData(
										"getGameAppList_4_0hot_game",
										AppInfoList.class);
							}
						}else if(bean!=null&&bean.getData()!=null&&(bean.getData().getApplicationList()!=null||bean.getData().getRecmdList()!=null)){
							// A reply counts as usable if it has either the application list or
							// the recommend list; it is cached under the same key the offline
							// fallback reads, then posted to the main handler.
							blanket.setVisibility(View.GONE);
							((AppMainActivity) context).stopLoading(loadingView);
							ConfigCacheUtil.writeText(response, "getGameAppList_4_0hot_game");
							loadBoutiqueDataComplete(bean.getData());
						}else{
							if (page>0) {
								page--;
							} else {
								loadApplicationListCacheData(
										"getGameAppList_4_0hot_game",
										AppInfoList.class);
							}
						}



					}
				});
	}

	/**
	 * The current page is captured in arg1 when the message is built, so initData decides whether
	 * to clear the list from the page that was requested, not from whatever page holds later.
	 */
	final void loadBoutiqueDataComplete(AppInfoList appInfoList) {
		Message msg = mHandler.obtainMessage();
		msg.obj = appInfoList;
		msg.arg1 = page;
		msg.what = LIST_LOAD_COMPLETED;
		mHandler.sendMessage(msg);
	}

	/**
	 * A Handler created with no arguments is bound to the Looper of the thread that constructs
	 * this page, so every message case runs there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LIST_LOAD_COMPLETED:
				initData(msg);
				break;
			case BANNER_SCROLLING:
				// Advances one page while the user is not dragging; with three banners there are
				// five pages, so from currentPosition 3 it moves to 4, the copy of the first
				// banner, and onPageSelected together with the idle jump resets it to page 1.
				if (listImageView.size() != 0 && !isBannerScrolling) {
					int max = listImageView.size() + 1;
					int currentItem = (currentPosition + 1) % listImageView.size();
					gameSwitch.setCurrentItem(currentItem, true);// 切换到下一页
					if (currentItem == max) {
						gameSwitch.setCurrentItem(1, false);// 紧接着，取消动画，跳转到第一页
					}
					// Restarting the timer here keeps the auto-advance looping for as long as
					// banners are shown.
					releaseTime = System.currentTimeMillis();
					startSwitchImagePage();
				}
				break;
			case BANNER_WAITING:
				// The user released the banner too recently, so only the timer is restarted.
				if (listImageView.size() != 0) {
					startSwitchImagePage();// 切换图片
				}
				break;
			case REFRESH_COMPELECT:
				if (scrollView != null) {
					scrollView.onRefreshComplete();
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Measures each row with unspecified size specs, sums their heights and adds one divider
	 * between each pair; for example, three rows of 100 px with a 2 px divider give 304 px. The
	 * list must already have an adapter and layout params.
	 */
	public static void getTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = mAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = mAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	public void onIdie(DownloadRequest request) {

	}

	@Override
	public void onStart(DownloadRequest request) {

	}

	@Override
	public void onProgress(DownloadRequest request) {
		// When a download reports status_pause, the item's button view is posted as
		// DOWNLOAD_ERROR, the info's download type is set to 1, and DOWNLOAD_ERROR_START is posted
		// as well when the device is not on a mobile network.
		if (request.getDownloadStatus().equals(
				"status_pause")) {
			TextView tv_status = (TextView) request.getView().findViewById(
					R.id.item_btn_down);
			mHandler.obtainMessage(DOWNLOAD_ERROR, tv_status).sendToTarget();
			request.getInfo().setCurrentDownType(1);// 设置下载类型

			if (!SystemUtils.isMobileNetwork(AppStoreInit.getContext()))
				mHandler.obtainMessage(DOWNLOAD_ERROR_START, tv_status)
						.sendToTarget();
		}
	}

	@Override
	public void onError(DownloadRequest request) {
		Log.e(TAG, "onError:onError ");
	}

	@Override
	public void onComplete(DownloadRequest request) {
	}

	@Override
	public void onClickStatus(DownloadRequest request) {

	}

	@Override
	public void onUIStatus(String path, DownloadRequest request) {

	}
	private Intent mIntent;
	@Override
	public void onClick(View v) {

		// One Intent is created on the first click and kept for later clicks.
		if (mIntent == null) {
			mIntent = new Intent();
		}
		switch (v.getId()) {

		case R.id.item_btn_down:

			break;
		default:
			break;
		}
	}


	/**
	 * Runs on mHandler's thread. The banner and recommend lists are replaced in full on every
	 * load, including pull-up loads, while the main app list grows page by page.
	 */
	final void initData(Message msg) {
		AppInfoList appInfoList = (AppInfoList) msg.obj;

		if (appInfoList!=null) {
			tv_recmd1.setText(appInfoList.getRecmdPlace2Name());
		}


		if (bannerList != null) {
			bannerList.clear();
		}
		if (bannerList != null && appInfoList.getRecmdList() != null) {
			bannerList.addAll(appInfoList.getRecmdList());
		}
		processBannerUI();

		if (gameRecmdBeanList != null) {
			gameRecmdBeanList.clear();
		}
		if (gameRecmdBeanList != null && appInfoList.getGameRecmdList() != null) {
			gameRecmdBeanList.addAll(appInfoList.getGameRecmdList());
		}
		processGameRecmdUI();

		// Only a non-empty application list changes the two ListViews; the today list is always
		// replaced by the single entry from getApplication.
		if (appInfoList.getApplicationList() != null && appInfoList.getApplicationList().size() > 0) {
			// arg1 holds the page captured when the message was posted; page 0 means a fresh load,
			// so earlier rows are dropped.
			if (msg.arg1 == 0) {
				gameAppAdapter.infos.clear();
			}
			todayGameAppAdapter.infos.clear();
			todayGameAppAdapter.infos.add(appInfoList.getApplication());
			todayGameAppAdapter.saveItemPositionInfo(null);

			gameAppAdapter.infos.addAll(appInfoList.getApplicationList());
			gameAppAdapter.saveItemPositionInfo(null);
			gameAppAdapter.notifyDataSetChanged();
			getTotalHeightofListView(appList);
		} else if (page > 0) {
			page--;

		}

	}

	/**
	 * The strip is shown only with at least four games; the adapter is created once with the
	 * shared layoutManager and is refreshed in place on later loads.
	 */
	private void processGameRecmdUI() {
		if (gameRecmdBeanList.size() < 4) {
			hot_game_recommend.setVisibility(View.GONE);
			return;
		} else {
			hot_game_recommend.setVisibility(View.VISIBLE);
			if (hotPageRecmdAdapter != null) {
				hotPageRecmdAdapter.setGameRecmdList((ArrayList) gameRecmdBeanList);
				hotPageRecmdAdapter.notifyDataSetChanged();
			} else {
				hotPageRecmdAdapter = new HotPageRecmdAdapter(context, (ArrayList) gameRecmdBeanList, layoutManager);
				rcl_hot_remd.setAdapter(hotPageRecmdAdapter);
			}
		}
	}

	/**
	 * An empty banner list hides the banner and clears every pending callback and message on
	 * mHandler, not only the switch timer.
	 */
	public void processBannerUI() {
		if (bannerList == null || bannerList.size() == 0) {
			rl_home_banner.setVisibility(View.GONE);
			mHandler.removeCallbacksAndMessages(null);
			return;
		} else {
			rl_home_banner.setVisibility(View.VISIBLE);
		}

		if (gameBannerPoint.getChildCount() > 0) {
			gameBannerPoint.removeAllViews();
		}

		// Rebuilt on each call so the pager never reuses ImageViews from an earlier load.
		listImageView = new ArrayList<ImageView>();// 每次都需要重新加入要显示的图片

		ImageView iv;
		View point;
		int len = bannerList.size();

		// A single banner gets one page with no padding copies and no dots, and its caption is set
		// here because no page selection will happen.
		if (len == 1) {
			iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			AppStoreImageUtils.displayWithAvatarOptions(iv,
					bannerList.get(0).posterfid);
			gameInfo.setText(bannerList.get(0).name);
			listImageView.add(iv);
		} else if (len > 1) {

			// Padding copy of the last banner goes first; for banners A, B, C the pages are C, A,
			// B, C, A, and page 1 is the first real one.
			iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);

			AppStoreImageUtils.displayWithAvatarOptions(iv,
					bannerList.get(len - 1).posterfid);
			listImageView.add(iv);
			for (int i = 0; i < len; i++) {
				iv = new ImageView(context);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);

				AppStoreImageUtils.displayWithAvatarOptions(iv,
						bannerList.get(i).posterfid);
				listImageView.add(iv);

				if (i >= 0 && i < len) {
					// gameBannerPoint was emptied above, so exactly one dot is added per banner.
					if (gameBannerPoint.getChildCount() < len) {
						point = new View(context);
						if (i == len - 1) {
							setBannerPointParams(point, 6, 6, 0);
						} else {
							setBannerPointParams(point, 6, 6, 12);
						}
						point.setBackgroundResource(R.drawable.point_gray_bg);
						gameBannerPoint.addView(point);
					}
				}
			}
			iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			AppStoreImageUtils.displayWithAvatarOptions(iv,
					bannerList.get(0).posterfid);
			listImageView.add(iv);
		}
		// Highlights the first dot to match the initial page 1; with a single banner there are no
		// dots and this is skipped.
		if (gameBannerPoint.getChildCount() > 0
				&& (gameBannerPoint.getChildCount() - 1 < len)) {
			point = gameBannerPoint.getChildAt(0);
			setBannerPointParams(point, 12, 12, 10);
			point.setBackgroundResource(R.drawable.point_red_bg);
		}
		// A new adapter is installed on each load instead of notifying the old one, and the
		// listener and click handler are attached again with it.
		bannerPagerAdapter = new BannerPagerAdapter();
		gameSwitch.setAdapter(bannerPagerAdapter);
		gameSwitch.setOnPageChangeListener(new BannerOnPageChangeListener());
		gameSwitch.setCurrentItem(1);// 设置为listImageView的第1个索引，既是本身的第0个，
		gameSwitch.setItemCount(len);
		// Keeps two pages on each side loaded, which with padding includes the neighbours of any
		// real page.
		gameSwitch.setOffscreenPageLimit(2);
		gameSwitch.setBannerOnItemClickListener(bannerOnItemClickListener);
		startSwitchImagePage();
	}
	/**
	 * Offline taps only show the default toast; otherwise the detail screen opens with the app id,
	 * requestId, name and score of the banner at the given position, used directly as a bannerList
	 * index.
	 */
	IBannerOnItemClickListener bannerOnItemClickListener=new IBannerOnItemClickListener() {

		@Override
		public void onItemClick(int position) {

			if (!NetworkStatusHandler.isNetworkConnected(context)) {
				ToastUtils.showDefaultToast(context);
			} else {
				VideoRecmdList.VideoRecmdBean b = bannerList.get(position);

				Intent intent = new Intent();
				intent.putExtra("appId", b.rid + "");
				intent.putExtra("requestId",requestId);
				intent.putExtra("appname", b.name);
				intent.putExtra("game_score", b.score);

				intent.setClass(context, AppDetailActivity.class);
				context.startActivity(intent);
			}

		}
	};

	/**
	 * Assigned in processBannerUI before the switch task is first posted, which the banner cases
	 * of mHandler depend on.
	 */
	List<ImageView> listImageView;

	/**
	 * Removing the task before posting it leaves at most one pending switch, however often this is
	 * called.
	 */
	public void startSwitchImagePage() {

		mHandler.removeCallbacks(SwitchImagePageTask);

		mHandler.postDelayed(SwitchImagePageTask, SWITCH_DURATION);

	}

	/**
	 * Fires SWITCH_DURATION after being posted: if more than 2500 ms have passed since releaseTime
	 * it advances the banner, otherwise it waits another period. For example, a release 1000 ms
	 * before it fires gives 1000 < 2500, so it waits.
	 */
	final Runnable SwitchImagePageTask = new Runnable() {
		public void run() {
			if (context != null) {
				if (gameSwitch.getAdapter() != null) {

					if (System.currentTimeMillis() - releaseTime > SWITCH_DURATION - 500) {
						mHandler.sendEmptyMessage(BANNER_SCROLLING);
					} else {
						mHandler.sendEmptyMessage(BANNER_WAITING);
					}

				}
			}
		}
	};

	/**
	 * Serves the prebuilt ImageViews from listImageView directly, so each page view is added to
	 * and removed from the pager container as it scrolls in and out.
	 */
	private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listImageView.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = listImageView.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 刷新数据
		 */
		@Override
		public int getItemPosition(Object object) {
			// Makes the pager drop and recreate every page whenever its data set changes.
			return POSITION_NONE;
		}
	}

	private class BannerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 1 is dragging, 0 is idle and 2 is settling; only the dragging state holds back
			// auto-advance.
			if (state == 1) {
				// 正在切换
				isBannerScrolling = true;
			} else {

				if (state == 0) {
					// 恢复初始位置
					releaseTime = System.currentTimeMillis();
					// Once the pager settles, it jumps without animation to the real page that
					// onPageSelected chose, which makes the loop look endless when it leaves a
					// padding page.
					gameSwitch.setCurrentItem(currentPosition, false);
				}

				isBannerScrolling = false;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Maps the padding pages onto real ones: with three banners, totalPage is 4, page 0
			// becomes 3 and page 4 becomes 1; realCurrentPositon then indexes bannerList and the
			// dots from 0.
			int totalPage = listImageView.size() - 1;
			currentPosition = position;

			if (position == 0) {
				currentPosition = totalPage - 1;

			} else if (position == totalPage) {

				currentPosition = 1;
			}
			int realCurrentPositon = currentPosition - 1;
			String info = bannerList.get(realCurrentPositon).name;
			gameInfo.setText(info);
			int len = bannerList.size();
			// Restyles every dot on each selection: the selected one is large and red, the others
			// small and gray, and the last one gets no right margin.
			for (int i = 0; i < len; i++) {
				View v = gameBannerPoint.getChildAt(i);
				int bg = R.drawable.point_gray_bg;
				if (i == realCurrentPositon) {
					bg = R.drawable.point_red_bg;
					setBannerPointParams(v, 12, 12, 10);
				} else {
					setBannerPointParams(v, 6, 6, 12);
				}

				if (i == len - 1) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v
							.getLayoutParams();
					params.rightMargin = 0;
				}
				v.setBackgroundResource(bg);
			}

		}

	}

	/**
	 * Listens for package-added broadcasts with the package data scheme and forwards them to
	 * handler, which refreshes the main app list; the receiver is unregistered in onDestroy.
	 */
	private void registerAppInstallReceiver() {
		mAppBroadcastReceiver = new AppBroadcastReceiver(handler);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		context.registerReceiver(mAppBroadcastReceiver, filter);
	}

	/**
	 * A handler kept apart from mHandler, so clearing mHandler when the banner is empty does not
	 * drop install refreshes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
				case 100:
					if(gameAppAdapter!=null){
						gameAppAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
	};

	class AppBroadcastReceiver extends BroadcastReceiver {
		private final String action = "android.intent.action.PACKAGE_ADDED";
		Handler messageHandler;

		public AppBroadcastReceiver(Handler handler) {
			messageHandler = handler;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String actionStr = intent.getAction();
			// Only the package-added action triggers a refresh, as code 100.
			if (action.equals(actionStr)) {
				messageHandler.sendEmptyMessage(100);
			}
		}

	}
	private void registerReciver() {
		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(APP_DOWN_LIST);
		context.registerReceiver(receiver, filter);
	}

	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String name = intent.getStringExtra("appId");
			int current = intent.getIntExtra("contentLength", 0);
			int process = intent.getIntExtra("position", 0);
			int listItem = intent.getIntExtra("listItem", 0);
			int rid = intent.getIntExtra("requestId", 0);
			// Progress broadcasts carrying another page's requestId are ignored.
			if (rid != requestId) {
				return;
			}
			if (appList != null && appList.getChildCount() > 0) {
				View view = appList.getChildAt(listItem);
				AppInfo info = ((ArrayList<AppInfo>) null).get(listItem);
				ProgressBar pb = (ProgressBar) view
						.findViewById(R.id.pb_bar);
				TextView btn = (TextView) view.findViewById(R.id.item_btn_down);
				btn.setClickable(false);
				pb.setMax(current);
				pb.setProgress(process);
				btn.setText("下载中");
				info.setDownloading(1);
				if (current == process) {

					pb.setProgress(0);
					btn.setClickable(true);
					btn.setText("下载");
					info.setDownloading(0);

				}
			}
		}
	}

	/**
	 * Shows the loading view, but only the first call (or the first call after a retry) fetches
	 * data: from the network when connected, otherwise from the cache; later calls just stop the
	 * loading view.
	 */
	@Override
	public void loadData() {
		((AppMainActivity) context).startLoading(loadingView);
		if (fisrtLoad) {

			if (NetworkStatusHandler
					.isNetworkConnected((Context) context)) {
				loadApplicationListData();
			} else {
				loadApplicationListCacheData(
						"getGameAppList_4_0hot_game",
						AppInfoList.class);
			}
			// Cleared once the request has been sent, before any response arrives.
			fisrtLoad = false;
		}else{
			((AppMainActivity)context).stopLoading(loadingView);
		}
	}

	boolean fisrtLoad = true;



	/**
	 * The first parameter is the cache key; an empty cache shows the empty state, while a cached
	 * copy goes through the same main-thread path as a network reply.
	 */
	final void loadApplicationListCacheData(String 榜单应用列表,
                                            Class<AppInfoList> class1) {

		String json = ConfigCacheUtil.loadCache(榜单应用列表, class1);
		if(TextUtils.isEmpty(json)){
			((AppMainActivity) context).showEmpty(loadingView);
		}else{
			((AppMainActivity)context).stopLoading(loadingView);
			blanket.setVisibility(View.GONE);
			bean = ResponseInfoBase.fromJson(json, AppInfoList.class);
			loadBoutiqueDataComplete(bean.getData());
		}

	}



	/**
	 * Unregisters each receiver that was registered, including the one owned by the recommend
	 * adapter, releases both list adapters, and clears pending mHandler work so no banner switch
	 * runs after destruction.
	 */
	@Override
	public void onDestroy() {

		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
		if (mAppBroadcastReceiver != null) {
			context.unregisterReceiver(mAppBroadcastReceiver);
		}
		if (checkScrollViewStateHandler != null) {
			checkScrollViewStateHandler.detach();
		}

		if (hotPageRecmdAdapter != null && hotPageRecmdAdapter.mAppBroadcastReceiver != null) {
			context.unregisterReceiver(hotPageRecmdAdapter.mAppBroadcastReceiver);
		}
		if (gameAppAdapter != null) {
			gameAppAdapter.onRecycle();
		}
		if (todayGameAppAdapter != null) {
			todayGameAppAdapter.onRecycle();
		}

		mHandler.removeCallbacksAndMessages(null);
	}
	/**
	 * Broadcast action whose extras (appId, contentLength, position, listItem, requestId)
	 * MyBroadcastReceiver reads.
	 */
	public static String APP_DOWN_LIST = "com.peldavex.mobile.cibn.app_down_list";
}
