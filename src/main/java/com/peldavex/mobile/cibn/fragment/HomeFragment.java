/*
 * Runs the home screen: a top bar, a bottom tab indicator and a non-swiping pager of four tab
 * pages (video, picture, found, user center). On each view creation it binds views, wires clicks,
 * builds the pagers and posts a channel navigation request. A good response feeds the video page
 * and is cached. An empty or unusable response falls back to that cache, and an authorization
 * error first creates a new token and then repeats the request. The fields channelList and
 * isLoadingData are shared between the load callbacks and the pager adapter to decide when the
 * offline retry panel shows; onResume can also request a VIP grant that ends in a dialog.
 */
package com.peldavex.mobile.cibn.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.view.AppMainActivity;
import com.jalredor.route.Route;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.bramerix.utils.ActJumpUtils;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.LoginInActivity;
import com.peldavex.mobile.cibn.activity.OfflineDownloadActivity;
import com.peldavex.mobile.cibn.activity.PlayRecordMoreActivity;
import com.peldavex.mobile.cibn.activity.VoiceVipDialogActivity;
import com.peldavex.mobile.cibn.base.BaseTabPager;
import com.peldavex.mobile.cibn.base.impl.FoundCenterTabPager;
import com.peldavex.mobile.cibn.base.impl.PictureTabPager;
import com.peldavex.mobile.cibn.base.impl.UserCenterTabPager;
import com.peldavex.mobile.cibn.base.impl.VideoTabPager;
import com.peldavex.mobile.cibn.beans.ChannelListBean;
import com.peldavex.mobile.cibn.beans.OpenMemberTokenBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.TokenBean;
import com.peldavex.mobile.cibn.beans.response.ChannelList;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.beans.telecom.TelecomGiveVipRequest;
import com.peldavex.mobile.cibn.custom.FragmentIndicator;
import com.peldavex.mobile.cibn.custom.NoScrollViewPager;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.ConfigCacheUtil;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.StatisticsUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.popupwindow.PopUpWindowController;
import com.peldavex.mobile.cibn.view.popupwindow.PopUpWindowWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@Deprecated
public class HomeFragment extends Fragment implements View.OnClickListener,
		FragmentIndicator.OnIndicateListener {

	public LinearLayout rl_common_top;
	public ImageView iv_common_top_left;
	private RelativeLayout common_top_middle_r;
	private ImageView iv_common_top_right;
	private ImageView iv_common_top_game;
	private ImageView icon_immersing;

	LinearLayout rl_common_middle_offline;
	TextView tv_common_middle_refreshnet;
	public NoScrollViewPager vp;
	private MyPagerAdapter adapter;
	/**
	 * Order is relied on: index 0 must be the VideoTabPager because the load and cache handlers
	 * cast list.get(0), and indices 0–3 match the indicator's which values in onIndicate.
	 */
	public List<BaseTabPager> list = new ArrayList<BaseTabPager>();
	private PopUpWindowWrapper gameEntranceTips;
	private PopUpWindowWrapper choosePlayModeTips;
	/**
	 * Starts true so the offline panel stays hidden while the first request is pending; loadDate
	 * sets it back to true and only loadCacheData sets it false.
	 */
	private boolean isLoadingData = true;
	private ImageView iv_loading_video;
	private AnimationDrawable animationDrawable;

	/**
	 * Current tab index, reset to 0 when views are bound, updated in onIndicate and sent as the id
	 * of the immersion report.
	 */
	private int vp_index;
	private RelativeLayout rl_common_top_left;
	private TextView common_top_middle_tv;

	private ImageView iv_offline_download;

	/**
	 * Static, so each view creation reassigns it and every instance shares it; getIndicator
	 * returns this same reference.
	 */
	public static FragmentIndicator indicator;
	/**
	 * Set only from a successful response or a cache read; when it is null after loading has
	 * finished, page 0 shows the offline panel.
	 */
	ChannelList channelList;
	/**
	 * Kept across rebuilds: addChildrenViews creates the other three pagers anew each time but
	 * reuses this one once it exists.
	 */
	PictureTabPager pictureTabPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent returns the layout root unattached; the framework attaches
		// the returned view itself.
		return inflater.inflate(R.layout.ed, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views, listeners, pagers and the first load are built each time the view is created.
		initMainUIViews(view);
		addListeners();
		addChildrenViews();
		// Must come after addChildrenViews, since the response and cache handlers read list.get(0)
		// as the video pager.
		loadDate();
	}

	Context parentContext;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// parentContext is non-null only between attach and detach. Pop-ups and navigation rely
		// on the fragment still being attached.
		parentContext = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		parentContext = null;
	}

	@Override
	public void onDestroy() {
		clearPopUpWindows();
		super.onDestroy();
	}

	/**
	 * Clears and refills the pager list, then installs a new adapter, so repeated view creation
	 * does not stack up duplicate pages.
	 */
	private void addChildrenViews() {
		list.clear();
		list.add(new VideoTabPager(parentContext));
		if (pictureTabPager == null) {
			pictureTabPager = new PictureTabPager(parentContext);
		}
		list.add(pictureTabPager);
		list.add(new FoundCenterTabPager(parentContext));
		list.add(new UserCenterTabPager(parentContext));

		adapter = new MyPagerAdapter();
		vp.setAdapter(adapter);
		// vp_index was reset to 0 in initMainUIViews, so this opens the video page without a
		// scroll animation.
		vp.setCurrentItem(vp_index, false);
		// Set after the adapter so that onIndicate's setCurrentItem calls always find a populated
		// pager.
		indicator.setOnIndicateListener(this);

	}

	private void initMainUIViews(View view) {
		vp_index = 0;
		vp = (NoScrollViewPager) view.findViewById(R.id.Qc);
		rl_common_top = (LinearLayout) view.findViewById(R.id.Ao);
		rl_common_top_left = (RelativeLayout) view.findViewById(R.id.Ap);
		iv_common_top_left = (ImageView) view.findViewById(R.id.ls);

		common_top_middle_r = (RelativeLayout) view.findViewById(R.id.dW);

		iv_common_top_right = (ImageView) view.findViewById(R.id.lv);
		rl_common_middle_offline = (LinearLayout) view.findViewById(R.id.An);
		tv_common_middle_refreshnet = (TextView) view.findViewById(R.id.HN);

		iv_loading_video = (ImageView) view.findViewById(R.id.mS);
		iv_common_top_game = (ImageView) view.findViewById(R.id.lr);
		icon_immersing = (ImageView) view.findViewById(R.id.ib);

		indicator = (FragmentIndicator) view.findViewById(R.id.km);
		// Matches the pager's starting page 0.
		indicator.selectTab(0);
		// Once the play mode has been chosen, show the game entrance tip instead
		view.post(new Runnable() {

			@Override
			public void run() {
				// When PLAYTYPEFIRST is false the play-mode chooser is shown; its action sets the
				// flag and then calls showTips, so both pop-ups appear in sequence on the first
				// run.
				if (SharePrefUtils.getBoolean("PLAYTYPEFIRST", false)) {
					showTips();
				} else {
					showChoosePlayModePopUpWindows();
				}
			}
		});

		setUserIcon();

	}

	/**
	 * An empty stored user string shows the logged-out icon. Otherwise the avatar is read from the
	 * user dir as nickname plus ".jpg", e.g. nickname "abc" gives <userDir>/abc.jpg; if that file
	 * is missing or fails to decode, a second default drawable is used.
	 */
	public void setUserIcon() {
		String userInfo = SharePrefUtils.getUserInfo();
		if (userInfo.equals("")) {
			iv_common_top_left.setImageResource(R.drawable.fw);
		} else {
			UserInfo user = new Gson().fromJson(userInfo, UserInfo.class);
			Bitmap bgMap = null;
			if (new File(SDHandler.getUserDir() + File.separator
					+ user.nickname + ".jpg").exists()) {
				bgMap = BitmapFactory.decodeFile(SDHandler.getUserDir()
						+ File.separator + user.nickname + ".jpg");
			}
			if (bgMap != null)
				iv_common_top_left.setImageBitmap(bgMap);
			else
				iv_common_top_left.setImageResource(R.drawable.jT);
		}
	}

	@SuppressWarnings("deprecation")
	final void showTips() {
		if (!SharePrefUtils.isGameEntranceTipSet()) {
			if (gameEntranceTips == null)
				gameEntranceTips = new PopUpWindowWrapper(parentContext);
			gameEntranceTips
					.create(PopUpWindowWrapper.STYLE.GAME_ENTRANCE_TIPS)
					.dismissDelayed(5000L)
					.setActionListener(new PopUpWindowController.ActionListener() {

						@Override
						public void onAction(Object status) {
							SharePrefUtils.setGameEntranceTip();
						}
					}).show(iv_common_top_game);
		}
	}

	@SuppressWarnings("deprecation")
	final void showChoosePlayModePopUpWindows() {
		if (choosePlayModeTips == null)
			choosePlayModeTips = new PopUpWindowWrapper(parentContext);

		choosePlayModeTips.create(PopUpWindowWrapper.STYLE.CHOOSE_PLAY_MODE_TIPS)
				.setActionListener(new PopUpWindowController.ActionListener() {
					@Override
					public void onAction(Object status) {
						// status is the index the user picked; it selects an element of the
						// integer array R.array.l, e.g. idx 1 stores element [1] under PLAYTYPE.
						int idx = (Integer) status;
						SharePrefUtils.putBoolean("PLAYTYPEFIRST", true);
						SharePrefUtils
								.putInt(
										"PLAYTYPE",
										Eyes3DApplication
												.getAppContext()
												.getResources()
												.getIntArray(
														R.array.l)[idx]);
						showTips();
					}
				}).show(indicator);

	}

	/**
	 * Called from onDestroy and from every tab switch in onIndicate, so neither tip outlives the
	 * tab it was shown on.
	 */
	private void clearPopUpWindows() {
		if (gameEntranceTips != null)
			gameEntranceTips.dismiss();
		if (choosePlayModeTips != null)
			choosePlayModeTips.dismiss();
	}

	public FragmentIndicator getIndicator() {
		return indicator;
	}

	private void addListeners() {
		rl_common_top_left.setOnClickListener(this);
		common_top_middle_r.setOnClickListener(this);
		iv_common_top_right.setOnClickListener(this);
		tv_common_middle_refreshnet.setOnClickListener(this);
		rl_common_middle_offline.setOnClickListener(this);
		iv_common_top_game.setOnClickListener(this);
		icon_immersing.setOnClickListener(this);
	}

	/**
	 * Each page is its pager's root view; instantiateItem returns that view, which is why
	 * isViewFromObject can compare by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		public MyPagerAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BaseTabPager baseTabPager = list.get(position);
			baseTabPager.setParenteFragment(HomeFragment.this);
			View view = baseTabPager.root;
			vp.addView(view);
			// Runs every time the pager instantiates this position, so a page that was destroyed
			// and is recreated loads its data again.
			baseTabPager.loadData();
			// The offline panel shows only when page 0 is built with no channel list after loading
			// has ended; instantiating any other position hides it.
			if (position == 0 && (channelList == null) && isLoadingData == false) {
				rl_common_middle_offline.setVisibility(View.VISIBLE);
			} else {
				rl_common_middle_offline.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Looks the view up by position, which works because the list is not reordered while
			// this adapter is in use.
			View view = list.get(position).root;
			vp.removeView(view);
		}

	}

	/**
	 * The ImageView's drawable must be an AnimationDrawable; stopping a running one first makes
	 * start() replay it from the first frame.
	 */
	public void startLoadingAnimation() {
		iv_loading_video.setVisibility(View.VISIBLE);
		animationDrawable = (AnimationDrawable) iv_loading_video.getDrawable();
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		animationDrawable.start();
	}

	/**
	 * Hides the loading view even when no animation was ever started.
	 */
	public void stopLoadingAnimation() {
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		iv_loading_video.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With no stored user this opens login; otherwise it opens the user's page with the stored
		// user id.
		case R.id.Ap:
			String userInfo = SharePrefUtils.getUserInfo();
			if (userInfo.equals("")) {
				IntentUtils.startActivity(parentContext, LoginInActivity.class);
			} else {
				UserInfo user = new Gson().fromJson(userInfo, UserInfo.class);
				ActJumpUtils.jumpPersonPage(parentContext, user.userid);
			}
			StatisticsHelperDfsj.getInstance().reportVideoHomeMine();
			break;
		case R.id.dW:
			StatisticsHelperDfsj.getInstance().reportVideoHomeSearch(
					Eyes3DApplication.getAppContext());
			Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/search/engine")
					.withInt("default_search_index", 0).navigate(parentContext);
			break;
		case R.id.lv:
			StatisticsHelperDfsj.getInstance().reportVideoHomePlayHistory(
					Eyes3DApplication.getAppContext());
			IntentUtils.startActivity(parentContext, PlayRecordMoreActivity.class);
			break;
		// The retry tap is disabled until loadCacheData turns it back on after a failure, so
		// repeated taps cannot start overlapping requests.
		case R.id.An:
		case R.id.HN:
			tv_common_middle_refreshnet.setClickable(false);
			startLoadingAnimation();
			loadDate();
			break;
		case R.id.nl:
			IntentUtils.startActivity(parentContext, OfflineDownloadActivity.class);
			StatisticsHelperDfsj.getInstance().reportVideoHomeCache();
			break;

		// The app store module is initialized with the application context before its main
		// activity is opened.
		case R.id.lr:
			AppStoreInit.getInstance()
					.initialize(Eyes3DApplication.getAppContext());
			IntentUtils.startActivity(parentContext, AppMainActivity.class);
			StatisticsHelperDfsj.getInstance().reportAppHomeTopGameCenter();
			break;
		case R.id.ib:
			// Takes audio focus before the immersive screen opens; onResume gives the focus back
			// when the user returns.
			stopMusic();
			UserInfo user = new Gson().fromJson(SharePrefUtils.getUserInfo(),
					UserInfo.class);
			String userId = SharePrefUtils.getUserId() + "";
			// A null parse result, as for an empty stored user, is treated as not VIP.
			boolean ismember = user == null ? false : user.isVip == 1;
			Route.getInstance()
					.createRequest("dongfangshijie://www.3dov.cn/3ddongdong/vr")
					.withString("userId", userId).withBoolean("isVip", ismember)
					.navigate(parentContext);
			StatisticsHelperDfsj.getInstance().reportImmersionWithId(
					vp_index + "");
			break;
		}
	}

	private AudioManager mAudioManager;
	private MyOnAudioFocusChangeListener mListener;

	/**
	 * Ignores focus changes; it exists as the handle that requestAudioFocus and abandonAudioFocus
	 * in onResume share.
	 */
	public class MyOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

		@Override
		public void onAudioFocusChange(int arg0) {
		}

	}

	// Takes transient audio focus so that playing music pauses
	private void stopMusic() {
		// Creates a new manager and listener on each call, replacing the previous pair; focus is
		// requested only when music is already playing.
		mAudioManager = (AudioManager) parentContext
				.getSystemService(Context.AUDIO_SERVICE);
		mListener = new MyOnAudioFocusChangeListener();
		if (mAudioManager.isMusicActive()) {
			mAudioManager.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}
	}

	/**
	 * Builds the request envelope from the next sequence id, IMEI, app version and the stored
	 * session, user and term ids (array slots 0, 1, 2), then posts getNavigateList. The spinner
	 * starts only if the pager list is empty, which is not the case after onViewCreated; the retry
	 * path starts it itself.
	 */
	final void loadDate() {
		isLoadingData = true;
		if (list == null || list.size() == 0) {
			startLoadingAnimation();
		}
		RequestInfoBase requestBase = new RequestInfoBase();
		requestBase.setSeqId(SharePrefUtils.nextSeqId());
		requestBase.setTermNo(PhoneInfoUtils
				.getImei(Eyes3DApplication.getAppContext()));
		requestBase.setCliver(Eyes3DApplication.packageInfo.versionName);

		String[] ids = SharePrefUtils.getRequestIds();
		requestBase.setSessionId(ids[0]);
		requestBase.setUserId(ids[1]);
		requestBase.setTermId(ids[2]);
		requestBase.setData(new ChannelListBean());
		String json = requestBase.toJson(ChannelListBean.class);
		APIHttpUtils.getInstance().postJsonDefault("getNavigateList",
				json, new APIHttpCallback() {
					@Override
					public void onResult(final String content,
							HttpException error, String msg) {
						// An empty body is treated as a failed request and goes straight to the
						// cache.
						if (content.equals("")) {
							loadCacheData();
							return;
						} else {
							ResponseInfoBase<ChannelList> rspinfo = new ResponseInfoBase<ChannelList>();
							rspinfo = ResponseInfoBase.fromJson(content,
									ChannelList.class);
							// An expired token is renewed before retrying
							if (rspinfo.errorDesc.contains("授权失败")) {
								// login re-runs loadDate only when createToken returns status 1;
								// any other outcome goes to the cache.
								login();
							} else if (rspinfo.status == 1
									&& rspinfo.data != null
									&& rspinfo.data.navigateList != null
									&& rspinfo.data.navigateList.size() > 0) {
								channelList = rspinfo.data;
								stopLoadingAnimation();
								tv_common_middle_refreshnet.setClickable(false);
								rl_common_middle_offline
										.setVisibility(View.GONE);
								VideoTabPager videoTabPager = (VideoTabPager) list
										.get(0);
								videoTabPager
										.loadData(channelList.navigateList);
								StatisticsHelperDfsj
										.getInstance()
										.reportVideoHomeChannelWithIdAndName(
												Eyes3DApplication
														.getAppContext(),
												channelList.navigateList.get(0).id,
												channelList.navigateList.get(0).name);
								// The raw response text is cached under the same key that
								// loadCacheData reads, so the cache always holds the last good
								// response.
								ConfigCacheUtil.writeCache(content,
										"getNavigateListvideo");
							} else {
								loadCacheData();
							}
						}
					}
				});
	}

	/**
	 * Always stops the spinner and ends the loading state. With a cached response the video page
	 * gets its channels and the first channel is reported; without one, the offline panel shows
	 * and the retry tap is enabled again.
	 */
	final void loadCacheData() {
		stopLoadingAnimation();
		ResponseInfoBase<ChannelList> base = ConfigCacheUtil
				.readCachedResponse("getNavigateListvideo", ChannelList.class);
		if (base != null) {
			isLoadingData = false;
			channelList = base.data;
			VideoTabPager videoTabPager = (VideoTabPager) list.get(0);
			videoTabPager.loadData(channelList.navigateList);
			StatisticsHelperDfsj.getInstance().reportVideoHomeChannelWithIdAndName(
					Eyes3DApplication.getAppContext(),
					channelList.navigateList.get(0).id,
					channelList.navigateList.get(0).name);
		} else {
			isLoadingData = false;
			tv_common_middle_refreshnet.setClickable(true);
			rl_common_middle_offline.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills a token request with channel and device properties (CPU, memory, screen, MAC, SD size,
	 * IMEI, IMSI, maker, OS) and posts createToken.
	 */
	final void login() {
		RequestInfoBase<TokenBean> requestBase = new RequestInfoBase<TokenBean>();
		TokenBean bean = new TokenBean();
		bean.setChannel(StatisticsUtils.getChannel(Eyes3DApplication.getAppContext()));
		bean.setCorenum(PhoneInfoUtils.getCpuCoreCount());
		bean.setCputype(PhoneInfoUtils.getCpuType());
		bean.setCpuname(PhoneInfoUtils.getCpuName());
		bean.setCpufreq(PhoneInfoUtils.getCpuFrequency() + "");
		bean.setMemsize(PhoneInfoUtils.getMemorySize());
		bean.setScreendensity(PhoneInfoUtils.getScreenDensity(Eyes3DApplication
				.getAppContext()) + "");
		bean.setScreenwidth(PhoneInfoUtils.getScreenWidth(Eyes3DApplication
				.getAppContext()));
		bean.setScreenheight(PhoneInfoUtils
				.getScreenHeight(Eyes3DApplication.getAppContext()));
		bean.setMac(PhoneInfoUtils.getMacAddress());
		bean.setSdsize(PhoneInfoUtils.getSdCardSize());
		bean.setImei(PhoneInfoUtils.getImei(Eyes3DApplication.getAppContext()));
		bean.setImsi(PhoneInfoUtils.getImsi(Eyes3DApplication.getAppContext()));
		bean.setManufact(PhoneInfoUtils.getManufacturer());
		bean.setBrand(PhoneInfoUtils.getBrand());
		bean.setOs(PhoneInfoUtils.getOsName());
		bean.setOsver(PhoneInfoUtils.getOsVersion());
		requestBase.setUserId(SharePrefUtils.getUserId() + "");
		requestBase.setSeqId(SharePrefUtils.nextSeqId());
		requestBase.setTermNo(PhoneInfoUtils
				.getImei(Eyes3DApplication.getAppContext()));
		requestBase.setCliver(Eyes3DApplication.packageInfo.versionName);
		requestBase.setData(bean);
		String json = requestBase.toJson(TokenBean.class);
		APIHttpUtils.getInstance().postJsonDefault("createToken",
				json, new APIHttpCallback() {

					@Override
					public void onResult(final String content,
							HttpException error, String msg) {
						if (content.equals("")) {
							loadCacheData();
						} else {
							ResponseInfoBase<OpenMemberTokenBean> rspinfo = new ResponseInfoBase<OpenMemberTokenBean>();
							rspinfo = ResponseInfoBase.fromJson(content,
									OpenMemberTokenBean.class);
							// The open-member flag is updated from every non-empty response,
							// whatever its status, and is true only for a non-null data block with
							// a non-zero value.
							Eyes3DApplication.setOpenMember(rspinfo
									.getData() != null
									&& rspinfo.getData().getOpenMember() != 0);
							if (rspinfo.status == 1) {
								// The sequence id and request ids are stored before loadDate runs,
								// because loadDate reads them from SharePrefUtils to build the
								// retried request.
								SharePrefUtils.setSeqId(rspinfo.seqId);
								SharePrefUtils.saveRequestIds(rspinfo);
								loadDate();
								StatisticsHelperDfsj.getInstance()
										.initStatistics();
							} else if (rspinfo.status != 1) {
								loadCacheData();
							}
						}
					}
				});
	}

	@Override
	public void onIndicate(View v, int which) {
		clearPopUpWindows();
		vp_index = which;
		switch (which) {
		case 0:
			StatisticsHelperDfsj.getInstance().reportVideoHomeTab(
					Eyes3DApplication.getAppContext());
			rl_common_top.setVisibility(View.VISIBLE);
			vp.setCurrentItem(which, false);

			break;
		case 1:
			StatisticsHelperDfsj.getInstance().reportPicHomeTab(
					Eyes3DApplication.getAppContext());
			rl_common_top.setVisibility(View.GONE);
			vp.setCurrentItem(which, false);

			break;
		case 2:
			StatisticsHelperDfsj.getInstance().reportFindHomeTab(
					Eyes3DApplication.getAppContext());
			rl_common_top.setVisibility(View.VISIBLE);
			vp.setCurrentItem(which, false);

			break;
		case 3:
			StatisticsHelperDfsj.getInstance().reportMineHomeTab();
			rl_common_top.setVisibility(View.GONE);
			vp.setCurrentItem(which, false);
			break;

		default:
			break;
		}

	}

	/**
	 * Passes onDestroy to every pager; this fragment's own lifecycle methods do not call it, so
	 * the owner has to.
	 */
	public void unregisterReceiver() {
		if (list != null && list.size() != 0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				list.get(i).onDestroy();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Releases the focus that stopMusic may have taken before the immersive screen opened.
		if (mAudioManager != null && mListener != null) {
			mAudioManager.abandonAudioFocus(mListener);
		}
		// Clearing isDxLaunch right after the call means the VIP grant runs once per such launch,
		// not on every resume.
		if (Eyes3DApplication.launchType != null
				&& Eyes3DApplication.launchType.equals("dx")
				 && Eyes3DApplication.isDxLaunch) {
			judgeUserLogin();
			Eyes3DApplication.isDxLaunch = false;
		}
	}

	/**
	 * Without a stored user it opens login. Otherwise it posts giveVip with the username in an
	 * envelope from getRequestParams.
	 */
	public void judgeUserLogin() {
		String userInfo = SharePrefUtils.getUserInfo();
		if (!userInfo.equals("")) {
			UserInfo user = new Gson().fromJson(userInfo, UserInfo.class);
			String json = getRequestParams(new TelecomGiveVipRequest(
					user.username));
			APIHttpUtils.getInstance().postJsonDefault(
					"giveVip", json, new APIHttpCallback() {
						@Override
						public void onResult(String content, HttpException e,
								String msg) {
							if (content.equals("")) {
								ToastUtils.showShortToastInThread("领取会员失败!");
							} else {
								Gson gson = new Gson();
								// The body is parsed twice: untyped for the error code and user
								// id, and typed to read the UserInfo inside data.
								ResponseInfoBase<?> rspinfo = gson.fromJson(
										content, ResponseInfoBase.class);
								ResponseInfoBase<UserInfo> userInfoBase = ResponseInfoBase
										.fromJson(content,
												UserInfo.class);
								UserInfo user = userInfoBase.data;
								if (rspinfo.getErrorCode() != 0) {
									ToastUtils.showShortToastInThread(user!=null&&user.desc!=null&&!user.desc.equals("")?user.desc:"领取会员失败!");
								} else {
									// On a free VIP grant it stores the user id, login type, the
									// user info with userid replaced by the response id, the
									// request ids and the mobile number, then broadcasts the login
									// action with the user as extra.
									if (user.freeVip) {
										SharePrefUtils.setUserId(rspinfo.userId);
										SharePrefUtils
												.setLoginType(user.loginType);
										user.userid = String
												.valueOf(rspinfo.userId);
										SharePrefUtils.setUserInfo(gson
												.toJson(user));
										SharePrefUtils
												.saveRequestIds(rspinfo);
										SharePrefUtils
												.setLastLoginNum(user.mobile);

										Intent successBell = new Intent(
												"android.intent.action.login.in");
										Bundle bundle = new Bundle();
										bundle.putSerializable("data", user);
										successBell.putExtra("data", user);
										Eyes3DApplication.getAppContext().sendBroadcast(successBell);
										// Reset before the message so that the pre-draw listener
										// it installs starts the dialog once.
										isMeasured = false;
										successDialog.sendEmptyMessage(100);
									} else {
										ToastUtils.showShortToastInThread(user.desc!=null&&!user.desc.equals("")?user.desc:"领取会员失败!");
									}
								}
							}
						}
					});
		} else {
			IntentUtils.startActivity(parentContext,
					LoginInActivity.class);
		}
	}

	/**
	 * Gate between a grant and the dialog: false means the next pre-draw opens the VIP dialog, and
	 * that pre-draw sets it true.
	 */
	boolean isMeasured = false;

	// Opens the VIP dialog once, on the next draw after a successful grant
	@SuppressLint("HandlerLeak")
	Handler successDialog = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.getData().getInt("type");
			switch (msg.what) {
			case 100:
				// Returning true lets every draw go ahead; isMeasured makes only the first
				// pre-draw after message 100 start the dialog activity.
				rl_common_middle_offline.getViewTreeObserver()
						.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			            @Override
			            public boolean onPreDraw() {
							if (!isMeasured) {
								IntentUtils
										.startActivityWithExtra(parentContext,
												VoiceVipDialogActivity.class,
												"user_info_end_date",
												"" );
								isMeasured = true;
							}
			                return true;
			            }
			        });
				break;
			}
		}
	};
	
	/**
	 * Builds the same envelope as loadDate and adds IMSI, takes the version from PackageInfoUtils,
	 * and serializes the whole envelope with Gson, with the given object as its data.
	 */
	private <T> String getRequestParams(T data) {
		RequestInfoBase<T> requestBase = new RequestInfoBase<T>();
		requestBase.setSeqId(SharePrefUtils.nextSeqId());
		requestBase.setTermNo(PhoneInfoUtils.getImei(Eyes3DApplication.getAppContext()));
		requestBase.setImsi(PhoneInfoUtils.getImsi(Eyes3DApplication.getAppContext()));
		requestBase.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication
				.getAppContext()));

		String[] ids = SharePrefUtils.getRequestIds();
		requestBase.setSessionId(ids[0]);
		requestBase.setUserId(ids[1]);
		requestBase.setTermId(ids[2]);

		requestBase.setData(data);

		return new Gson().toJson(requestBase);
	}
}
