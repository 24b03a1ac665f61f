/*
 * Fetches the curated selection response from the "getEssList" endpoint, validates and caches it,
 * and renders three sections: a looping banner carousel, up to four hot tiles in two rows, and up
 * to ten channel recommendation blocks of up to two rows each. Data flows from requestEssList
 * through bindHotAndRecmd to bindRecmdList, which stores the lists and posts the base class's
 * refresh and show-content steps. refreshContent then draws from those stored lists. When the
 * response is empty or lacks banners or hot items, loadCachedDataIfEmpty falls back to the cached
 * copies. The banner pads its view list with a copy of the last poster in front and of the first
 * poster at the end, and a Handler timer auto-advances it every 2.5 s unless the user is dragging.
 */
package com.peldavex.mobile.cibn.view.base.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.LiveDetailsActivity;
import com.peldavex.mobile.cibn.activity.PlayerActivity;
import com.peldavex.mobile.cibn.activity.SubjectDetailsActivity;
import com.peldavex.mobile.cibn.beans.IVBean;
import com.peldavex.mobile.cibn.beans.IfLiveBean;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.RecmdListBean;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.beans.response.ChannelList;
import com.peldavex.mobile.cibn.beans.response.IfLiveInfoBean;
import com.peldavex.mobile.cibn.beans.response.NewWellChosenPageBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoRecmdList;
import com.peldavex.mobile.cibn.custom.HorizontalViewPager;
import com.peldavex.mobile.cibn.custom.LoadingDialog;
import com.peldavex.mobile.cibn.fragment.HomeFragment;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.ConfigCacheUtil;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.IdentifierGetter;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.base.ITabPageInfoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for hot tiles, channel tiles and "more" links, as the
 * pull-to-refresh listener, and as an ITabPageInfoListener.
 */
public class VideoSelectionPageView extends BaseRefreshablePagerView implements View.OnClickListener,
PullToRefreshBase.OnRefreshListener<ScrollView>, ITabPageInfoListener
{
	private static final String[] TAB_TITLES = new String[] { "#热门排行#", "#中国好声音#", "#最新院线#", "#大片提前看#" };
	
	/** 下拉刷新控件 **/
	public PullToRefreshScrollView refreshLayout;
	/** banner **/
	public HorizontalViewPager bannerPager;
	/** banner子界面集合 **/
	List<ImageView> bannerViews;
	/**
	 * Rebuilt on each renderBanner call. Its page count follows bannerViews, so bannerViews must
	 * be replaced before a new adapter is set.
	 */
	private BannerPagerAdapter bannerAdapter;
	/** banner标题 **/
	private TextView bannerTitle;
	/** banner索引 **/
	public LinearLayout bannerIndicator;
	/** banner数据 **/
	public List<NewWellChosenPageBean.BannerEntity.ListEntity> bannerList;
	/** banner滑动标识 **/
	boolean bannerScrolling;
	public View bannerRoot;
	/** 热门标题 **/
	private TextView hotTitle;
	/** 热门推荐 **/
	private RelativeLayout hotSection;
	/** 热播数据列表 **/
	private List<NewWellChosenPageBean.HotlistEntity.ListEntity> hotList;
	/** 频道推荐数据列表 **/
	private List<NewWellChosenPageBean.RecmdListEntity> recmdList;
	/** 启动播放页时传递数据的Key **/
	String msgKey = "VIDEO_MSG";
	/** banner索引 **/
	int bannerIndex = 0;
	/**
	 * Holds the dialog of the most recent checkIfLive call. A response acts only while its own
	 * dialog is still this one and still showing, so starting a newer check makes older responses
	 * return silently.
	 */
	LoadingDialog loadingDialog;
	private List<Integer> ids;
	/**
	 * Filled only from the constructor. loadCachedData clears it.
	 */
	private List<Channel> channels = new ArrayList<>();
	/**
	 * MSG_SCROLL advances the banner by one page. MSG_CHECK_SCROLL only re-arms the timer.
	 */
	protected static final int MSG_SCROLL = 9;
	protected static final int MSG_CHECK_SCROLL = 10;
	/**
	 * Serves both as the timer period and as the minimum idle time since the last page change
	 * before an automatic advance.
	 */
	private static final long SCROLL_DELAY_MS = 2500L;
	/** 滑动最新时间 **/
	long lastScrollTime = 0;

	/**
	 * Created with the default constructor, so it is bound to the looper of the thread that builds
	 * this view. All banner page changes below run on that thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_SCROLL:
				{
					// Nothing is rendered yet, so the timer chain stops here until renderBanner
					// starts it again.
					if (bannerViews.size() == 0)
						return;
					// While the user is dragging, the timer is only re-armed, so an automatic
					// advance never fights a manual swipe.
					if (bannerScrolling)
					{
						startBannerTimer();
						return;
					}
					int maxCount = bannerViews.size() + 1;
					// Example with three banners A, B, C: bannerViews is [C, A, B, C, A], size 5.
					// From bannerIndex 3 (real C) this gives 4, the trailing copy of A.
					// onPageSelected maps position 4 back to bannerIndex 1, and the idle state
					// then jumps to page 1 without animation.
					int index = (bannerIndex + 1) % bannerViews.size();
					bannerPager.setCurrentItem(index, true);
					if (index == maxCount)
					{ // 如果到了循环显示的第一张
						bannerPager.setCurrentItem(1, false);
					}
					// Stamps the automatic advance so the runnable's idle check is measured from
					// it, just as it is from a manual swipe.
					lastScrollTime = System.currentTimeMillis();
					startBannerTimer();
				}
				break;
				case MSG_CHECK_SCROLL:
				{
					if (bannerViews.size() == 0)
						return;
					// Re-arms the timer without moving the pager. Control then runs into default,
					// which only breaks.
					startBannerTimer();

				}
				default:
					break;
			}

		}
	};
	/**
	 * Runs SCROLL_DELAY_MS after startBannerTimer. If the context is null or finishing, or the
	 * pager has no adapter, it returns without re-posting, which ends the timer chain. It casts
	 * the context to Activity, so the view must be hosted by one.
	 */
	final Runnable scrollRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			if (context == null || ((Activity) context).isFinishing() || bannerPager.getAdapter() == null)
			{
				return;
			}

			// Example: the timer is armed at t=0 and the user swipes at t=1000. At t=2500 only
			// 1500 ms have passed since lastScrollTime, so a check message re-arms the timer for
			// another 2500 ms instead of advancing.
			if (System.currentTimeMillis() - lastScrollTime > SCROLL_DELAY_MS)
			{
				handler.sendEmptyMessage(MSG_SCROLL);
			}
			else
			{
				handler.sendEmptyMessage(MSG_CHECK_SCROLL);
			}
		}
	};

	

	/**
	 * Uses the click position directly as an index into bannerList and reports position + 1 to
	 * statistics. Without a network connection it only shows the default toast.
	 */
	IBannerOnItemClickListener bannerItemClickListener = new IBannerOnItemClickListener()
	{
		/** banner点击 **/
		@Override
		public void onBannerItemClick(int position)
		{
			if (!NetworkStatusHandler.isNetworkConnected(context))
			{
				ToastUtils.showDefaultToast(context);
				return;
			}
			if (bannerList == null || bannerList.size() == 0)
			{
				return;
			}

			String link = bannerList.get(position).getLink();
			// A non-blank link only produces a statistics event of type "12". All navigation
			// happens in the type switch below, for types 1, 4 and 8. Any other type does nothing.
			if (link != null && !"".equals(link.trim()))
			{
				StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(),
						channel.id, channel.name, position + 1, null, "12", link);
			} else
			{
				switch (bannerList.get(position).getType())
				{
					case 1:
						//复用热点跳转
						new PlayHelper().openCommentActivity(context, bannerList.get(position).getRid(), false);
						StatisticsHelperDfsj.getInstance().reportBannerEvent(
								Eyes3DApplication.getAppContext(), channel.id, channel.name, position + 1,
								bannerList.get(position).getRid() + "", "1",
								bannerList.get(position).getName());
						break;
					case 4:
						// Four-string payload for SubjectDetailsActivity in the order rid, name,
						// empty string, poster id. The hot-list type 4 branch in onClick builds it
						// the same way.
						List<String> bannerList4 = new ArrayList<String>();
						bannerList4.add(bannerList.get(position).getRid() + "");
						bannerList4.add(bannerList.get(position).getName());
						bannerList4.add("");
						bannerList4.add(bannerList.get(position).getPosterfid());
						StatisticsHelperDfsj.getInstance().reportBannerEvent(
								Eyes3DApplication.getAppContext(), channel.id, channel.name, position + 1,
								bannerList.get(position).getRid() + "",
								bannerList.get(position).getType() + "",
								bannerList.get(position).getName());
						IntentUtils.startActivity(context, SubjectDetailsActivity.class,
								"SPECIAL_CONTENT_MSG", bannerList4);
						break;
					case 8:
						StatisticsHelperDfsj.getInstance().reportBannerEvent(
								Eyes3DApplication.getAppContext(), channel.id, channel.name, position + 1,
								bannerList.get(position).getRid() + "",
								bannerList.get(position).getType() + "",
								bannerList.get(position).getName());
						// Type 8 asks the server for live status before choosing a screen. See
						// checkIfLive.
						checkIfLive(bannerList.get(position).getRid(), bannerList.get(position).getName());
						break;
				}
			}
		}
	};
	Channel channel;
	/**
	 * attrs is not used, and the base class receives only the context.
	 */
	public VideoSelectionPageView(Context context, AttributeSet attrs, List<Channel> channels, Channel channel)
	{
		super(context);
		// Field initializers run after super() returns, so channels is always an empty list here
		// and the passed list's entries are always copied.
		if (this.channels.size()==0)
		{
			this.channels.addAll(channels);
		}
		this.channel = channel;
	}

	@Override
	protected void initData()
	{
		// Later methods dereference these fields without null checks, so page_video_selection must
		// contain all of these ids and initData must run before any rendering.
		refreshLayout = (PullToRefreshScrollView) contentView.findViewById(R.id.pull_refresh_scrollview);
		bannerPager = (HorizontalViewPager) contentView.findViewById(R.id.vp_banner);
		bannerIndicator = (LinearLayout) contentView.findViewById(R.id.ll_banner_indicator);
		bannerTitle = (TextView) contentView.findViewById(R.id.tv_banner_title);
		hotTitle = (TextView) contentView.findViewById(R.id.tv_hot_title);
		hotSection = (RelativeLayout) contentView.findViewById(R.id.rl_hot_section);

	}

	@Override
	public void initListeners()
	{
		super.initListeners();
		// Only pulling down from the top triggers a refresh. The callback arrives in onRefresh.
		refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.page_video_selection;
	}

	@Override
	protected void onLayoutReady()
	{
		// The first network load starts once the base class reports that the layout is ready.
		loadData();
	}

	/**
	 * Completes the pull indicator only when the control exists, is visible and is actually
	 * refreshing.
	 */
	public void stopRefreshing()
	{
		if (refreshLayout != null)
		{
			if (refreshLayout.getVisibility() == View.VISIBLE)
			{
				if (refreshLayout.isRefreshing())
				{
					refreshLayout.onRefreshComplete();
				}
			}
		}
	}

	public void refreshContent()
	{
		// renderBanner and renderHotList handle null lists themselves. renderChannelList
		// dereferences recmdList, so it runs only when that list is non-empty.
		renderBanner();
		renderHotList();
		if (recmdList != null && recmdList.size() > 0)
		{
			renderChannelList();
		}
	}

	@Override
	public void hideLoadingView()
	{
		super.hideLoadingView();
		// Besides hiding the loading view, this schedules the base class's delayed load.
		postDelayedLoad();
	}

	public void loadCachedDataIfEmpty()
	{
		// bannerList stays null until a successful network bind or a cache read has set it. Once
		// either has run, even with an empty cached banner list, the cache is not read again and
		// cannot overwrite network data.
		if (bannerList == null)
			loadCachedData();
	}

	@Override
	public void onDetach()
	{
		// Detaching triggers a fresh request.
		loadData();
	}

	private void loadData()
	{
		requestEssList();
	}

	/** 请求接口 **/
	public void requestEssList()
	{

		// The request body is RecmdListBean(1L). The callback handles both failure and success,
		// and an empty result string counts as failure.
		APIHttpUtils.getInstance().postObject("getEssList", new RecmdListBean(1L), new APIHttpCallback()
		{

			@Override
			public void onResult(String result, HttpException exception, String url)
			{
				if (result.equals(""))
				{
					postRefresh();
					loadCachedDataIfEmpty();
					return;
				}
				ResponseInfoBase<NewWellChosenPageBean> responseInfo = ResponseInfoBase
						.fromJson(result, NewWellChosenPageBean.class);
				NewWellChosenPageBean webChosenBean = responseInfo.data;
				NewWellChosenPageBean.BannerEntity bannerEntity = webChosenBean == null ? null : webChosenBean.getBanner();
				// The response must carry at least one banner. Otherwise nothing is stored and the
				// cache fallback is tried.
				if (bannerEntity == null || bannerEntity.getList() == null || bannerEntity.getList().size() == 0)
				{
					postRefresh();
					loadCachedDataIfEmpty();
					return;
				}
				// The cache is written only after the banner check passes, so key "getRecmdList1"
				// always holds the last response that had banners.
				ConfigCacheUtil.writeCache(result, "getRecmdList1");
				// bannerList is replaced before the hot list is checked. If the hot-list check
				// then fails, bannerList is already non-null, the cache fallback is skipped, and
				// hotList keeps its previous value.
				bannerList = new ArrayList<NewWellChosenPageBean.BannerEntity.ListEntity>();
				List<NewWellChosenPageBean.BannerEntity.ListEntity> list = bannerEntity.getList();
				bannerList.addAll(list);
				bindHotAndRecmd(webChosenBean, result);
			}
		});
	}

	/**
	 * 把返回的热播精选和频道推荐数据绑定
	 * 
	 * @param webChosenBean
	 */
	private void bindHotAndRecmd(NewWellChosenPageBean webChosenBean, String result)
	{
		// The hot list must have at least one entry before recommendations are bound. Otherwise
		// the same fallback as a banner failure applies.
		if (webChosenBean.getHotlist() == null || webChosenBean.getHotlist().getList() == null
				|| webChosenBean.getHotlist().getList().size() == 0)
		{
			postRefresh();
			loadCachedDataIfEmpty();
			return;
		}
		// The whole response is stored again under "getRecmdList3". loadCachedData reads banners
		// from key 1 and hot and channel data from key 3.
		ConfigCacheUtil.writeCache(result, "getRecmdList3");
		hotList = new ArrayList<NewWellChosenPageBean.HotlistEntity.ListEntity>();
		hotList.addAll(webChosenBean.getHotlist().getList());
		bindRecmdList(webChosenBean.getRecmdList());
	}

	private void bindRecmdList(List<NewWellChosenPageBean.RecmdListEntity> recmdList)
	{
		// Called only after both banners and the hot list have been validated and stored.
		postRefresh();
		postShowContent();
		this.recmdList = new ArrayList<NewWellChosenPageBean.RecmdListEntity>();
		// The field ends up referring to the caller's list itself, not to a copy.
		this.recmdList = recmdList;
	}
	/** 检查资源是否在直播 **/
	private void checkIfLive(final int rid, final String name)
	{
		// Each call makes its own dialog and stores it in the shared field. The response callback
		// compares against that local dialog to tell whether it is still the latest request.
		final LoadingDialog dialog = new LoadingDialog(context);
		loadingDialog = dialog;
		loadingDialog.show();
		APIHttpUtils.getInstance().postObject("ifLive", new IfLiveBean(rid), new APIHttpCallback()
		{

			@Override
			public void onResult(String result, HttpException exception, String url)
			{
				// Returns without any feedback when the dialog was dismissed, replaced by a newer
				// check, or never stored.
				if (loadingDialog == null || loadingDialog != dialog || (loadingDialog != null && !loadingDialog.isShowing()))
				{
					return;
				}
				if (result.equals(""))
				{
					loadingDialog.dismiss();
					ToastUtils.showShortToastInThread("服务异常");
					return;
				}
				ResponseInfoBase<IfLiveInfoBean> resInfo = ResponseInfoBase.fromJson(result,
						IfLiveInfoBean.class);
				// Any status other than 1 is shown as the server's errorDesc.
				if (resInfo.status != 1)
				{
					loadingDialog.dismiss();
					ToastUtils.showShortToastInThread(resInfo.errorDesc);
					return;
				}
				IfLiveInfoBean data = resInfo.data;
				loadingDialog.dismiss();
				// ifLive 0 opens the live details screen, and 2 only shows a toast. Every other
				// value plays liveAddr directly in the player.
				if (data.ifLive == 0)
				{
					Intent intent = new Intent(context, LiveDetailsActivity.class);
					// The live details screen reads the resource id from the extra
					// "act_live_details_liveId".
					intent.putExtra("act_live_details_liveId", rid);
					context.startActivity(intent);
				}
				else if (data.ifLive == 2)
				{
					ToastUtils.showShortToastInThread("直播已结束");
				}
				else
				{
					if (!NetworkStatusHandler.isNetworkConnected(context))
					{
						ToastUtils.showShortToastInThread("请检查网络");
						return;
					}
					// This overwrites the shared field, so the key stays "VIDEO_MSG_LIST" for
					// later launches too.
					msgKey = "VIDEO_MSG_LIST";

					// 数据封装
					PlayerEpisodeBean istRequestBean = new PlayerEpisodeBean();
					istRequestBean.setSname(name); // 剧目名称
					istRequestBean.setVideoURL(data.liveAddr);
					// The hot-list direct playback in onClick passes 0 here.
					istRequestBean.setMediaType(1);
					istRequestBean.setWatchType(data.is3d);
					// 封装播放剧目列表
					ArrayList<PlayerEpisodeBean> list = new ArrayList<>();
					list.add(istRequestBean);
					// 数据封装
					PlayerBean playerBean = new PlayerBean();
					playerBean.setIsDanmaku(data.isDanmaku);
					// The single live entry sits at index 0. No media id or picture URL is sent,
					// and rid becomes the vid.
					playerBean.setPos(0); // 设置当前播放视频的索引
					playerBean.setMediaId(0);// 视频id
					playerBean.setPicUrl(""); // 设置视频图片url
					playerBean.setVid(rid); // 设置vid
					playerBean.setSeriesList(list);
					// 启动播放页面
					IntentUtils.startActivity(context, PlayerActivity.class,
							msgKey, playerBean);
				}

			}
		});
	}

	/**
	 * Rebuilds state from cache in three steps: banners from key "getRecmdList1", hot and channel
	 * lists from key "getRecmdList3", then a presence check of the "getRecmdList40" and
	 * "getChannelList0" caches. Any missing cache shows the empty state and returns, leaving the
	 * fields assigned so far in place.
	 */
	private void loadCachedData()
	{
		ResponseInfoBase<NewWellChosenPageBean> webChosenBeanCache = ConfigCacheUtil
				.readCachedResponse("getRecmdList1", NewWellChosenPageBean.class);
		if (webChosenBeanCache == null)
		{
			postShowEmpty();
			return;
		}
		NewWellChosenPageBean webChosenBean = webChosenBeanCache.data;
		// 绑定数据
		bannerList = new ArrayList<NewWellChosenPageBean.BannerEntity.ListEntity>();
		if (webChosenBean != null && webChosenBean.getBanner() != null && webChosenBean.getBanner().getList() != null)
		{
			List<NewWellChosenPageBean.BannerEntity.ListEntity> webChosenList = webChosenBean.getBanner().getList();
			bannerList.addAll(webChosenList);
		}
		ResponseInfoBase<NewWellChosenPageBean> webChoseNewWellChosenPageBeanCache = ConfigCacheUtil
				.readCachedResponse("getRecmdList3", NewWellChosenPageBean.class);
		if (webChoseNewWellChosenPageBeanCache == null)
		{
			postShowEmpty();
			return;
		}
		NewWellChosenPageBean webChoseNewWellChosenPageBean = webChoseNewWellChosenPageBeanCache.data;
		hotList = new ArrayList<NewWellChosenPageBean.HotlistEntity.ListEntity>();
		if (webChoseNewWellChosenPageBean != null && webChoseNewWellChosenPageBean.getHotlist() != null
				&& webChoseNewWellChosenPageBean.getHotlist().getList() != null)
		{
			hotList.addAll(webChoseNewWellChosenPageBean.getHotlist().getList());
		}
		ResponseInfoBase<VideoRecmdList> channelRecmdCache = ConfigCacheUtil
				.readCachedResponse("getRecmdList40", VideoRecmdList.class);
		ResponseInfoBase<ChannelList> channelList = ConfigCacheUtil
				.readCachedResponse("getChannelList0", ChannelList.class);
		// Content is shown only when both channel caches exist. Their contents are read here, but
		// only their presence decides the outcome.
		if (channelRecmdCache == null || channelList == null)
		{
			postShowEmpty();
			return;
		}
		ChannelList data = channelList.data;
		if (channels != null)
		{
			channels.clear();
		}
		if (webChoseNewWellChosenPageBean != null)
		{
			recmdList = webChoseNewWellChosenPageBean.getRecmdList();
		}
		postRefresh();
		postShowContent();
	}

	/** 绘制banner **/
	public void renderBanner()
	{
		/** 设置点击监听 **/
		bannerPager.setOnItemClickListener(bannerItemClickListener);
		// Cancels any pending auto-advance so the old runnable cannot move the pager while its
		// views are being replaced.
		handler.removeCallbacks(scrollRunnable);
		if (bannerIndicator.getChildCount() > 0)
		{
			bannerIndicator.removeAllViews();
		}
		bannerViews = new ArrayList<ImageView>();
		// With no banners, a single default image fills the pager. The method returns before
		// setting a title, page listener or timer, so the carousel stays still.
		if (bannerList == null || bannerList.size() == 0)
		{
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.banner_default));
			bannerViews.add(imageView);
			bannerAdapter = new BannerPagerAdapter();
			bannerPager.setAdapter(bannerAdapter);
			bannerPager.setItemCount(1);
			return;
		}
		int bannerSize = bannerList.size();
		// A single banner gets one page with no padding copies and no indicator dots. Its title is
		// set directly here.
		if (bannerSize == 1)
		{
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(bannerList.get(0).getPosterfid(), imageView,
					ContantsUtils.resetImageOptions, null);
			bannerTitle.setText(bannerList.get(0).getName());
			bannerViews.add(imageView);
		}
		else
		{
			/** 设置banner滑动位置数据 **/
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(bannerList.get(bannerSize - 1).getPosterfid(), imageView,
					ContantsUtils.resetImageOptions, null);
			bannerViews.add(imageView);
			for (int i = 0; i < bannerSize; i++)
			{
				ImageView imageViewInner = new ImageView(context);
				imageViewInner.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(bannerList.get(i).getPosterfid(), imageViewInner,
						ContantsUtils.resetImageOptions, null);
				bannerViews.add(imageViewInner);
				// The childCount check is the real limit here: it adds one dot per banner. The
				// last dot gets no right margin.
				if (i >= 0 && i < bannerSize && bannerIndicator.getChildCount() < bannerSize)
				{
					View v = new View(context);
					if (i == bannerSize - 1)
					{
						setIndicatorParams(v, 6, 6, 0);
					}
					else
					{
						setIndicatorParams(v, 6, 6, 12);
					}
					v.setBackgroundResource(R.drawable.banner_indicator_normal);
					bannerIndicator.addView(v);
				}
			}
			ImageView imageViewInner = new ImageView(context);
			imageViewInner.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(bannerList.get(0).getPosterfid(), imageViewInner,
					ContantsUtils.resetImageOptions, null);
			bannerViews.add(imageViewInner);
		}

		// The first dot is shown enlarged and selected to match the start at position 1.
		// onPageSelected takes over the dots afterwards.
		if (bannerIndicator.getChildCount() > 0 && bannerIndicator.getChildCount() - 1 < bannerSize)
		{
			View v = bannerIndicator.getChildAt(0);
			setIndicatorParams(v, 12, 12, 10);
			v.setBackgroundResource(R.drawable.banner_indicator_selected);
		}
		bannerAdapter = new BannerPagerAdapter();
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new BannerOnPageChangeListener());
		// Position 1 is the first real banner, and setItemCount gives the custom pager the real
		// count without the two padding copies.
		bannerPager.setCurrentItem(1);
		bannerPager.setItemCount(bannerSize);
		bannerPager.setOffscreenPageLimit(2);
		startBannerTimer();
	}

	/** banner适配器 **/
	private class BannerPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			// The count includes the padding copies. Example: three banners give five pages.
			return bannerViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View v = bannerViews.get(position);
			// The same ImageView instances can still be attached to an older pager page, so each
			// one is detached first. Adding a view that still has a parent would throw.
			if (v.getParent() != null)
			{
				((ViewGroup) v.getParent()).removeView(v);
			}
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object)
		{
			// Always reports POSITION_NONE, so every page is re-instantiated on a data change
			// instead of being kept.
			return POSITION_NONE;
		}
	}

	/** 设置banner索引数据 **/
	private void setIndicatorParams(View view, int width, int height, int rightMargin)
	{
		// Width, height and margin are used as raw pixels, not dp, so the 6 and 12 sizes look
		// smaller on denser screens.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		lp.rightMargin = rightMargin;
		lp.gravity = Gravity.CENTER_VERTICAL;
		view.setLayoutParams(lp);
	}

	/** 绘制热门推荐 **/
	public void renderHotList()
	{
		try
		{
			// Stops the loading animation of the fragment tagged "home". Any exception, such as a
			// context that is not a FragmentActivity or a missing fragment, is swallowed so the
			// hot list still renders.
			HomeFragment fragment = (HomeFragment) ((FragmentActivity) context)
					.getSupportFragmentManager().findFragmentByTag("home");
			fragment.stopLoadingAnimation();
		}
		catch (Exception e)
		{
		}
		hotSection.setVisibility(View.VISIBLE);
		hotTitle.getPaint().setFakeBoldText(true);
		hotTitle.setText("热门视频");
		// The first row binds items 0 and 1 and skips any missing index. The second row is bound
		// only with at least four items and uses items 2 and 3, found through the same view ids
		// inside the second include.
		if (hotList != null)
		{

			/** 绘制第一排热门数据 **/
			LinearLayout include = (LinearLayout) findViewById(IdentifierGetter.getViewId(context,
					"include_hot_recmd_item0"));

			include.setVisibility(View.VISIBLE);
			for (int i = 0; i < 2; i++)
			{
				ImageView hotIV = (ImageView) include.findViewById(IdentifierGetter.getViewId(context,
						"iv_hot_recmd" + i));
				RelativeLayout hotRL = (RelativeLayout) include.findViewById(IdentifierGetter.getViewId(context,
						"rl_hot_recmd" + i));
				if (hotList == null || hotList.size() <= i || hotList.get(i) == null)
				{
					continue;
				}

				ImageLoader.getInstance().displayImage(hotList.get(i).getPosterfid(),
						hotIV, ContantsUtils.resetImageOptions, null);
				// The tag carries the hotList index that onClick uses for lookups, and the item
				// type that selects the action.
				hotRL.setTag(new IVBean(i, "iv_hot_recmd", 0, hotList.get(i).getType()));
				hotRL.setOnClickListener(this);
				TextView title = (TextView) include.findViewById(IdentifierGetter.getViewId(context,
						"tv_hot_recmd_title" + i));
				title.setText(hotList.get(i).getName());
				int status = hotList.get(i).getConnerMark();
				TextView tv_hot_recmd_status = (TextView) include.findViewById(IdentifierGetter.getViewId(context,
						"tv_hot_recmd_status" + i));
				// applyPosterMark receives only the view, so the corner-mark value is passed
				// through the view's tag.
				tv_hot_recmd_status.setTag(status);
				PosterConnerMarkChecker.applyPosterMark(tv_hot_recmd_status);
			}
			/** 绘制第二排热门数据 **/
			if (hotList.size() >= 4)
			{
				LinearLayout include2 = (LinearLayout) findViewById(IdentifierGetter.getViewId(context,
						"include_hot_recmd_item1"));
				include2.setVisibility(View.VISIBLE);
				for (int i = 0; i < 2; i++)
				{
					ImageView hotIV = (ImageView) include2.findViewById(IdentifierGetter.getViewId(context,
							"iv_hot_recmd" + i));
					ImageLoader.getInstance().displayImage(hotList.get(i + 2).getPosterfid(),
							hotIV, ContantsUtils.resetImageOptions, null);
					RelativeLayout hotRL = (RelativeLayout) include2.findViewById(IdentifierGetter.getViewId(context,
							"rl_hot_recmd" + i));
					hotRL.setTag(new IVBean(i + 2, "iv_hot_recmd", 0, hotList.get(i + 2).getType()));
					hotRL.setOnClickListener(this);
					TextView title = (TextView) include2.findViewById(IdentifierGetter.getViewId(context,
							"tv_hot_recmd_title" + i));
					title.setText(hotList.get(i + 2).getName());
					int status = hotList.get(i + 2).getConnerMark();
					TextView tv_hot_recmd_status = (TextView) include2.findViewById(IdentifierGetter.getViewId(context,
							"tv_hot_recmd_status" + i));
					tv_hot_recmd_status.setTag(status);
					PosterConnerMarkChecker.applyPosterMark(tv_hot_recmd_status);
				}
			}
		}
	}

	/** 绘制频道数据 **/
	public void renderChannelList()
	{
		// At most 10 channel blocks are drawn. Block i uses ids with suffix i for its divider and
		// title, and item rows 2i and 2i + 1. Example: block 3 uses rows 6 and 7.
		int recmdItemSize = recmdList.size() >= 10 ? 10 : recmdList.size();
		for (int i = 0; i < recmdItemSize; i++)
		{
			LinearLayout divider = (LinearLayout) findViewById(IdentifierGetter.getViewId(context,
					"include_channel_recmd_divider" + i));
			RelativeLayout titleRl = (RelativeLayout) findViewById(IdentifierGetter.getViewId(context,
					"include_channel_recmd_title" + i));
			TextView title = (TextView) titleRl.findViewById(R.id.tv_channel_recmd_title);
			title.getPaint().setFakeBoldText(true);
			title.setText(recmdList.get(i).getName());
			TextView channelLook = (TextView) titleRl.findViewById(R.id.tv_channel_recmd_more);
			// onClick sends this "more" link's channel name and i + 1 to changeListener.
			channelLook.setTag(new IVBean(i, recmdList.get(i).getName(), 1, 0));
			channelLook.setOnClickListener(this);
			int itemSize = recmdList.get(i).getResults().getList().size();
			LinearLayout itemLayout = (LinearLayout) findViewById(IdentifierGetter.getViewId(context,"include_channel_recmd_item" + 2 * i));
			// The title and first row are made visible only when the item count is even or at least
			// 3. The second row is shown only for more than 3 items.
			if (itemSize % 2 == 0||itemSize>=3)
			{
				divider.setVisibility(View.VISIBLE);
				titleRl.setVisibility(View.VISIBLE);
				itemLayout.setVisibility(View.VISIBLE);
			}
			int index = 0;
			bindChannelItems(2, itemLayout, recmdList.get(i).getResults().getList(), index, recmdList.get(i));
			if (itemSize > 3)
			{
				index = 1;
				LinearLayout itemLayout1 = (LinearLayout) findViewById(IdentifierGetter.getViewId(context,"include_channel_recmd_item" + (2 * i + 1)));
				itemLayout1.setVisibility(View.VISIBLE);
				bindChannelItems(2, itemLayout1, recmdList.get(i).getResults().getList(), index, recmdList.get(i));
			}
		}
	}

	/**
	 * itemSize here is the number of tiles per row, always 2 from renderChannelList, not the list
	 * size. Nothing is bound when the list has fewer than 2 entries. A second row, with index 1,
	 * needs at least 4 entries, which the itemSize > 3 check in the caller ensures.
	 */
	private void bindChannelItems(int itemSize, LinearLayout itemLayout,
			List<NewWellChosenPageBean.RecmdListEntity.ResultsEntity.ListEntity> list, int index,
			NewWellChosenPageBean.RecmdListEntity entity)
	{
		if (list.size() >= 2)
			for (int j = 0; j < itemSize; j++)
			{
				// (j + 2) % 2 equals j for j of 0 and 1, so these view ids pick tile j of the row.
				ImageView hotIV2 = (ImageView) itemLayout.findViewById(IdentifierGetter.getViewId(context,
						"iv_hot_recmd" + (j + 2) % 2));
				RelativeLayout hotRL2 = (RelativeLayout) itemLayout.findViewById(IdentifierGetter.getViewId(context,
						"rl_hot_recmd" + (j + 2) % 2));
				TextView title = (TextView) itemLayout.findViewById(IdentifierGetter.getViewId(context,
						"tv_hot_recmd_title" + (j + 2) % 2));
				hotRL2.setOnClickListener(this);
				TextView tv_hot_recmd_status = (TextView) itemLayout.findViewById(IdentifierGetter.getViewId(context,
						"tv_hot_recmd_status" + (j + 2) % 2));
				// 第二排使用列表中的第3、4项
				if (index==1) {
					// For the second row, j is shifted by 2 so list entries 2 and 3 are read, then
					// shifted back below so the loop counter still stops after two tiles.
					j+=2;
				}
				// The tag stores the list position, the item's rid and the channel's id and name.
				// onClick uses them for statistics and for opening the item.
				hotRL2.setTag(new IVBean(j, "iv_hot_recmd", 2, list.get(j).getRid(), 0, entity.getId(), entity.getName()));
				title.setText(list.get(j).getName());
				int status = list.get(j).getConnerMark();
				ImageLoader.getInstance().displayImage(list.get(j).getPosterfid(),
						hotIV2, ContantsUtils.resetImageOptions, null);
				tv_hot_recmd_status.setTag(status);
				PosterConnerMarkChecker.applyPosterMark(tv_hot_recmd_status);
				if (index == 1) {
					j-=2;
				}
			
			}
	}

	@Override
	public Channel getInfo(String id)
	{
		// Always returns null, whatever id is passed.
		return null;
	}

	/** 启动banner滑动 **/
	public void startBannerTimer()
	{
		// Removing before posting keeps at most one scrollRunnable queued, even though
		// handleMessage, renderBanner and the check path all call this.
		handler.removeCallbacks(scrollRunnable);
		handler.postDelayed(scrollRunnable, SCROLL_DELAY_MS);

	}

	/** banner滑动监听 **/
	private class BannerOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageSelected(int position)
		{
			// Maps padded positions to real ones. Example with three banners (five pages, maxCount
			// 4): position 0, the copy of C, gives bannerIndex 3, and position 4, the copy of A,
			// gives 1. trueIndex = bannerIndex - 1 then indexes bannerList and the dots.
			int maxCount = bannerViews.size() - 1;// 最后一页的位置
			bannerIndex = position;
			if (position == 0)
			{ // 如果到了第一张，则替换至倒数第二张
				bannerIndex = maxCount - 1;
			}
			else if (position == maxCount)
			{ // 如果到了循环显示的第一张，则替换至正数第一张
				bannerIndex = 1;
			}
			int trueIndex = bannerIndex - 1; // 真实显示在indicator的位置
			String name = bannerList.get(trueIndex).getName();
			bannerTitle.setText(name);
			int indiSize = bannerList.size();
			// Resizes every dot: the selected one becomes 12x12 with a 10 margin, the others 6x6
			// with 12. The last dot's right margin is then forced to 0 so the row keeps its right
			// edge.
			for (int i = 0; i < indiSize; i++)
			{
				View indiView = bannerIndicator.getChildAt(i);
				int drawableId;
				if (i == trueIndex)
				{
					setIndicatorParams(indiView, 12, 12, 10);
					drawableId = R.drawable.banner_indicator_selected;
				}
				else
				{
					setIndicatorParams(indiView, 6, 6, 12);
					drawableId = R.drawable.banner_indicator_normal;
				}
				if (i == indiSize - 1)
				{
					((LinearLayout.LayoutParams) indiView.getLayoutParams()).rightMargin = 0;
				}
				indiView.setBackgroundResource(drawableId);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
			// The states are ViewPager's constants: 1 is dragging, 0 is idle, 2 is settling.
			// Settling clears the flag without moving the pager.
			if (arg0 == 1)
			{// viewPager正在滑动
				bannerScrolling = true;
			}
			else
			{
				if (arg0 == 0)
				{
					lastScrollTime = System.currentTimeMillis();
					// On idle, the pager jumps without animation to the index onPageSelected
					// computed. This finishes the wrap from a padding copy to its real page, and
					// the time stamp delays the next auto-advance.
					bannerPager.setCurrentItem(bannerIndex, false);
				}
				bannerScrolling = false;
			}
		}
	}

	/**
	 * Must be set before a channel "more" link is clicked, since onClick calls it without a null
	 * check.
	 */
	private IChangeViewPagerItemListener changeListener;

	public void setChangeViewPagerItemListener(IChangeViewPagerItemListener changeListener)
	{
		this.changeListener = changeListener;
	}

	@Override
	public void onClick(View v)
	{
		// Only views tagged with an IVBean react. Click type 0 is a hot tile, 1 a channel "more"
		// link and 2 a channel tile. Other types are ignored.
		if (v.getTag() instanceof IVBean)
		{
			IVBean ivBean = (IVBean) v.getTag();
			switch (ivBean.clicktype)
			{
				case 0:
					if (!NetworkStatusHandler.isNetworkConnected(context))
					{
						ToastUtils.showDefaultToast(context);
						return;
					}
					// Hot type 100 plays the item directly, 4 opens subject details, 8 checks live
					// status first, and 1 opens the comment screen. Any other type does nothing.
					switch (ivBean.hottype)
					{
						case 100:
							if (!NetworkStatusHandler.isNetworkConnected(context)) {
								Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
								return;
							}
							msgKey = "VIDEO_MSG_LIST";

							// 数据封装
							PlayerEpisodeBean istRequestBean = new PlayerEpisodeBean();
							istRequestBean.setSname(hotList.get(ivBean.position).getName()); // 剧目名称
							// The video URL is set only when the item has a non-empty fid.
							if (!TextUtils.isEmpty(hotList.get(ivBean.position).getFid())) {
								istRequestBean.setVideoURL(hotList.get(ivBean.position).getFid());
							}
							// mediaType 0 here, while live playback in checkIfLive uses 1.
							istRequestBean.setMediaType(0);
							istRequestBean.setWatchType(hotList.get(ivBean.position).getIs3d());
							// 封装播放剧目列表
							ArrayList<PlayerEpisodeBean> list = new ArrayList<>();
							list.add(istRequestBean);
							// 数据封装
							PlayerBean playerBean = new PlayerBean();
							playerBean.setPos(0); // 设置当前播放视频的索引

							playerBean.setMediaId(hotList.get(ivBean.position).getId());// 视频id
							playerBean.setPicUrl(hotList.get(ivBean.position).getPosterfid()); // 设置视频图片url
							playerBean.setVid(hotList.get(ivBean.position).getRid()); // 设置vid
							playerBean.setSeriesList(list);
							// 启动播放页面
							IntentUtils.startActivity(context, PlayerActivity.class,
									msgKey, playerBean);
							break;
						case 4:
							List<String> bannerList4 = new ArrayList<String>();
							bannerList4.add(hotList.get(ivBean.position).getRid() + "");
							bannerList4.add(hotList.get(ivBean.position).getName());
							bannerList4.add("");
							bannerList4.add(hotList.get(ivBean.position).getPosterfid());
							StatisticsHelperDfsj.getInstance().reportVideoHomeSelectionHotWithIdAndName(
									Eyes3DApplication.getAppContext(), ivBean.position + 1,
									hotList.get(ivBean.position).getRid() + "",
									"4", hotList.get(ivBean.position)
											.getName());
							IntentUtils.startActivity(context, SubjectDetailsActivity.class,
									"SPECIAL_CONTENT_MSG", bannerList4);
							break;
						case 8:
								StatisticsHelperDfsj.getInstance().reportVideoHomeSelectionHotWithIdAndName(
										Eyes3DApplication.getAppContext(), ivBean.position + 1,
										hotList.get(ivBean.position).getRid() + "",
										"8", hotList.get(ivBean.position)
												.getName());
								checkIfLive(hotList.get(ivBean.position).getRid(), hotList.get(ivBean.position).getName());
							break;
						case 1:
							StatisticsHelperDfsj.getInstance().reportVideoHomeSelectionHotWithIdAndName(
									Eyes3DApplication.getAppContext(), ivBean.position + 1,
									hotList.get(ivBean.position).getRid() + "",
									"1", hotList.get(ivBean.position)
											.getName());
							new PlayHelper().openCommentActivity(context, hotList.get(
									ivBean.position).getRid(), false);
							break;
					}
					break;
				case 1:
					// The "more" tag stored the zero-based block index, so the listener receives
					// it plus one.
					changeListener.setViewPagerItem(ivBean.resname, ivBean.position + 1);
					break;
				case 2:
					if (!NetworkStatusHandler.isNetworkConnected(context))
					{
						ToastUtils.showDefaultToast(context);
						return;
					}
					// Channel tiles always report type "1" together with the channel id and name
					// from the tag, then open the comment screen by rid.
					StatisticsHelperDfsj.getInstance().reportVideoHomeSelectionWithIndexes(
							Eyes3DApplication.getAppContext(), ivBean.position + 1, ivBean.rid + "",
							"1", null, ivBean.bannerID,
							ivBean.bannerName);
					new PlayHelper().openCommentActivity(context, ivBean.rid, false);
					break;
				default:
					break;

			}

		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		// Starts a new request and immediately posts a refresh. stopRefreshing is the method that
		// completes the pull indicator.
		loadData();
		postRefresh();
	}

}
