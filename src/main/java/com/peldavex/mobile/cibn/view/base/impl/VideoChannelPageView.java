/*
 * Shows one video channel as a pull-to-refresh list. The list's header holds a looping banner of
 * recommendations, two tabs and the channel name, and the body shows three videos per row. Loading
 * runs as a chain: loadChannelData requests recommendations, caches and stores them, then requests
 * the first page of videos for the current tabType. An empty or failed step goes to onEmptyResult,
 * which reads cached responses instead. recmdList and videoList are shared by the row adapter, the
 * banner builder, the page listener and the click handlers, while scrollHandler and scrollRunnable
 * drive the banner's auto-scroll.
 */
package com.peldavex.mobile.cibn.view.base.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.HtmlActivity;
import com.peldavex.mobile.cibn.activity.SubjectDetailsActivity;
import com.peldavex.mobile.cibn.beans.RecmdListBean;
import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList.VideoChannelItemBean;
import com.peldavex.mobile.cibn.beans.response.VideoRecmdList;
import com.peldavex.mobile.cibn.beans.response.VideoRecmdList.VideoRecmdBean;
import com.peldavex.mobile.cibn.custom.HorizontalViewPager;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.ConfigCacheUtil;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The view itself handles tab clicks and both pull directions of the list.
 */
public class VideoChannelPageView extends BaseRefreshablePagerView implements OnClickListener,
        OnRefreshListener2<ListView> {
    private static final String TAG = "VideoChannelPageView";
    public PullToRefreshListView listView;
    public HorizontalViewPager bannerPager;
    public LinearLayout indicatorLayout;
    public TextView bannerTitle;
    protected static final int MSG_AUTO_SCROLL = 15;
    protected static final int MSG_RESTART_TIMER = 16;
    /**
     * Auto-scroll interval in milliseconds, and also the minimum time since lastScrollTime before
     * scrollRunnable moves the banner on its own.
     */
    private static final long AUTO_SCROLL_DELAY = 2500;
    /**
     * True from a tab click until a video result or a failure path clears it; while it is true,
     * further tab clicks are ignored.
     */
    private boolean isLoading;
    public TextView channelNameView;
    public TextView tabFirst;
    public TextView tabSecond;
    private VideoChannelAdapter listAdapter;
    private BannerPagerAdapter bannerAdapter;

    /**
     * Java runs the field initializers of this class, including the lists and scrollHandler, after
     * super(context) returns and before channel is stored here.
     */
    public VideoChannelPageView(Context context, AttributeSet attr, Channel channel) {
        super(context);
        if (this.channel == null)
            this.channel = channel;

    }

    /**
     * Set while the user drags the banner; auto-scroll messages are dropped while it is true.
     */
    boolean isDragging ;
    /**
     * Time in milliseconds of the last banner move, whether an auto-scroll or a manual swipe that
     * has settled.
     */
    long lastScrollTime = 0;
    Channel channel;
    /**
     * Recommendations from the last successful request or cache read; with two or more items,
     * banner view i+1 shows item i.
     */
    public List<VideoRecmdList.VideoRecmdBean> recmdList = new ArrayList<VideoRecmdList.VideoRecmdBean>();
    /**
     * Loaded videos in page order, 15 per page; list row r shows indexes 3r to 3r+2.
     */
    List<VideoChannelItemList.VideoChannelItemBean> videoList = new ArrayList<VideoChannelItemList.VideoChannelItemBean>();
	/**
	 * Pages of the banner pager, replaced by each rebuildBanner; it has no initializer, so it is
	 * null until the first rebuild.
	 */
	List<ImageView> bannerViews;
    /**
     * Index into bannerViews of the current real page, as opposed to an end copy; onPageSelected
     * keeps it between 1 and the recommendation count.
     */
    int bannerIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.ke;
    }

    @Override
    protected void initData() {
        listView = (PullToRefreshListView) contentView.findViewById(R.id.sb);
    }

    /**
     * context must be an Activity, since its layout inflater is used. The header is inflated with
     * this view as parent for layout parameters but not attached, then given AbsListView
     * parameters so ListView accepts it as a header row. It reads channel.name, so channel must
     * already be set.
     */
    private View createHeaderView() {
        RelativeLayout bannerContainer = (RelativeLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.kt,
                VideoChannelPageView.this, false);
        bannerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        bannerPager = (HorizontalViewPager) bannerContainer.findViewById(R.id.Ql);
        indicatorLayout = (LinearLayout) bannerContainer.findViewById(R.id.bB);
        bannerTitle = (TextView) bannerContainer.findViewById(R.id.Jz);
        channelNameView = (TextView) bannerContainer.findViewById(R.id.HE);
        channelNameView.getPaint().setFakeBoldText(true);
        channelNameView.setText(channel.name);
        tabFirst = (TextView) bannerContainer.findViewById(R.id.HA);
        tabSecond = (TextView) bannerContainer.findViewById(R.id.Hy);
        tabFirst.setTextColor(Color.WHITE);
        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        return bannerContainer;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView once a ListView has an adapter.
        listView.getRefreshableView().addHeaderView(createHeaderView());
        // BOTH enables pull down and pull up, routed to onPullDownToRefresh and onPullUpToRefresh.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        listAdapter = new VideoChannelAdapter();
        listView.setAdapter(listAdapter);
        // applyChannelTab runs first so that channel 1 draws tab 1 as selected.
        applyChannelTab();
        updateTabs(tabType);
    }

    @Override
    protected void onLayoutReady() {
        // Starts the recommendation then video chain once layout is ready.
        loadChannelData();
    }

    public void finishRefresh() {
        // Does nothing before initData has found the list or when no refresh is running.
        if (listView != null && listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    public void reloadBanner() {
        rebuildBanner();
    }

    @Override
    public void showErrorView() {
        // Redraws the rows with whatever videos are held and clears isLoading, so tab clicks are
        // accepted again.
        notifyAdapterChanged();
        isLoading = false;
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        // Restores the tab styling and re-enables the tabs that updateTabs made unclickable.
        updateTabs(tabType);
        tabFirst.setClickable(true);
        tabSecond.setClickable(true);
    }

    public void onEmptyResult() {
        isLoading = false;
        // The cache is read when either list is still empty. Cached recommendations replace those
        // already loaded; cached videos are appended to what is already in the list.
        if (recmdList.size() == 0 || videoList.size() == 0)
            loadFromCache();
    }

    @Override
    public void onDetach() {
        // Detaching starts a new recommendation and video load for this channel.
        loadChannelData();
    }

    private void notifyAdapterChanged() {
        listAdapter.notifyDataSetChanged();
    }

    private void loadChannelData() {
        // Resets channel 1 to tab 1 before the chain, so its video request uses that tab.
        applyChannelTab();
        requestRecmdList();
    }

    private void loadFromCache() {
        // The cache is read off the UI thread. The lists are changed back on the UI thread, and
        // screen updates go through the post methods.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // This key matches the one requestRecmdList writes for the same channel.
                final ResponseInfoBase base = ConfigCacheUtil.readCachedResponse("getRecmdList5" + channel.id,
                        VideoRecmdList.class);
                if (base == null) {
                    postShowEmpty();
                } else {
                    // The video cache is also read on the worker thread, so the posted runnable
                    // only copies lists.
                    final ResponseInfoBase videoBase = ConfigCacheUtil.readCachedResponse("getVideoList" + channel.id, VideoChannelItemList.class);
                    scrollHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            recmdList.clear();
                            recmdList.addAll(((VideoRecmdList) base.data).recmdList);
                            if (videoBase == null) {
                                postShowEmpty();
                            } else {
                                videoList.addAll(((VideoChannelItemList) videoBase.data).videoList);
                                postRefresh();
                                postDelayedShowContent();
                                postDelayedLoad();
                                postDelayedShowError();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private final static String METHOD_RECMD_LIST = "getRecmdList";

    /**
     * Posts getRecmdList for this channel. A non-empty list is cached, replaces recmdList and
     * chains into requestVideoList. An empty result string, a null data field or an empty list
     * calls postRefresh and then onEmptyResult.
     */
    private final void requestRecmdList() {
        APIHttpUtils.getInstance().postObject(METHOD_RECMD_LIST, new RecmdListBean(5, channel.id),
                new APIHttpCallback() {
                    @Override
                    public void onResult(String rst, HttpException e, String r2) {
                        if (rst.equals("")) {
                            postRefresh();
                            onEmptyResult();
                        } else {
                            VideoRecmdList v = ResponseInfoBase.fromJson(rst, VideoRecmdList.class).data;
                            if (v != null && v.recmdList != null && v.recmdList.size() != 0) {
                                // The cache write uses the raw response text, and loadFromCache
                                // parses it back with VideoRecmdList.
                                ConfigCacheUtil.writeCache(rst, "getRecmdList5" + channel.id);
                                recmdList.clear();
                                recmdList.addAll(v.recmdList);
                                requestVideoList();
                            } else {
                                postRefresh();
                                onEmptyResult();
                            }
                        }
                    }
                });

    }

    final static String METHOD_VIDEO_LIST = "getVideoList";
    /**
     * Zero-based page number sent with the video request; each page holds up to 15 videos.
     */
    int pageOffset = 0;
    /**
     * Selected tab, 1 or 2, sent with the video request; it defaults to 2, and applyChannelTab
     * switches channel 1 to 1.
     */
    int tabType = 2;
    /**
     * Allows one video request in flight; every branch of the result callback clears it.
     */
    boolean isRequesting = false;

    /**
     * Requests page pageOffset of up to 15 videos for tabType. A call made while a request is
     * running does nothing.
     */
    final void requestVideoList() {
        if (!isRequesting) {
            isRequesting = true;
            APIHttpUtils.getInstance().postObject(METHOD_VIDEO_LIST,
                    new VideoListBean(channel.id, tabType, pageOffset, 15), new APIHttpCallback() {
                        @Override
                        public void onResult(String rst, HttpException e, String r2) {
                            if (rst.equals("")) {
                                postRefresh();
                                onEmptyResult();
                                isRequesting = false;
                            } else {
                                VideoChannelItemList v = ResponseInfoBase.fromJson(rst, VideoChannelItemList.class).data;

                                if (v != null && v.videoList != null && v.videoList.size() != 0) {
                                    // Only the first page of tab 2 is cached, under the key
                                    // loadFromCache reads.
                                    if (tabType == 2 && pageOffset == 0)
                                        ConfigCacheUtil.writeCache(rst, "getVideoList" + channel.id);

                                    // Only the first page replaces the list; later pages replace
                                    // any videos already held from that page and are appended.
                                    if (pageOffset == 0)
                                        videoList.clear();
                                    // With 32 videos, a pull-up sets pageOffset to 2, so indexes
                                    // 30 and 31 are removed and page 2 is appended in their place.
                                    // Math.min keeps the start index within the list when fewer
                                    // than pageOffset*15 videos are held.
                                    videoList.subList(Math.min(pageOffset * 15, videoList.size()), videoList.size()).clear();
                                    videoList.addAll(v.videoList);

                                    postRefresh();
                                    postShowContent();
                                    postDelayedLoad();
                                    postDelayedShowError();

                                    // Clearing isLoading here ends a tab switch, so the other tab
                                    // can be clicked again.
                                    isLoading = false;
                                    isRequesting = false;
                                } else {
                                    postRefresh();
                                    onEmptyResult();
                                    isRequesting = false;
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks while isLoggedIn is false only show a toast.
        if (!isLoggedIn()) {
            ToastUtils.showDefaultToast(context);
            return;
        }
        // A tab switch still in flight ignores further clicks. isLoading is cleared by
        // onEmptyResult, showErrorView and a successful video result.
        if (isLoading)
            return;
        // R.id.HA is tabFirst and selects tab 1; any other clicked view selects tab 2.
        if (v.getId() == R.id.HA) {
            tabType = 1;
            updateTabs(tabType);
        } else {
            tabType = 2;
            updateTabs(tabType);
        }

        isLoading = true;
        // A tab switch always restarts at page 0, so its first result replaces the whole list.
        pageOffset = 0;
        requestVideoList();
    }

    /**
     * 频道1默认显示第一个tab
     */
    private void applyChannelTab() {
        if (channel.id == 1) {
            tabType = 1;
        }
    }

    /**
     * 根据当前选中的tab，决定tab的显示
     */
    private void updateTabs(int tab) {
        if (tab == 1) {
            tabFirst.setBackgroundResource(R.drawable.tI);
            tabSecond.setBackgroundResource(R.drawable.tL);
            tabFirst.setTextColor(Color.WHITE);
            tabSecond.setTextColor(Color.parseColor("#666666"));
        } else {
            tabFirst.setBackgroundResource(R.drawable.tJ);
            tabSecond.setBackgroundResource(R.drawable.tK);
            tabFirst.setTextColor(Color.parseColor("#666666"));
            tabSecond.setTextColor(Color.WHITE);
        }
        // Both tabs stay unclickable until hideLoadingView enables them again.
        tabFirst.setClickable(false);
        tabSecond.setClickable(false);
    }


    /**
     * Adapter for the video rows, with three slots per row bound to consecutive entries of
     * videoList; it also opens a video when a slot is clicked.
     */
    public class VideoChannelAdapter extends BaseAdapter implements OnClickListener {

        @Override
        public int getCount() {
            // Each row shows three videos. One or two videos still make one row; 8 videos give 3
            // rows covering indexes 0 to 7.
            return videoList.size() == 0 ? 0 : (videoList.size() + 2) / 3;
        }

        @Override
        public Object getItem(int position) {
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
            // A new row inflates the three-slot layout and keeps its views in a Holder tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.kd, null);
                holder.item1 = (RelativeLayout) convertView.findViewById(R.id.Ag);
                holder.item2 = (RelativeLayout) convertView.findViewById(R.id.Ah);
                holder.item3 = (RelativeLayout) convertView.findViewById(R.id.Ai);
                holder.poster1 = (ImageView) convertView.findViewById(R.id.lf);
                holder.title1 = (TextView) convertView.findViewById(R.id.Hv);
                holder.mark1 = (TextView) convertView.findViewById(R.id.Hs);
                holder.poster2 = (ImageView) convertView.findViewById(R.id.lg);
                holder.title2 = (TextView) convertView.findViewById(R.id.Hw);
                holder.mark2 = (TextView) convertView.findViewById(R.id.Ht);
                holder.poster3 = (ImageView) convertView.findViewById(R.id.lh);
                holder.title3 = (TextView) convertView.findViewById(R.id.Hx);
                holder.mark3 = (TextView) convertView.findViewById(R.id.Hu);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            int len = videoList.size();
            // Each slot's tag holds the bean it last showed. The poster, title and mark are
            // rebound only when the tag is empty or the vid differs, so a recycled row showing the
            // same video skips the image reload. The first slot is never hidden, because a row
            // exists only when index 3*position is inside the list.
            if (len > position * 3 + 0) {
                if (holder.item1.getTag() == null
                        || (videoList.get(position * 3 + 0) != null && videoList.get(position * 3 + 0).vid != ((VideoChannelItemBean) holder.item1
                        .getTag()).vid)) {
                    ImageLoader.getInstance().displayImage(videoList.get(position * 3 + 0).posterfid2, holder.poster1,
                            ContantsUtils.resetImageOptions);
                    holder.item1.setOnClickListener(this);
                    holder.item1.setTag(videoList.get(position * 3 + 0));
                    holder.title1.setText(videoList.get(position * 3 + 0).vname);
                    // The corner mark value is stored as the mark view's tag before
                    // applyPosterMark is called on that view.
                    holder.mark1.setTag(videoList.get(position * 3 + 0).connerMark);
                    PosterConnerMarkChecker.applyPosterMark(holder.mark1);
                }
            }

            if (len > position * 3 + 1) {
                holder.item2.setVisibility(View.VISIBLE);
                if (holder.item2.getTag() == null
                        || (videoList.get(position * 3 + 1) != null && videoList.get(position * 3 + 1).vid != ((VideoChannelItemBean) holder.item2
                        .getTag()).vid)) {
                    ImageLoader.getInstance().displayImage(videoList.get(position * 3 + 1).posterfid2, holder.poster2,
                            ContantsUtils.resetImageOptions);
                    holder.item2.setOnClickListener(this);
                    holder.item2.setTag(videoList.get(position * 3 + 1));
                    holder.title2.setText(videoList.get(position * 3 + 1).vname);
                    holder.mark2.setTag(videoList.get(position * 3 + 1).connerMark);
                    PosterConnerMarkChecker.applyPosterMark(holder.mark2);
                }
            } else {
                // Clearing the tag forces a full rebind when this slot is next filled. With 8
                // videos, row 2 shows indexes 6 and 7 and hides its third slot.
                holder.item2.setVisibility(View.INVISIBLE);
                holder.item2.setTag(null);
            }

            if (len > position * 3 + 2) {
                holder.item3.setVisibility(View.VISIBLE);
                if (holder.item3.getTag() == null
                        || (videoList.get(position * 3 + 2) != null && videoList.get(position * 3 + 2).vid != ((VideoChannelItemBean) holder.item3
                        .getTag()).vid)) {
                    ImageLoader.getInstance().displayImage(videoList.get(position * 3 + 2).posterfid2, holder.poster3,
                            ContantsUtils.resetImageOptions);
                    holder.item3.setOnClickListener(this);
                    holder.item3.setTag(videoList.get(position * 3 + 2));
                    holder.title3.setText(videoList.get(position * 3 + 2).vname);
                    holder.mark3.setTag(videoList.get(position * 3 + 2).connerMark);
                    PosterConnerMarkChecker.applyPosterMark(holder.mark3);
                }
            } else {
                holder.item3.setVisibility(View.INVISIBLE);
                holder.item3.setTag(null);
            }
            return convertView;
        }

        /**
         * Views of one row, numbered by slot from 1 to 3.
         */
        class Holder {
            ImageView poster1, poster2, poster3;
            TextView title1, title2, title3;
            TextView mark1, mark2, mark3;
            RelativeLayout item1, item2, item3;
        }

        @Override
        public void onClick(View v) {
            if (!isLoggedIn()) {
                ToastUtils.showDefaultToast(context);
                return;
            }
            // The tag is the bean getView bound to this slot, and its vid opens the comment
            // activity through PlayHelper.
            VideoChannelItemBean v1 = (VideoChannelItemBean) v.getTag();
            new PlayHelper().openCommentActivity(context, v1.vid, false);
        }

    }

    /**
     * Serves the prebuilt bannerViews as pages, reusing the same ImageView objects each time a
     * page is instantiated.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = bannerViews.get(position);
            // A reused view can still sit in an earlier parent, and addView throws for a child
            // that already has a parent, so the view is detached first.
            if (v.getParent() != null)
                ((ViewGroup) v.getParent()).removeView(v);
            v.setId(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page when
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }

    /**
     * Keeps the banner looping. A selected end copy is mapped to its real page, and the title and
     * dots are updated. The pager jumps to the real page only after scrolling is idle.
     */
    private class BannerOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isDragging = true;
            } else {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    lastScrollTime = System.currentTimeMillis();
                    // Jumps without animation from an end copy to its real page; with 3 items,
                    // settling on view 4, the copy of the first item, snaps to view 1. The
                    // auto-scroll wait also restarts after any settle.
                    bannerPager.setCurrentItem(bannerIndex, false);
                    scheduleAutoScroll();
                }
                isDragging = false;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // With 3 recommendations, bannerViews holds 5 views (copy of the third, the three
            // items, copy of the first), so count is 4. Index 0 then maps to 3, and index 4 maps
            // to 1.
            int count = bannerViews.size() - 1;
            bannerIndex = index;
            if (index == 0)
                bannerIndex = count - 1;
            else if (index == count)
                bannerIndex = 1;

            // Converts the bannerViews index to the recmdList index by subtracting one.
            int next = bannerIndex - 1;
            String title = recmdList.get(next).name;
            bannerTitle.setText(title);
            int len = recmdList.size();
            for (int i = 0; i < len; i++) {
                View indicator = indicatorLayout.getChildAt(i);
                int drawable;
                if (i == next) {
                    // The selected dot is 12 by 12 pixels with a 10 pixel margin, and the others
                    // are 6 by 6 with 12. Each call replaces the layout parameters.
                    setIndicatorLayoutParams(indicator, 12, 12, 10);
                    drawable = R.drawable.bQ;
                } else {
                    setIndicatorLayoutParams(indicator, 6, 6, 12);
                    drawable = R.drawable.bR;
                }
                // This runs after setIndicatorLayoutParams, so the last dot still ends up with no
                // right margin.
                if (i == len - 1)
                    ((LinearLayout.LayoutParams) indicator.getLayoutParams()).rightMargin = 0;
                indicator.setBackgroundResource(drawable);
            }
        }

    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds this view.
     */
    Handler scrollHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_AUTO_SCROLL:
                    // Auto-scroll is skipped while the user drags. The timer is not rescheduled
                    // here; it starts again when the pager settles.
                    if (bannerViews.size() == 0 || isDragging)
                        return;
                    int count = bannerViews.size() + 1;
                    // Advances bannerIndex by one, modulo the view count. With 5 views and
                    // bannerIndex 3 it moves to 4, the copy of the first item, which
                    // onPageSelected maps to 1 and the idle state then snaps to.
                    int next = (bannerIndex + 1) % bannerViews.size();
                    bannerPager.setCurrentItem(next, true);
                    if (next == count)
                        bannerPager.setCurrentItem(1, false);
                    // The time is recorded before rescheduling, so a manual drag reset and an
                    // auto-scroll both start a fresh 2500 ms wait.
                    lastScrollTime = System.currentTimeMillis();
                    scheduleAutoScroll();
                    break;
                case MSG_RESTART_TIMER:
                    if (bannerViews.size() != 0)
                        scheduleAutoScroll();
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Runs after AUTO_SCROLL_DELAY and stops when the activity is finishing or the pager has no
     * adapter. Otherwise it moves the banner only if more than AUTO_SCROLL_DELAY has passed since
     * lastScrollTime; a recent swipe sends MSG_RESTART_TIMER, which waits again.
     */
    final Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            if (context == null || ((Activity) context).isFinishing()
                    || bannerPager.getAdapter() == null)
                return;
            if (System.currentTimeMillis() - lastScrollTime > AUTO_SCROLL_DELAY) {
                scrollHandler.sendEmptyMessage(MSG_AUTO_SCROLL);
            } else {
                scrollHandler.sendEmptyMessage(MSG_RESTART_TIMER);
            }
        }
    };

    IBannerOnItemClickListener bannerClickListener = new IBannerOnItemClickListener() {
        @Override
        public void onBannerItemClick(int position) {
            if (!isLoggedIn()) {
                ToastUtils.showDefaultToast(context);
                return;
            }
            // position is used directly as the recmdList index.
            VideoRecmdBean recmdBean = recmdList.get(position);
            int subjectid = recmdBean.id;
            String subjectlink = recmdBean.link;
            // A missing or blank link is handled by type in onRecmdClicked; otherwise the link
            // opens in HtmlActivity, with the recommendation name as its title.
            if (subjectlink == null || "".equals(subjectlink.trim())) {
                onRecmdClicked(recmdBean, position);
            } else {
                // keys and values pair up by index as intent extras.
                String[] keys = {
                        "HTMLLINK",
                        "TITLENAME"
                };
                String[] values = {
                        subjectlink, recmdList.get(position).name
                };
                IntentUtils.startActivity(context, HtmlActivity.class, keys, values);
            }
        }

    };

    private void setIndicatorLayoutParams(View v2, int w, int h, int margin) {
        // Sizes are raw pixels, and the parameters are new, so any margins set earlier are
        // dropped.
        LinearLayout.LayoutParams bparams = new LinearLayout.LayoutParams(
                w, h);
        bparams.rightMargin = margin;
        bparams.gravity = Gravity.CENTER_VERTICAL;
        v2.setLayoutParams(bparams);
    }

    public void scheduleAutoScroll() {
        // Removing the runnable first keeps at most one scrollRunnable pending, however often this
        // is called.
        scrollHandler.removeCallbacks(scrollRunnable);
        scrollHandler.postDelayed(scrollRunnable, AUTO_SCROLL_DELAY);
    }

    /**
     * Rebuilds the banner pages and dots from recmdList. Two or more items give len+2 views, with
     * the last item copied in front and the first copied at the end. One item gives a single view,
     * and a null list shows one placeholder image with no page listener or auto-scroll.
     */
    public void rebuildBanner() {
        // Stops the pending auto-scroll and detaches the page listener; both are set again only on
        // the non-null path.
        scrollHandler.removeCallbacks(scrollRunnable);
        bannerPager.setOnPageChangeListener(null);
        if (this.indicatorLayout.getChildCount() > 0)
            this.indicatorLayout.removeAllViews();

        bannerViews = new ArrayList<ImageView>();
        if (recmdList == null) {
            ImageView v2 = new ImageView(context);
            v2.setScaleType(ScaleType.FIT_XY);
            v2.setImageDrawable(context.getResources().getDrawable(R.drawable.ko));
            bannerViews.add(v2);
            bannerAdapter = new BannerPagerAdapter();
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setItemCount(1);
        } else {
            int len = recmdList.size();
            if (len == 1) {
                ImageView v2 = new ImageView(context);
                v2.setScaleType(ScaleType.FIT_XY);
                ImageLoader.getInstance()
                        .displayImage(recmdList.get(0).posterfid, v2, ContantsUtils.resetImageOptions, null);
                bannerTitle.setText(recmdList.get(0).name);
                bannerViews.add(v2);
            } else {
                // 首尾各多加一张图，用于循环滚动
                ImageView v2 = new ImageView(context);
                v2.setScaleType(ScaleType.FIT_XY);
                ImageLoader.getInstance()
                        .displayImage(recmdList.get(len - 1).posterfid, v2, ContantsUtils.resetImageOptions, null);
                bannerViews.add(v2);
                for (int i = 0; i < len; i++) {
                    ImageView v1 = new ImageView(context);
                    v1.setScaleType(ScaleType.FIT_XY);
                    ImageLoader.getInstance()
                            .displayImage(recmdList.get(i).posterfid, v1, ContantsUtils.resetImageOptions, null);
                    bannerViews.add(v1);
                    // Dots are added only while fewer than len exist, and the layout was emptied
                    // above, so each recommendation gets one dot.
                    if (i >= 0 && i < len && indicatorLayout.getChildCount() < len) {
                        View indicator = new View(context);
                        if (i == (len - 1))
                            setIndicatorLayoutParams(indicator, 6, 6, 0);
                        else
                            setIndicatorLayoutParams(indicator, 6, 6, 12);
                        indicator.setBackgroundResource(R.drawable.bR);
                        indicatorLayout.addView(indicator);
                    }
                }
                ImageView v3 = new ImageView(context);
                v3.setScaleType(ScaleType.FIT_XY);
                ImageLoader.getInstance()
                        .displayImage(recmdList.get(0).posterfid, v3, ContantsUtils.resetImageOptions, null);
                bannerViews.add(v3);
            }
            // Enlarges the first dot to match the pager opening on view 1, the first
            // recommendation.
            if (indicatorLayout.getChildCount() > 0 && indicatorLayout.getChildCount() - 1 < len) {
                View indicator = indicatorLayout.getChildAt(0);
                setIndicatorLayoutParams(indicator, 12, 12, 10);
                indicator.setBackgroundResource(R.drawable.bQ);
            }

            bannerAdapter = new BannerPagerAdapter();
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setOnPageChangeListener(new BannerOnPageChangeListener());
            // With copies around the list, view 1 is the first real item.
            bannerPager.setCurrentItem(1);
            bannerPager.setItemCount(len);
            // Keeps two pages on each side of the current one attached.
            bannerPager.setOffscreenPageLimit(2);
            bannerPager.setOnItemClickListener(this.bannerClickListener);
            scheduleAutoScroll();
        }
    }


    /**
     * Handles a banner item that has no link. An item with remark 003 only reports a banner event
     * when the network is connected, shows a toast otherwise, and opens nothing. Type 1 reports
     * and opens the comment activity for rid; type 4 reports and opens SubjectDetailsActivity;
     * other types are ignored. Reported positions are one-based.
     */
    final void onRecmdClicked(VideoRecmdBean recmd, int position) {
        if (recmd.remark != null && recmd.remark.equals("003")) {

            if (!NetworkStatusHandler.isNetworkConnected(context)) {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                StatisticsHelperDfsj
                        .getInstance()
                        .reportBannerEvent(
                                Eyes3DApplication.getAppContext(),
                                channel.id,
                                channel.name, position + 1,
                                null,
                                "14", null);
            }
            return;
        }
        int id = recmd.rid;
        switch (recmd.type) {
            case 1:
                StatisticsHelperDfsj
                        .getInstance()
                        .reportBannerEvent(
                                Eyes3DApplication.getAppContext(),
                                channel.id,
                                channel.name, position + 1,
                                id + "",
                                "1", recmd.name);
                new PlayHelper().openCommentActivity(context, id, false);
                break;
            case 4:
                // The list carries rid, name, an empty string and posterfid in that order, under
                // the SPECIAL_CONTENT_MSG key.
                List<String> list = new ArrayList<String>();
                list.add(recmd.rid + "");
                list.add(recmd.name);
                list.add("");
                list.add(recmd.posterfid);
                StatisticsHelperDfsj
                        .getInstance()
                        .reportBannerEvent(
                                Eyes3DApplication.getAppContext(),
                                channel.id,
                                channel.name, position + 1,
                                recmd.rid + "",
                                "4", recmd.name);
                IntentUtils.startActivity(context, SubjectDetailsActivity.class, "SPECIAL_CONTENT_MSG", list);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads only the video list, from page 0. tabType is reset to 2, and
        // applyChannelTab then moves channel 1 back to 1.
        pageOffset = 0;
        tabType = 2;
        applyChannelTab();
        requestVideoList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page number is the count of full pages held: 30 videos give 2, and 32 also give
        // 2, so a partial last page is fetched again and replaced.
        pageOffset = videoList.size() > 0 ? videoList.size() / 15 : 0;
        requestVideoList();
    }
}
