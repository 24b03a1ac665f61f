/*
 * Shows a content page with a looping, auto-scrolling banner, a row of mentor avatars and a list
 * of content columns, all filled from one "getSingList" response. Loading goes through refreshData
 * and requestData. A complete response is cached and stored in data; an empty or incomplete one
 * falls back to the cached copy, which is read on a worker thread. bindBanners builds the banner
 * pages with a duplicate at each end. The page-change listener, the handler and autoScrollTask
 * share currentBannerIndex, lastScrollTime and userScrolling, which keeps the loop, the title and
 * the indicator dots in step. Taps are routed by item link, remark or type to web, detail, player
 * and other screens, mostly through openResult.
 */
package com.peldavex.mobile.cibn.view.base.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.HotSingerActivity;
import com.peldavex.mobile.cibn.activity.HotSongActivity;
import com.peldavex.mobile.cibn.activity.HtmlActivity;
import com.peldavex.mobile.cibn.activity.LiveDetailsActivity;
import com.peldavex.mobile.cibn.activity.MainUIActivity;
import com.peldavex.mobile.cibn.activity.OpenMemberActivity;
import com.peldavex.mobile.cibn.activity.PlayerActivity;
import com.peldavex.mobile.cibn.activity.ShowImageActivity;
import com.peldavex.mobile.cibn.activity.StarActivity;
import com.peldavex.mobile.cibn.activity.SubjectDetailsActivity;
import com.peldavex.mobile.cibn.activity.TraineeActivity;
import com.peldavex.mobile.cibn.activity.VideoDetailsCommtentActivity;
import com.peldavex.mobile.cibn.base.impl.PictureTabPager;
import com.peldavex.mobile.cibn.beans.IfLiveBean;
import com.peldavex.mobile.cibn.beans.MyBean;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.response.IfLiveInfoBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.TheVoiceOfChinaBean;
import com.peldavex.mobile.cibn.custom.CustomExpandSpecListView;
import com.peldavex.mobile.cibn.custom.FragmentIndicator;
import com.peldavex.mobile.cibn.custom.HorizontalViewPager;
import com.peldavex.mobile.cibn.custom.LoadingDialog;
import com.peldavex.mobile.cibn.fragment.HomeFragment;
import com.peldavex.mobile.cibn.html.H5SkipUtils;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.ConfigCacheUtil;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so that a pull on the scroll view reloads the page, and
 * OnClickListener for page-level taps.
 */
public class TheVoiceOfChinaPageView extends BaseRefreshablePagerView implements
        View.OnClickListener ,PullToRefreshBase.OnRefreshListener<ScrollView>{

    private static final String TAG = TheVoiceOfChinaPageView.class
            .getSimpleName();

	/**
	 * Serves both as the auto-scroll delay and as the quiet period after the last scroll:
	 * autoScrollTask advances only when more than 2500 ms have passed since lastScrollTime.
	 */
	private static final long BANNER_INTERVAL_MS = 2500L;
	/**
	 * Message codes for handler: MSG_SCROLL_BANNER advances the banner one page, and
	 * MSG_RESCHEDULE_BANNER only posts autoScrollTask again.
	 */
	protected static final int MSG_SCROLL_BANNER = 0x2;
	protected static final int MSG_RESCHEDULE_BANNER = 0x3;
 
	private PullToRefreshScrollView scrollView;

    HorizontalViewPager bannerPager;
   private LinearLayout indicatorLayout;
   private TextView bannerTitle;
   private CustomExpandSpecListView columnList;
    public List<TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns> columns;
    public List<TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults> banners;

    private VoiceChinaAdapter columnAdapter;

    /**
     * Starts as an empty bean, so data is non-null before the first load; requestData and
     * loadFromCache replace the whole object rather than merging into it.
     */
    TheVoiceOfChinaBean data = new TheVoiceOfChinaBean();
    LoadingDialog loadingDialog;

    /**
     * Banner pages in pager order. With n >= 2 banners it holds n + 2 views: a copy of the last
     * banner, the n banners, then a copy of the first. Swiping past either end can then be turned
     * into a silent jump.
     */
    List<ImageView> bannerViews;

    private BannerPagerAdapter bannerAdapter;

	/**
	 * True while the user is dragging the banner (scroll state 1); the scroll message does nothing
	 * while it is set.
	 */
	boolean userScrolling;

    /**
     * Pager position of the shown banner. onPageSelected keeps it within the real pages 1..n, and
     * position 1 is the first banner.
     */
    int currentBannerIndex = 0;
    /**
     * Time of the last automatic advance or of a user swipe coming to rest; autoScrollTask
     * compares against it to hold off auto-scroll after user interaction.
     */
    long lastScrollTime = 0;
	/**
	 * Handler created without a Looper argument, so it is bound to the thread that constructs the
	 * view; both the messages and the posted autoScrollTask run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_SCROLL_BANNER:
				// With no pages, or while the user drags, this tick is dropped and nothing is
				// rescheduled here.
				if (bannerViews.size() == 0 || userScrolling) {
					break;
				}

                int MAX = bannerViews.size() + 1;
                // Wraps around the page count. With n = 3 banners there are 5 pages, so from
                // position 3 the pager moves to 4, the copy of the first banner, and
                // onPageSelected maps that back to 1.
                int nextIndex = (currentBannerIndex + 1) % bannerViews.size();
                bannerPager.setCurrentItem(nextIndex,true);

                if (nextIndex == MAX) {
                    bannerPager.setCurrentItem(1, false);
                }

                // Records this advance and queues the next tick, so the loop keeps running on its
                // own.
                lastScrollTime = System.currentTimeMillis();
				scheduleBannerScroll();
				break;
			case MSG_RESCHEDULE_BANNER:
				// Sent when a scroll happened within the interval; waits another full interval
				// instead of advancing.
				if (bannerViews.size() != 0)
					scheduleBannerScroll();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Posted with a delay by scheduleBannerScroll. It does not move the pager itself but sends one
	 * of the two messages. context is cast to Activity unconditionally here. When the activity is
	 * finishing or no adapter is set, nothing is sent and the loop stops until it is scheduled
	 * again.
	 */
	final Runnable autoScrollTask = new Runnable() {
        public void run() {
            if (context != null && !((Activity) context).isFinishing()
                    && bannerPager.getAdapter() != null) {
                if (System.currentTimeMillis() - lastScrollTime > BANNER_INTERVAL_MS)
                    handler.sendEmptyMessage(MSG_SCROLL_BANNER);
                else
                    handler.sendEmptyMessage(MSG_RESCHEDULE_BANNER);
            }
        }
    };

	/**
	 * Only the context reaches the superclass; the attribute set is not used.
	 */
	public TheVoiceOfChinaPageView(Context context, AttributeSet attrs) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.di;
	}

	@Override
	protected void initViews() {
		// Looks up the page's views inside rootView, which must already be inflated from
		// getLayoutId's layout.
		scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.vh);
		bannerPager = ((HorizontalViewPager) rootView.findViewById(R.id.CF));
		indicatorLayout = ((LinearLayout)rootView.findViewById(R.id.ay));
		bannerTitle = (TextView)rootView.findViewById(R.id.xv);


        columnList = (CustomExpandSpecListView)rootView.findViewById(R.id.ml);


	}

	@Override
	public void setListeners() {
		super.setListeners();
		// Pull is allowed only from the top, and a completed pull calls onRefresh on this view.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(this);
        // Keeps the column list from taking focus inside the pull-to-refresh scroll view.
        columnList.setFocusable(false);
	}
	
	@Override
    protected void loadData() {
        refreshData();
    }

	@Override
	public void stopRefreshing() {
		// Ends the pull-to-refresh animation only while a pull is in progress, so it can be called
		// after any load.
		if (scrollView != null
				&& scrollView
						.isRefreshing())
			scrollView.onRefreshComplete();
	}

	@Override
	public void onDataReady() {
		 // Binds the banner carousel and the mentor row from data, then refreshes the indicator;
		 // bindMentorTeam expects data.getColumns() to be non-null.
		 bindBanners();
	     bindMentorTeam();
	     refreshIndicator();
	}
	@Override
	public void showColumns() {
	     bindColumns();
	}

	@Override
	public void onShow() {
		super.onShow();
		// Restarts banner auto-scroll each time the page becomes visible.
		restartBannerScroll();
	}

	@Override
	public void fallbackToCacheIfEmpty() {
		// Reads the cache only when the current data lacks banners or columns. A failed refresh
		// therefore leaves previously shown complete content in place.
		if (data == null || data.getColumns() == null
                || data.getBanner() == null
                || data.getColumns().size() == 0
                || data.getBanner().size() == 0) {
			loadFromCache();
		}
	}
	
	@Override
	public void onRetry() {
		refreshData();
	}

	 @Override
	    public void onClick(View view) {
	        /**
	         * 网络检测
	         */
	        if (!NetworkStatusHandler.isNetworkAvailable(context)) {
	            ToastUtils.showNetworkError(context);
	            return;
	        }
	        // No view id has its own branch, so after the network check every tap ends in default.
	        switch (view.getId()) {

	            default:
	                break;
	        }
	    }

	    private void bindColumns() {
	        // Copies the current columns into a new list and installs a new adapter on every call.
	        // The adapter renders from this copy, while its click handler indexes
	        // data.getColumns().
	        columns = new ArrayList<>();
	        columns.addAll(data.getColumns());
	        columnAdapter = new VoiceChinaAdapter();
	        columnList.setAdapter(columnAdapter);
	    }

	private void refreshData() {
		requestData();
	}

	 private void requestData() {
		    // Offline: hides the loading state and tries the cache instead of sending a request.
		    if (!isNetworkAvailable()) {
		        hideLoading();
		        fallbackToCacheIfEmpty();
		        return;
		    }

	 // The request is asynchronous; the callback runs later with the raw JSON, and an empty string
	 // is treated as no response.
	 APIHttpUtils.getInstance().request("getSingList", new MyBean(),
		            new APIHttpCallback() {

		                @Override
		                public void onResult(String result, HttpException error,
		                                     String message) {
		                    if (result.equals("")) {
		                        hideLoading();
		                        fallbackToCacheIfEmpty();
		                        return;
		                    }
		                    ResponseInfoBase<TheVoiceOfChinaBean> res = ResponseInfoBase
		                            .fromJson(result, TheVoiceOfChinaBean.class);

		                    TheVoiceOfChinaBean responeData = res.data;
		                    // A response is accepted only if it has at least one banner and at
		                    // least one column. Anything less is dropped, and the cache is tried
		                    // if the current content is incomplete too.
		                    if (responeData == null
		                            || responeData.getBanner() == null
		                            || responeData.getBanner().size() == 0
		                            || responeData.getColumns() == null
		                            || responeData.getColumns().size() == 0) {
		                        hideLoading();
		                        fallbackToCacheIfEmpty();
		                        return;
		                    }
		                    // 如果获取正确赋值新数据给当前变量
		                    ConfigCacheUtil.saveCache(result, "getSingList");
		                    // The raw JSON was just saved under the same key that loadFromCache
		                    // reads, so the cache holds the last response that passed the check
		                    // above.
		                    data = responeData;

		                    hideLoading();
		                    updateViews();
		                }

		            });
		}

	 private void loadFromCache() {

    	// Reads the cache on a new worker thread, so showEmptyState, hideLoading and
    	// updateViewsFromCache are called from that thread. The cached bean skips the banner and
    	// column check applied to network data.
    	new Thread(new Runnable() {
            @Override
            public void run() {
            	ResponseInfoBase<TheVoiceOfChinaBean> res = ConfigCacheUtil
                        .readCache("getSingList", TheVoiceOfChinaBean.class);
                if (res == null) {
                    showEmptyState();
                    return;
                }
                TheVoiceOfChinaBean cachedData = res.data;
                data = cachedData;
                hideLoading();
                updateViewsFromCache();
            }
        }).start();
    }

	private void checkLiveAndPlay(final int vid, final String title) {

        // Shows a loading dialog while asking the server whether item vid is live. The dialog also
        // acts as a gate: the callback does nothing once it has been dismissed.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();

        IfLiveBean dataValue = new IfLiveBean(vid);

        APIHttpUtils.getInstance().request("ifLive", dataValue,
                new APIHttpCallback() {
                    @Override
                    public void onResult(String result, HttpException error,
                                         String message) {
                        // Ignores the answer if the dialog was closed before the answer arrived.
                        if (loadingDialog != null
                                && (loadingDialog == null || loadingDialog
                                .isShowing())) {
                            if (result.equals("")) {
                                loadingDialog.dismiss();
                                Toast.makeText(context, "服务异常", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ResponseInfoBase<IfLiveInfoBean> res = ResponseInfoBase
                                    .fromJson(result,
                                            IfLiveInfoBean.class);
                            // A non-zero status with data is treated as success; anything else
                            // shows the server's errorDesc.
                            if (res.status != 0 && res.data != null) {
                                IfLiveInfoBean bean = res.data;
                                loadingDialog.dismiss();

                                // ifLive 0 opens the live detail page with the id, 2 reports that
                                // the live show has ended, and any other value plays the stream at
                                // liveAddr directly.
                                if (bean.ifLive == 0) {
                                    Intent intent = new Intent(
                                            context,
                                            LiveDetailsActivity.class);
                                    intent.putExtra(
                                            "act_live_details_liveId",
                                            vid);
                                    context.startActivity(intent);
                                } else if (bean.ifLive == 2) {
                                    Toast.makeText(
                                            context,
                                            "直播已结束",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    if (!NetworkStatusHandler
                                            .isNetworkAvailable(context)) {
                                        Toast.makeText(context,
                                                "请检查网络", Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        // Builds a one-entry playlist for the stream, with media
                                        // type 1, watch type from is3d and the danmaku flag from
                                        // the response; PlayerActivity receives it under
                                        // VIDEO_MSG_LIST.
                                        PlayerEpisodeBean playerInfo = new PlayerEpisodeBean();
                                        playerInfo
                                                .setSname(title);
                                        playerInfo
                                                .setVideoURL(bean.liveAddr);
                                        playerInfo
                                                .setMediaType(1);
                                        playerInfo
                                                .setWatchType(bean.is3d);
                                        ArrayList<PlayerEpisodeBean> list = new ArrayList<PlayerEpisodeBean>();
                                        list.add(playerInfo);
                                        PlayerBean playerBean = new PlayerBean();
                                        playerBean
                                                .setIsDanmaku(bean.isDanmaku);
                                        playerBean.setPos(0);
                                        playerBean.setMediaId(0);
                                        playerBean.setPicUrl("");
                                        playerBean.setVid(vid);
                                        playerBean.setSeriesList(list);
                                        IntentUtils
                                                .startActivityWithExtra(context,
                                                        PlayerActivity.class,
                                                        "VIDEO_MSG_LIST",
                                                        playerBean);
                                    }

                                }
                            } else {
                                loadingDialog.dismiss();
                                Toast.makeText(context, res.errorDesc,
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                });

    }

	public void bindBanners() {
        // Rebuilds the carousel from scratch: the pending auto-scroll is cancelled, old dots are
        // removed, and a new page list and adapter are created, so this can run again after each
        // load.
        banners = new ArrayList<>();
        banners.addAll(data.getBanner());

        bannerPager
                .setOnBannerItemClickListener(bannerClickListener);

		handler.removeCallbacks(autoScrollTask);
		if (indicatorLayout.getChildCount() > 0)
			indicatorLayout.removeAllViews();
		bannerViews = new ArrayList<ImageView>();

		int bannerSize;
        // No banners: a single placeholder image is shown, with no page listener, dots or
        // auto-scroll.
        if (banners == null || banners.size() == 0) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.gb));
            bannerViews.add(imageView);

            bannerAdapter = new BannerPagerAdapter();
            bannerPager.setAdapter(bannerAdapter);
            bannerPager
                    .setPageCount(1);

        } else {

            bannerSize = banners.size();
            // A single banner gets one page and its title is set here; no dots are created for it.
            if (bannerSize == 1) {
                ImageView bannerImage = new ImageView(context);
                bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(
                        banners.get(0).getPosterfid(),
                        bannerImage,
                        ContantsUtils.defaultDisplayOptions, null);
                bannerTitle.setText(banners.get(0).getName());
                bannerViews.add(bannerImage);

            } else {
                // Two or more banners: the page list starts with a copy of the last banner. For
                // banners a, b, c the pages become [c, a, b, c, a].
                ImageView bannerImage = new ImageView(context);
                bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(
                        banners.get((bannerSize - 1)).getPosterfid(),
                        bannerImage,
                        ContantsUtils.defaultDisplayOptions, null);
                bannerViews.add(bannerImage);

                for (int i = 0; i < bannerSize; i++) {
                    bannerImage = new ImageView(context);
                    bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(
                            banners.get(i).getPosterfid(), bannerImage,
                            ContantsUtils.defaultDisplayOptions, null);
                    bannerViews.add(bannerImage);
                    // 索引radio指示器
                    if (i >= 0 && i < bannerSize
                            && indicatorLayout.getChildCount() < bannerSize) {
                        // One dot per banner, 6x6 with a right margin of 12, except the last,
                        // whose margin is 0. The child-count check caps the dots at bannerSize,
                        // since the layout was emptied above.
                        final View indicator = new View(context);
                        if (i == (bannerSize - 1))
                            applyLayoutParams(indicator, 6, 6, 0);
                        else
                            applyLayoutParams(indicator, 6, 6, 12);
                        indicator.setBackgroundResource(R.drawable.aW);
                        indicatorLayout.addView(indicator);
                    }
                }
                // Trailing copy of the first banner, the page reached when swiping forward past
                // the last banner.
                bannerImage = new ImageView(context);
                bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(
                        banners.get(0).getPosterfid(),
                        bannerImage, ContantsUtils.defaultDisplayOptions, null);
                bannerViews.add(bannerImage);
            }

            // Marks the first dot as selected, 12x12 with margin 10, to match the starting page 1.
            if (indicatorLayout.getChildCount() > 0
                    && indicatorLayout.getChildCount() - 1 < bannerSize) {
                View curIndicator = indicatorLayout.getChildAt(0);
                applyLayoutParams(curIndicator, 12, 12, 10);
                curIndicator.setBackgroundResource(R.drawable.aV);
            }

            bannerAdapter = new BannerPagerAdapter();
            bannerPager.setAdapter(bannerAdapter);
            bannerPager
                    .setOnPageChangeListener(new BannerOnPageChangeListener());
            // Starts on page 1, the first real banner, not the leading copy.
            bannerPager.setCurrentItem(1);
            bannerPager
                    .setPageCount(bannerSize);

            // Keeps two pages on each side of the current one attached.
            bannerPager.setOffscreenPageLimit(2);

            // Starts the auto-scroll loop, so it runs only when banners exist.
            scheduleBannerScroll();
        }
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> basePullToRefreshScrollView) {
		// refreshData only starts the asynchronous request, so hideLoading runs here before any
		// response arrives.
		refreshData();
		hideLoading();
	}

	// 指定格式布局
	private void applyLayoutParams(View view, int width, int height,
			int rightMargin) {
		// Gives a view a fixed size and right margin in raw pixels, vertically centred in its
		// LinearLayout; the banner dots are sized through this.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, height);
		layoutParams.rightMargin = rightMargin;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		view.setLayoutParams(layoutParams);
	}

	// 延时触发Banner自动滚动
    public void scheduleBannerScroll() {
        // Removing the pending task first leaves at most one autoScrollTask queued, so repeated
        // calls do not speed up the banner.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, BANNER_INTERVAL_MS);
    }

    private void bindMentorTeam() {
        TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns mentorTeam = null;
        // Only the first column can become the mentor team: the loop tests index 0 alone and takes
        // that column when its pattern is 2.
        for (int i = 0; i < data.getColumns().size(); i++) {

            if (i == 0) {
                if (data.getColumns().get(i).getPattern() == 2) {
                    mentorTeam = data.getColumns().get(i);
                    break;
                }
            }
        }
        final TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns results = mentorTeam;
        RelativeLayout title_mentorTeam = (RelativeLayout) findViewById(R.id.ks);
        final LinearLayout mentorTeamLayout = (LinearLayout) findViewById(R.id.lR);
        // Without a mentor column, or when it has no results, both the title bar and the avatar
        // row are hidden.
        if (results == null || results.getResults() == null || results.getResults().size() <= 0) {
            title_mentorTeam.setVisibility(View.GONE);
            mentorTeamLayout.setVisibility(View.GONE);
        } else {
            title_mentorTeam.setVisibility(View.VISIBLE);
            TextView txtTitle = (TextView) title_mentorTeam.findViewById(R.id.Ah);
            txtTitle.getPaint().setFakeBoldText(true);
            txtTitle.setText("导师战队");

            ImageView iconTitle = (ImageView) title_mentorTeam.findViewById(R.id.ic);
            iconTitle.setImageResource(R.drawable.fY);

            TextView txtTitleMore = (TextView) title_mentorTeam.findViewById(R.id.ze);
            ImageView iconTitleMore = (ImageView) title_mentorTeam.findViewById(R.id.jc);

            txtTitleMore.setVisibility(View.GONE);
            iconTitleMore.setVisibility(View.GONE);

            // Each child of the row is one avatar slot, and slots past the result count are
            // hidden. Slot 4 becomes GONE, the others INVISIBLE so they keep their space. With 3
            // results, slot 3 turns invisible and slot 4 is gone.
            for (int i = 0; i < mentorTeamLayout.getChildCount(); i++) {
                if (results.getResults().size() <= i) {
                    if (i == 4) {
                        mentorTeamLayout.getChildAt(i).setVisibility(View.GONE);
                    } else {
                        mentorTeamLayout.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    final LinearLayout li = (LinearLayout) mentorTeamLayout
                            .getChildAt(i);
                    li.setVisibility(View.VISIBLE);
                    final int num = i;
                    li.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The click reads data at tap time, from the first column's results at
                            // this slot's index, so it follows data if data has been replaced
                            // since binding.
                            if (!isNetworkAvailable()) {
                                ToastUtils.showNetworkError(context);
                                return;
                            }

                            TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults piece = data.getColumns().get(0).getResults()
                                    .get(num);
                            String titleName = piece.getName();
                            // A non-empty link opens in HtmlActivity with the item name as title;
                            // otherwise StarActivity opens with the item's rid.
                            String htmlUrl = piece.getLink().trim();
                            if (htmlUrl != null
                                    && !htmlUrl.equals("")) {
                                String[] keys = new String[]{"HTMLLINK",
                                        "TITLENAME"};
                                String[] values = new String[]{htmlUrl,
                                        titleName};
                                IntentUtils.startActivityWithExtras(context, HtmlActivity.class,
                                        keys, values);
                            } else {
                                Intent intent = new Intent(context, StarActivity.class);
                                intent.putExtra("rid", piece.getRid());
                                context.startActivity(intent);
                            }
                        }
                    });

                    ((CircleImageView) li.findViewById(R.id.kb)).setVisibility(View.VISIBLE);
                    // Loads the item's second poster field as the round avatar and shows its name
                    // below it.
                    ImageLoader.getInstance().displayImage(
                            results.getResults().get(i).getPosterfid2(),
                            ((CircleImageView) li.findViewById(R.id.kb)), ContantsUtils.defaultDisplayOptions);
                    ((TextView) li.findViewById(R.id.AS)).setText(results
                            .getResults().get(i).getName());

                }
            }
            mentorTeamLayout.setVisibility(View.VISIBLE);
        }
    }

// 其它activity的点击事件
    final void openResult(
            TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults tag) {

        // 跳转方法

        if (tag.getRemark() != null && tag.getRemark().equals("003")) {
            // 会员
            if (!NetworkStatusHandler.isNetworkAvailable(context)) {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                // Items with remark 003 open the membership screen, and only when online; this
                // check runs before the type switch and overrides it.
                IntentUtils.startActivity(context,
                        OpenMemberActivity.class);
            }
        } else {
            int rid = (int) tag.getRid();
            // Items are dispatched on their type: 1 opens video details with the list [rid, 1], 2
            // the image viewer, 4 a subject page, 8 the live check, 9 the trainee page and 100 the
            // player. Any other type does nothing.
            switch (tag.getType()) {
                case 1:// 视频详情
                {
                    List<Integer> result = new ArrayList<Integer>();
                    result.clear();
                    result.add(rid);
                    result.add(1);
                    IntentUtils.startActivityWithIntegerList(
                            context,
                            VideoDetailsCommtentActivity.class,
                            "DETAIL_MSG", result);
                }
                break;
                case 2:// 图片
                {
                    Intent showImageIntent = new Intent(
                            context,
                            ShowImageActivity.class);
                    showImageIntent.putExtra("act_showimage_rid", rid);
                    // The image viewer gets the rid with a reference id of -1 and type 0.
                    showImageIntent.putExtra("act_showimage_refid",
                            -1);
                    showImageIntent.putExtra("act_showimage_type", 0);
                    context
                            .startActivity(showImageIntent);
                }
                break;
                case 4: {// 聚合页

                    // The subject page receives four strings in this order: rid as text, name, an
                    // empty string and the poster.
                    List<String> SpecialContent = new ArrayList<String>();
                    SpecialContent.add("" + tag.getRid());
                    SpecialContent.add(tag.getName());
                    SpecialContent.add("");
                    SpecialContent.add(tag.getPosterfid());

                    IntentUtils
                            .startActivityWithStringList(context,
                                    SubjectDetailsActivity.class,
                                    "SPECIAL_CONTENT_MSG",
                                    SpecialContent);

                }
                break;
                case 8:// 直播
                    checkLiveAndPlay(rid, tag.getName());
                    break;
                case 9:// 学员

                    Intent intent2 = new Intent(
                            context,
                            TraineeActivity.class);
                    intent2.putExtra("TRAINEE", rid);
                    context.startActivity(intent2);
                    break;
                case 100:
                    if (!NetworkStatusHandler.isNetworkAvailable(context)) {
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // Builds a one-entry playlist with an empty URL, media type 0 and watch
                        // type 3, plus the item's poster and rid, and hands it to PlayerActivity.
                        PlayerEpisodeBean singleInfo = new PlayerEpisodeBean();
                        singleInfo.setSname(tag.getName());
                        singleInfo.setVideoURL("");
                        singleInfo.setMediaType(0);
                        singleInfo.setWatchType(3);
                        ArrayList<PlayerEpisodeBean> list = new ArrayList<PlayerEpisodeBean>();
                        list.add(singleInfo);
                        PlayerBean bean = new PlayerBean();
                        bean.setPos(0);
                        bean.setMediaId(0);
                        bean.setPicUrl(tag.getPosterfid());
                        bean.setVid(rid);
                        bean.setSeriesList(list);
                        IntentUtils
                                .startActivityWithExtra(context,
                                        PlayerActivity.class,
                                        "VIDEO_MSG_LIST",
                                        bean);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    // 栏目列表适配器
    class VoiceChinaAdapter extends BaseAdapter implements
            View.OnClickListener {

        @Override
        public int getCount() {
            // The first column is left to the mentor row, so the list has size - 1 rows and
            // getView binds position + 1. With 5 columns there are 4 rows, and row 0 shows
            // columns[1].
            return (columns == null || columns.size() == 0) ? 0
                    : columns.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            // Rows are not looked up through the adapter; clicks read beans and indexes from view
            // tags instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                /**
                 * 初始化预加载ViewHolder
                 */
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.cS, null);

                holder.icon = ((ImageView) convertView
                        .findViewById(R.id.ic));

                holder.titleText = ((TextView) convertView
                        .findViewById(R.id.Ah));

                holder.moreText = ((TextView) convertView
                        .findViewById(R.id.ze));
                holder.moreIcon = (ImageView) convertView
                        .findViewById(R.id.jc);

                holder.rowOne = (LinearLayout) convertView
                        .findViewById(R.id.gQ);

                // Both rows use the same child ids, so each item is looked up inside its own row
                // rather than from convertView.
                holder.itemOneLayout = ((RelativeLayout) holder.rowOne
                        .findViewById(R.id.sK));
                holder.itemOnePoster = (ImageView) holder.rowOne
                        .findViewById(R.id.jX);
                holder.itemOneMark = (TextView) holder.rowOne
                        .findViewById(R.id.AH);
                holder.itemOneName = (TextView) holder.rowOne
                        .findViewById(R.id.AO);

                holder.itemTwoLayout = ((RelativeLayout) holder.rowOne
                        .findViewById(R.id.sL));
                holder.itemTwoPoster = (ImageView) holder.rowOne
                        .findViewById(R.id.jY);
                holder.itemTwoMark = (TextView) holder.rowOne
                        .findViewById(R.id.AI);
                holder.itemTwoName = (TextView) holder.rowOne
                        .findViewById(R.id.AP);

                holder.rowTwo = (LinearLayout) convertView
                        .findViewById(R.id.gR);

                holder.itemThreeLayout = ((RelativeLayout) holder.rowTwo
                        .findViewById(R.id.sK));
                holder.itemThreePoster = (ImageView) holder.rowTwo
                        .findViewById(R.id.jX);
                holder.itemThreeMark = (TextView) holder.rowTwo
                        .findViewById(R.id.AH);
                holder.itemThreeName = (TextView) holder.rowTwo
                        .findViewById(R.id.AO);

                holder.itemFourLayout = ((RelativeLayout) holder.rowTwo
                        .findViewById(R.id.sL));
                holder.itemFourPoster = (ImageView) holder.rowTwo
                        .findViewById(R.id.jY);
                holder.itemFourMark = (TextView) holder.rowTwo
                        .findViewById(R.id.AI);
                holder.itemFourName = (TextView) holder.rowTwo
                        .findViewById(R.id.AP);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Passes position + 1 so the column at index 0 is skipped.
            bindColumnHeader(holder, position + 1);
            bindResultItems(holder, position + 1);

            return convertView;
        }

        private final void bindColumnHeader(Holder holder, int position) {

            TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns column = columns
                    .get(position);

            // Negative column ids get a fixed icon, and an empty icon id gets a default icon;
            // otherwise the icon is loaded from iconFid.
            if (column.getId() < 0) {
                holder.icon.setImageResource(R.drawable.jB);
            } else {
                if (column.getIconFid().equals("")) {
                    holder.icon.setImageResource(R.drawable.fT);
                } else {
                    ImageLoader.getInstance().displayImage(
                            column.getIconFid(),
                            holder.icon, ContantsUtils.iconDisplayOptions);
                }

            }
            holder.titleText.getPaint().setFakeBoldText(true);
            holder.titleText.setText(column.getAlias());

            // The more text and icon carry the column index as tag, already offset by one; onClick
            // uses it to index data.getColumns().
            if (column.getIsMore() == 1) {
                holder.moreText.setVisibility(View.VISIBLE);
                holder.moreIcon.setVisibility(View.VISIBLE);
                holder.moreText.setTag(position);
                holder.moreText.setOnClickListener(this);
                holder.moreIcon.setTag(position);
                holder.moreIcon.setOnClickListener(this);
            } else {
                holder.moreText.setVisibility(View.GONE);
                holder.moreIcon.setVisibility(View.GONE);
            }
        }

        private final void bindResultItems(Holder holder, int position) {
            List<TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults> resultList = columns
                    .get(position).getResults();

            // Fills up to four item slots, two per row, and stops at the list size. Slots past the
            // end, and all slots for an empty list, are left as they were.
            if (resultList == null || resultList.size() == 0) {
                return;
            } else {
                holder.rowOne.setVisibility(View.VISIBLE);
                holder.itemOneLayout.setOnClickListener(this);
                // Each item view is tagged with its result bean, so onClick can pass the bean on
                // to openResult.
                holder.itemOneLayout.setTag(resultList.get(0));
                holder.itemOneName.setText(resultList.get(0)
                        .getName());
                ImageLoader.getInstance().displayImage(
                        resultList.get(0).getPosterfid(),
                        holder.itemOnePoster, ContantsUtils.defaultDisplayOptions);
                // The corner mark value is stored as the mark view's tag before the checker is run
                // on that view.
                holder.itemOneMark.setTag(resultList.get(0)
                        .getConnerMark());
                PosterConnerMarkChecker.check(holder.itemOneMark);

                if (resultList.size() == 1) {
                    return;
                } else {
                    holder.itemTwoLayout.setVisibility(View.VISIBLE);
                    holder.itemTwoLayout.setOnClickListener(this);
                    holder.itemTwoLayout.setTag(resultList.get(1));
                    holder.itemTwoName.setText(resultList.get(1)
                            .getName());
                    ImageLoader.getInstance().displayImage(
                            resultList.get(1).getPosterfid(),
                            holder.itemTwoPoster,
                            ContantsUtils.defaultDisplayOptions);
                    holder.itemTwoMark.setTag(resultList.get(1)
                            .getConnerMark());
                    PosterConnerMarkChecker.check(holder.itemTwoMark);
                }

                if (resultList.size() == 2) {
                    return;
                } else {
                    holder.rowTwo.setVisibility(View.VISIBLE);
                    holder.itemThreeLayout.setOnClickListener(this);
                    holder.itemThreeLayout.setTag(resultList.get(2));
                    holder.itemThreeName.setText(resultList.get(2)
                            .getName());
                    ImageLoader.getInstance().displayImage(
                            resultList.get(2).getPosterfid(),
                            holder.itemThreePoster,
                            ContantsUtils.defaultDisplayOptions);
                    holder.itemThreeMark.setTag(resultList.get(2)
                            .getConnerMark());
                    PosterConnerMarkChecker.check(holder.itemThreeMark);
                }

                if (resultList.size() == 3) {
                    return;
                } else {
                    holder.itemFourLayout.setVisibility(View.VISIBLE);
                    holder.itemFourLayout.setOnClickListener(this);
                    holder.itemFourLayout.setTag(resultList.get(3));
                    holder.itemFourName.setText(resultList.get(3)
                            .getName());
                    ImageLoader.getInstance().displayImage(
                            resultList.get(3).getPosterfid(),
                            holder.itemFourPoster,
                            ContantsUtils.defaultDisplayOptions);
                    holder.itemFourMark.setTag(resultList.get(3)
                            .getConnerMark());
                    PosterConnerMarkChecker.check(holder.itemFourMark);
                }
            }

        }

        @Override
		public void onClick(View v) {
			if (!NetworkStatusHandler.isNetworkAvailable(context)) {
				ToastUtils.showNetworkError(context);
				return;
			}

			switch (v.getId()) {
			case R.id.ze:
			case R.id.jc:
				// The tag is the column index set in bindColumnHeader.
				int tags = Integer.parseInt(v.getTag().toString());
				
				int mode = data.getColumns().get(tags).getTemplateType();
				
				// Template 1 opens HotSongActivity with the column id and alias, 2 opens
				// HotSingerActivity, and 3 switches the home screen to its second tab; any other
				// value does nothing.
				if(mode==1){
					Intent hotsongs = new Intent(
							context,
							HotSongActivity.class);
					hotsongs.putExtra("req_id",data.getColumns().get(tags).getId());
					hotsongs.putExtra("PAGENAME",data.getColumns().get(tags).getAlias());
					context
							.startActivity(hotsongs);
				}else if(mode==2){
					Intent hotsinger = new Intent(
							context,
							HotSingerActivity.class);
					context
							.startActivity(hotsinger);
				}else if(mode==3){
			        // Relies on context being a MainUIActivity whose current fragment is a
			        // HomeFragment. The code moves that fragment's indicator and tab to index 1
			        // and sets the item of the PictureTabPager there.
			        FragmentIndicator mIndicator = (FragmentIndicator) ((HomeFragment)(((MainUIActivity)context).mCurrentFragment)).getView()
			                .findViewById(R.id.gU);
			        mIndicator.setIndicator(1);

					((HomeFragment)(((MainUIActivity)context).mCurrentFragment)).onIndicate(
							v,
							1);

					((PictureTabPager)((HomeFragment)(((MainUIActivity)context).mCurrentFragment)).list
							.get(1)).setViewPagerItem("", 1);
				}

				break;

			case R.id.sK:
			case R.id.sL:
				// A poster item tap: the tag holds the result bean bound in bindResultItems.
				TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults tag = (TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults) v
						.getTag();
				
				openResult(tag);
				break;

			default:
				break;
			}

		}
    }
	
	/**
	 * View references for one column row: a header with icon, title and more controls, and two
	 * rows of two poster items each.
	 */
	static class Holder {
        ImageView icon;
        TextView titleText;
        TextView moreText;
        ImageView moreIcon;

        LinearLayout rowOne;
        LinearLayout rowTwo;

        RelativeLayout itemOneLayout;
        ImageView itemOnePoster;
        TextView itemOneMark;
        TextView itemOneName;

        RelativeLayout itemTwoLayout;
        ImageView itemTwoPoster;
        TextView itemTwoMark;
        TextView itemTwoName;

        RelativeLayout itemThreeLayout;
        ImageView itemThreePoster;
        TextView itemThreeMark;
        TextView itemThreeName;

        RelativeLayout itemFourLayout;
        ImageView itemFourPoster;
        TextView itemFourMark;
        TextView itemFourName;
	}

	private class BannerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // MAX is the trailing copy's position. Landing on the leading copy (0) maps to n, the
            // real last banner, and landing on the trailing copy maps to 1. With n = 3, MAX = 4,
            // so page 0 gives index 3 and page 4 gives 1.
            int MAX = bannerViews.size() - 1;
            currentBannerIndex = position;
            if (position == 0) {
                currentBannerIndex = MAX - 1;
            } else if (position == MAX) {
                currentBannerIndex = 1;
            }

            // idx turns the pager position into a banner index, 1..n to 0..n-1, and is used for
            // both the title and the selected dot.
            int idx = currentBannerIndex - 1;
            String bannerTag = banners.get(idx).getName();
            bannerTitle.setText(bannerTag);


            final int childCount = banners.size();
            // Dot i gets the selected 12x12 style with margin 10 when i equals idx, and the 6x6
            // style with margin 12 otherwise; the last dot's margin is then forced to 0.
            for (int i = 0; i < childCount; i++) {
                View currentIndicator = indicatorLayout.getChildAt(i);
                int res;
                if (i == idx) {
                    applyLayoutParams(currentIndicator, 12, 12, 10);
                    res = R.drawable.aV;
                } else {
                    applyLayoutParams(currentIndicator, 6, 6, 12);
                    res = R.drawable.aW;
                }
                // 设置子节点横向边距
                if (i == childCount - 1) {
                    ((LinearLayout.LayoutParams) currentIndicator
                            .getLayoutParams()).rightMargin = 0;
                }
                currentIndicator.setBackgroundResource(res);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is dragging, which pauses auto-scroll. On idle (0) the pager jumps without
            // animation to currentBannerIndex, so a stop on a copy page becomes the matching real
            // page, and lastScrollTime restarts the delay. Settling (2) also clears the flag.
            if (state == 1) {
                userScrolling = true;
            } else {
                if (state == 0) {
                    lastScrollTime = System.currentTimeMillis();

                    bannerPager.setCurrentItem(currentBannerIndex, false);
                }

                userScrolling = false;
            }
        }
    }

	/**
	 * position indexes banners directly. A banner with a non-empty link goes to H5SkipUtils
	 * together with its remark; the others go through openResult.
	 */
	IBannerOnItemClickListener bannerClickListener = new IBannerOnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (!NetworkStatusHandler.isNetworkAvailable(context)) {
                ToastUtils.showNetworkError(context);
                return;
            }
            TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults banner = banners.get(position);
            String urlLinkWeb = banner.getLink().trim();
            String activityName = banner.getName();
            if (urlLinkWeb == null || urlLinkWeb.equals("")) {
                openResult(banner);
            } else {
                H5SkipUtils.openLink(context, banner.getRemark(), urlLinkWeb, activityName);
            }
        }
    };

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Counts the copy pages too, so with n >= 2 banners the pager has n + 2 pages.
            return bannerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object ob) {
            return view == ob;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView objects outlive each adapter, so a view still attached to an
            // earlier container is detached before being added here.
            View imageView = bannerViews.get(position);
            if (imageView.getParent() != null)
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever the adapter
            // reports a change.
            return POSITION_NONE;
        }
    }

}
