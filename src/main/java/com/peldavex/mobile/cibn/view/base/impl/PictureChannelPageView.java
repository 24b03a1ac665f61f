/*
 * Builds a picture channel page: a list whose header holds an auto-scrolling banner and a
 * hot-label area, followed by rows of picture groups. Loading runs as a chain of three requests:
 * banner, then labels, then the picture page. Each first-page response is cached under
 * "getRecmdList" plus its id, and when data is missing all three caches are read back together.
 * The banner pages, the dots, currentBannerIndex, lastScrollTime and isDragging are shared by the
 * page listener, the scroll runnable and scrollHandler, which together drive the looping banner.
 * Pull-down restarts the whole chain from page 0, while pull-up fetches only the next picture
 * page.
 */
package com.peldavex.mobile.cibn.view.base.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.PictureDetailsActivity;
import com.peldavex.mobile.cibn.activity.PictureLabelDetailsActivity;
import com.peldavex.mobile.cibn.activity.ShowImageActivity;
import com.peldavex.mobile.cibn.beans.PictureChannelRecmdList;
import com.peldavex.mobile.cibn.beans.PictureListByRecmd;
import com.peldavex.mobile.cibn.beans.RecmdListBean;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.custom.FlowLayout;
import com.peldavex.mobile.cibn.custom.HorizontalViewPager;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.ConfigCacheUtil;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片频道页面：banner广告区、热门标签区和图片列表
 */
public class PictureChannelPageView extends BaseRefreshablePagerView implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	// 组件列表
	public PullToRefreshListView listView; // 图片频道的主页面ListView
	/**
	 * Pager that shows bannerImages; its click and page-change listeners are set in renderBanner.
	 */
	public HorizontalViewPager bannerPager;
	public LinearLayout dotLayout; // banner底部的小点
    // 数据列表
    public List<PictureChannelRecmdList.PictureChannelRecmdBean> recmdList = new ArrayList<PictureChannelRecmdList.PictureChannelRecmdBean>(); // banner广告区数据列表
    /**
     * Hot labels; each entry's rid becomes the click tag of its label view.
     */
    List<PictureChannelRecmdList.PictureChannelRecmdBean> labelList = new ArrayList<PictureChannelRecmdList.PictureChannelRecmdBean>(); // 标签列表
    /**
     * Picture groups accumulated across pages; row positions in the adapter index directly into
     * this list.
     */
    List<PictureListByRecmd.PictureListByRecmdBean> pictureList = new ArrayList<PictureListByRecmd.PictureListByRecmdBean>(); // 图片信息列表
    // 通用变量
    /**
     * 每隔指定时间滚动到ViewPager下一页的消息
     */
    protected static final int AUTO_SCROLL_MSG = 4;
    /**
     * 距上次滚动不足间隔时间时，重新调度滚动的消息
     */
    protected static final int IDLE_CHECK_MSG = 5;
    /**
     * Delay between auto-scrolls, also the minimum quiet time after a manual swipe before
     * auto-scrolling resumes.
     */
    private static final long BANNER_INTERVAL_MS = 2500L;
    private static final String ALL_PICTURES = "全部图片";
    private static final String HOT_LABELS = "热门标签";
    // 列表适配器
    private PictureChannelAdapter pictureAdapter;

    // 当前PictureChannelPageView对应的频道Channel
    Channel channel;
    // banner区域的标题TextView
    private TextView titleView;
    // header部分的布局
    private LinearLayout headerView;
    private LinearLayout tagLayout;
    private FlowLayout tagFlowLayout;

    /**
     * banner循环滚动用的ImageView列表，n张广告图时为 [n,1,2,...,n,1] 共n+2页
     */
    List<ImageView> bannerImages;
    // banner的适配器
    private BannerPagerAdapter bannerAdapter;
    /**
     * True while the user drags the banner; AUTO_SCROLL_MSG does nothing then and schedules
     * nothing, so scrolling restarts only from the IDLE state callback.
     */
    boolean isDragging;
    // 当前的banner页码
    int currentBannerIndex = 0;
    /**
     * Time of the last automatic or settled manual scroll, compared against BANNER_INTERVAL_MS in
     * scrollRunnable.
     */
    long lastScrollTime = 0;
    // 当前已加载到的图片列表页码，上拉加载时加1，下拉刷新时重置为0
    int pageIndex = 0;

    /**
     * View holder for one picture row, stored as the row view's tag so recycled rows skip the
     * findViewById calls.
     */
    class Holder {
        ImageView posterView1;
        ImageView posterView2;
        ImageView posterView3;
        ImageView posterView4;
        TextView nameView;
        TextView descView;
    }

    /**
     * The channel supplies the three ids used for requests and cache keys: bannerlId, labelId and
     * recommeListId.
     */
    public PictureChannelPageView(Context context, AttributeSet attrs, Channel channel) {
        super(context);
        // 记录下当前PictureChannelPageView对应的频道信息
        if (this.channel == null) {
            this.channel = channel;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dY;
    }

    @Override
    protected void findViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.mc);
    }

    @Override
    public void initViews() {
        // The header must be added before setAdapter, and loadData is called last so the views
        // exist before any response arrives.
        super.initViews();
        // 指定适配器
        listView.getRefreshableView().addHeaderView(createHeaderView());
        pictureAdapter = new PictureChannelAdapter();
        listView.setAdapter(pictureAdapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        loadData();
    }

    // 创建图片频道列表主页面的listview的headerview，用来加载包含banner和标签区域的布局
    private View createHeaderView() {
        // Inflated with this view as parent for layout params but not attached; the list takes it
        // as a header instead.
        headerView = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.dW, this, false);
        // Replaces the inflated params with AbsListView params so the header fills the list width
        // and wraps its height.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        bannerPager = (HorizontalViewPager) headerView.findViewById(R.id.CF);
        dotLayout = (LinearLayout) headerView.findViewById(R.id.ay);
        titleView = (TextView) headerView.findViewById(R.id.xv);
        return headerView;
    }

    @Override
    public void refreshData() {
        // Refresh restarts the full chain from the banner request; pageIndex is left as it is.
        requestBannerList();
    }

    @Override
    public void stopRefreshing() {
        if (this.listView != null && listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onDataLoaded() {
        // Banner and tags both come from the header lists, so they are rebuilt from recmdList and
        // labelList only.
        renderBanner();
        // 设置标签区域
        renderTags();
    }


    @Override
    public void notifyAdapterChanged() {
        pictureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNoData() {
        // Falls back to the cache if any one of the three lists is empty, even when the other two
        // have data.
        if (recmdList.size() == 0 || labelList.size() == 0 || pictureList.size() == 0) {
            loadCachedData();
        }
    }

    // 加载数据
    public void loadData() {
        // 加载banner广告区的数据
        requestBannerList();
    }

    /* 加载该板块的banner广告数据 */
    public void requestBannerList() {
        // Step one of the chain; an empty or failed banner response ends the chain here, so labels
        // and pictures are not requested.
        RecmdListBean channelBean = new RecmdListBean(channel.bannerlId);
        APIHttpUtils.getInstance().request("getRecmdList", channelBean, new APIHttpCallback() {
            @Override
            public void onResult(String responseInfo, HttpException error, String failedReason) {
                // An empty string is treated as request failure, and the caller then falls back to
                // the cache through onNoData.
                if (responseInfo.equals("")) {
                    stopLoading();
                    onNoData();
                } else {
                    ResponseInfoBase da = ResponseInfoBase.fromJson(responseInfo, PictureChannelRecmdList.class);
                    if (da.data == null || ((PictureChannelRecmdList) da.data).recmdList == null || ((PictureChannelRecmdList) da.data).recmdList.size() == 0) {
                        stopLoading();
                        onNoData();
                        return;
                    } else {
                        // 缓存数据
                        ConfigCacheUtil.saveCache(responseInfo, "getRecmdList" + channel.bannerlId);
                    }
                    // The list is replaced only after validation, keeping the old banner data when
                    // the reply is empty.
                    recmdList.clear();
                    recmdList.addAll(((PictureChannelRecmdList) da.data).recmdList);
                    //获取标签区数据
                    requestLabelList();
                }
            }
        });
    }

    /* 加载热门标签数据 */
    public void requestLabelList() {
        RecmdListBean channelBean = new RecmdListBean(channel.labelId);
        // The label request sets size to 15, while the banner request keeps the bean's default.
        channelBean.size = 15;
        APIHttpUtils.getInstance().request("getRecmdList", channelBean, new APIHttpCallback() {
            @Override
            public void onResult(String responseInfo, HttpException error, String failedReason) {
                // 为空时取消对该标签区域的加载
                if (responseInfo.equals("")) {
                    // A failed label request does not stop the chain; pictures are still
                    // requested, and labelList keeps its previous content.
                    requestPictureList();
                    return;
                }
                ResponseInfoBase da = ResponseInfoBase.fromJson(responseInfo, PictureChannelRecmdList.class);
                if (null != da.data && null != ((PictureChannelRecmdList) da.data).recmdList && ((PictureChannelRecmdList) da.data).recmdList.size() != 0) {
                    // 缓存数据
                    ConfigCacheUtil.saveCache(responseInfo, "getRecmdList" + channel.labelId);
                    labelList.clear();
                    labelList.addAll(((PictureChannelRecmdList) da.data).recmdList);
                    //获取图片数据
                    requestPictureList();
                } else {
                    //获取图片数据
                    requestPictureList();
                }
            }
        });
    }

    /* 加载各个板块的分页图片数据 */
    public void requestPictureList() {
        // pageIndex selects the page; it is 0 on first load and pull-down, and is incremented by
        // pull-up before this call.
        APIHttpUtils.getInstance().request("getRecmdList", new RecmdListBean(channel.recommeListId, 0, pageIndex, 10), new APIHttpCallback() {
            @Override
            public void onResult(String responseInfo, HttpException error, String failedReason) {
                // 请求结果为空，则取消对该板块的加载，并检测其他页面的状态
                if (responseInfo.equals("")) {
                    // Undoes the pull-up increment so the next pull-up asks for the same page
                    // again; on page 0 it stays at 0.
                    if (pageIndex > 0) pageIndex--;
                    stopLoading();
                    onNoData();
                    return;
                }
                ResponseInfoBase da = ResponseInfoBase.fromJson(responseInfo, PictureListByRecmd.class);
                // 有效性检测
                if (null == da.data || null == ((PictureListByRecmd) da.data).recmdList || ((PictureListByRecmd) da.data).recmdList.size() == 0) {
                    if (pageIndex > 0) pageIndex--;
                    stopLoading();
                    onNoData();
                    return;
                }
                // Page 0 replaces the list and refreshes the cache; later pages append. For
                // example, after pull-down pageIndex is 0, so the list is cleared, while a pull-up
                // to page 1 adds rows after the existing ones.
                if (pageIndex == 0) {
                    // 在当前页为第一页时，缓存图片列表数据，在下一次列表加载不成功时用来显示数据
                    ConfigCacheUtil.saveCache(responseInfo, "getRecmdList" + channel.recommeListId);
                    pictureList.clear();
                }
                pictureList.addAll(((PictureListByRecmd) da.data).recmdList);
                stopLoading(); // 停止上拉加载
                onRemoteDataReady(); // 重置ListView各部分的状态
                refreshContentView();
                refreshListView();
            }
        });
    }

    /**
     * Runs on a new thread so the cache reads stay off the handler thread. All three caches must
     * exist, or the load is reported as failed and nothing changes.
     */
    private void loadCachedData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 反序列化缓存的频道列表数据
                final ResponseInfoBase bannerData = ConfigCacheUtil.readCache("getRecmdList" + channel.bannerlId, PictureChannelRecmdList.class);
                if (bannerData == null) {
                    showLoadFailed();
                    return;
                }
                final ResponseInfoBase labelData = ConfigCacheUtil.readCache("getRecmdList" + channel.labelId, PictureChannelRecmdList.class);
                if (labelData == null) {
                    showLoadFailed();
                    return;
                }
                final ResponseInfoBase pictureData = ConfigCacheUtil.readCache("getRecmdList" + channel.recommeListId, PictureListByRecmd.class);
                if (pictureData == null) {
                    showLoadFailed();
                    return;
                }
                // The lists back the adapters, so they are changed only inside this posted
                // runnable, on the thread that owns scrollHandler.
                scrollHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        recmdList.clear();
                        recmdList.addAll(((PictureChannelRecmdList) bannerData.data).recmdList);
                        labelList.clear();
                        labelList.addAll(((PictureChannelRecmdList) labelData.data).recmdList);
                        pictureList.clear();
                        // Cached pictures are always the first page, so paging restarts at 0 to
                        // match them.
                        pageIndex = 0;
                        pictureList.addAll(((PictureListByRecmd) pictureData.data).recmdList);
                        // 更新列表页面
                        stopLoading();
                        onCacheDataReady();  // 重置ListView各部分的状态
                        refreshContentView();
                        refreshListView();
                    }
                });
            }
        }).start();
    }

    //===============================显示标签区、banner区、图片列表区:BEGIN====================================
    // 显示标签区数据
    private void renderTags() {
        // With no labels the tag area keeps its layout visibility and no listeners are set.
        if (labelList.size() == 0) return;
        tagLayout = (LinearLayout) headerView.findViewById(R.id.kU);
        tagLayout.setVisibility(View.VISIBLE);
        tagFlowLayout = (FlowLayout) headerView.findViewById(R.id.dZ);
        // 使用一个加载完成监听器来显示标签项
        tagFlowLayout.setOnViewChangedListener(new FlowLayout.IOnViewChangedlistener() {
            @Override
            public void onViewChanged() {
                renderTagItems();
            }
        });
        // 添加标签head区域
        RelativeLayout tagHeaderView = (RelativeLayout) findViewById(R.id.gI);
        tagHeaderView.setBackgroundColor(context.getResources().getColor(R.color.M));
        TextView channelLabel = (TextView) tagHeaderView.findViewById(R.id.wA);
        channelLabel.setText(HOT_LABELS);
        TextPaint tp = channelLabel.getPaint();
        tp.setFakeBoldText(true);
        TextView tagAllPicturesText = (TextView) tagHeaderView.findViewById(R.id.wz);
        tagAllPicturesText.setText(ALL_PICTURES);
        // 全部图片的tag为空字符串
        tagAllPicturesText.setTag("");
        tagAllPicturesText.setOnClickListener(this);
        ImageView allPictureArrowImg = (ImageView) tagHeaderView.findViewById(R.id.hz);
        allPictureArrowImg.setOnClickListener(this);
        allPictureArrowImg.setTag("");
        // 显示标签项
        renderTagItems();
    }

    /**
     * Removes every item first so repeated calls never duplicate labels; each label view gets the
     * label's name as text and its rid as tag.
     */
    final void renderTagItems() {
        tagFlowLayout.removeAllViews();
        // 使用for循环显示标签
        int tagCount = labelList.size();
        for (int i = 0; i < tagCount; i++) {
            LinearLayout tagFlowItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dZ, null, false);
            TextView genreView = (TextView) tagFlowItem.findViewById(R.id.yR);
            // 先清除genreView中的内容,并重新对其赋值
            genreView.setText("");
            genreView.setText(labelList.get(i).name);
            genreView.setOnClickListener(this);
            genreView.setTag(labelList.get(i).rid);
            tagFlowLayout.addView(tagFlowItem);
        }
    }

    // 显示banner广告数据
    public void renderBanner() {
        // 设置banner的点击监听器
        bannerPager.setOnBannerItemClickListener(bannerItemClickListener);
        // Stops any pending auto-scroll before the pages are rebuilt, so the runnable never sees a
        // half-built list.
        scrollHandler.removeCallbacks(scrollRunnable);
        // 清空已存在的广告区多个图像的点状区
        if (dotLayout.getChildCount() > 0) dotLayout.removeAllViews();
        // 根据list中的图片信息初始化bannerImages列表，即1,2,..,n -> n,1,2,..,n,1
        bannerImages = new ArrayList<ImageView>();
        // Without data, a single default image is shown and no page listener or auto-scroll is set
        // up.
        if (null == recmdList || recmdList.size() == 0) {
            // 如果没有数据,则显示一个默认图片
            ImageView image = new ImageView(context);
            image.setScaleType(ScaleType.FIT_XY);
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.gb));
            bannerImages.add(image);
            bannerAdapter = new BannerPagerAdapter();
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setBannerCount(1);
        } else {
            int recmdSize = recmdList.size();
            // A single ad gets one page with no placeholders and no dots.
            if (recmdSize == 1) { // 只有一个banner广告项
                ImageView image = new ImageView(context);
                image.setScaleType(ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(recmdList.get(0).posterfid, image, ContantsUtils.displayOptions, null);
                titleView.setText(recmdList.get(0).name);
                bannerImages.add(image);
            } else {
                // 首部占位
                ImageView image = new ImageView(context);
                image.setScaleType(ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(recmdList.get(recmdSize - 1).posterfid, image, ContantsUtils.displayOptions, null);
                bannerImages.add(image);
                for (int i = 0; i < recmdSize; i++) {
                    // 添加真实的广告banner图片
                    ImageView bannerImage = new ImageView(context);
                    bannerImage.setScaleType(ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(recmdList.get(i).posterfid, bannerImage, ContantsUtils.displayOptions, null);
                    bannerImages.add(bannerImage);
                    // 每个原始广告项对应一个小点
                    if (i >= 0 && i < recmdSize) {
                        // Creates only the dots still missing, one per ad, the last one without a
                        // right margin.
                        if (dotLayout.getChildCount() < recmdSize) {
                            View dot = new View(context);
                            if (i == recmdSize - 1) { // 如果是最后一个小点，则去掉小点的右边距
                                setDotLayoutParams(dot, 6, 6, 0);
                            } else {
                                setDotLayoutParams(dot, 6, 6, 12);
                            }
                            dot.setBackgroundResource(R.drawable.aW);
                            dotLayout.addView(dot);
                        }
                    }
                }
                // 添加尾部占位
                ImageView image2 = new ImageView(context);
                image2.setScaleType(ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(recmdList.get(0).posterfid, image2, ContantsUtils.displayOptions, null);
                bannerImages.add(image2);
            }

            // 将第一个小点设为当前状态
            if (dotLayout.getChildCount() > 0 && dotLayout.getChildCount() - 1 < recmdSize) {
                View dot = dotLayout.getChildAt(0);
                // 设置大小
                setDotLayoutParams(dot, 12, 12, 10);
                dot.setBackgroundResource(R.drawable.aV);
            }

            bannerAdapter = new BannerPagerAdapter();
            // A new adapter is set on every render, so the pager rebuilds its pages from the new
            // bannerImages.
            bannerPager.setAdapter(bannerAdapter);
            // 添加页面改变事件监听器
            bannerPager.setOnPageChangeListener(new BannerOnPageChangeListener());
            // 设置当前页面为第2页(跳过首部占位页）
            bannerPager.setCurrentItem(1);
            // 通知ViewPager原始广告项总数
            bannerPager.setBannerCount(recmdSize);
            // 设置缓存页面数为2
            bannerPager.setOffscreenPageLimit(2);
            // 开启定时任务以实现循环滚动
            scheduleBannerScroll();
        }
    }

    /**
     * Sizes a dot and centres it vertically, keeping the given right margin as spacing to the next
     * dot.
     */
    private void setDotLayoutParams(View dot, int width, int height, int rightMargin) {
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(width, height);
        dotParams.rightMargin = rightMargin;
        dotParams.gravity = Gravity.CENTER_VERTICAL;
        dot.setLayoutParams(dotParams);
    }

    //============================显示标签区、banner区、图片列表区:END===========================================
    final Runnable scrollRunnable = new Runnable() {
        // Does nothing once the activity is finishing or the pager has no adapter, and then no
        // further run is scheduled. If a scroll happened within the interval, it asks for a
        // reschedule instead of scrolling, so a manual swipe pushes the next auto-scroll back.
        public void run() {
            if (context != null && !((Activity) context).isFinishing() && bannerPager.getAdapter() != null) {
                if (System.currentTimeMillis() - lastScrollTime > BANNER_INTERVAL_MS) {
                    scrollHandler.sendEmptyMessage(AUTO_SCROLL_MSG);
                } else {
                    // 距上次滚动不足间隔时间，重新调度
                    scrollHandler.sendEmptyMessage(IDLE_CHECK_MSG);
                }
            }
        }
    };
    // 添加循环滚动的处理
    Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTO_SCROLL_MSG:
                    // Advances one page with animation. With 3 ads (5 pages), moving from index 3
                    // gives newpos 4 % 5 = 4, the trailing placeholder; onPageSelected maps that
                    // to index 1, and the idle callback then jumps to page 1 without animation.
                    if (bannerImages.size() != 0 && !isDragging) { // ViewPager每隔指定时间滚动到下一页
                        int barnnerSize = bannerImages.size() + 1;
                        int realSize = bannerImages.size();
                        int newpos = (currentBannerIndex + 1) % realSize;
                        bannerPager.setCurrentItem(newpos, true);
                        if (newpos == barnnerSize) {
                            bannerPager.setCurrentItem(1, false);
                        }
                        // Records the time and schedules the next tick, keeping the loop going
                        // while not dragging.
                        lastScrollTime = System.currentTimeMillis();
                        scheduleBannerScroll();
                    }
                    break;
                case IDLE_CHECK_MSG:
                    if (bannerImages.size() != 0) {
                        // 继续重新调度后续的Banner循环滚动
                        scheduleBannerScroll();
                    }
                    break;
            }
        }
    };
    IBannerOnItemClickListener bannerItemClickListener = new IBannerOnItemClickListener() {
        @Override
        public void onBannerClick(int pos) {
            // Without a network connection the click only shows a toast and opens nothing.
            if (!NetworkStatusHandler.isNetworkAvailable(context)) {
                ToastUtils.showNoNetworkToast(context);
                return;
            }
            if (recmdList == null || recmdList.size() == 0) return;
            // 获取点击的rid
            Intent intent = new Intent(context, ShowImageActivity.class);
            // pos is used as an index into recmdList; the activity gets the ad's rid with refid -1
            // and type 0.
            intent.putExtra("act_showimage_rid", recmdList.get(pos).rid);
            intent.putExtra("act_showimage_refid", -1);
            intent.putExtra("act_showimage_type", 0);
            context.startActivity(intent);
        }
    };

    /*
     * 重新安排延迟任务以实现循环滚动
     */
    public void scheduleBannerScroll() {
        // Removing the pending runnable first keeps at most one scroll tick queued, however many
        // times this is called.
        scrollHandler.removeCallbacks(scrollRunnable);
        scrollHandler.postDelayed(scrollRunnable, BANNER_INTERVAL_MS);
    }

    /**
     * Serves the prebuilt ImageViews by position; a view is added to the container when the pager
     * needs it and removed when it is destroyed.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = bannerImages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // 此方法用于数据集发生改变后，调用它的getItemPosition返回POSITION_NONE，促使ViewPager重新构建所有items
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /*
     * 标签区点击事件
     */
    @Override
    public void onClick(View v) {
        if (!NetworkStatusHandler.isNetworkAvailable(context)) {
            ToastUtils.showNoNetworkToast(context);
            return;
        }

        // The "all pictures" text, its arrow and each label view share one handler and are told
        // apart by their tags.
        switch (v.getId()) {
            case R.id.wz:
            case R.id.hz:
            case R.id.yR:
                Intent intent = new Intent(context, PictureLabelDetailsActivity.class);
                // Text views pass their own text as the title; the arrow image has no text, so it
                // passes ALL_PICTURES.
                if (v instanceof TextView) {
                    intent.putExtra("act_title", ((TextView) v).getText().toString());
                } else {
                    intent.putExtra("act_title", ALL_PICTURES);
                }
                intent.putExtra("act_rid", v.getTag().toString());
                context.startActivity(intent);
                break;
        }

    }

    /**
     * Maps the selected pager page to a real ad index and keeps the title and dots in sync with
     * it.
     */
    private class BannerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pagePos) {
            // realSize is n+1, the index of the trailing placeholder. With 3 ads, page 0 maps to
            // index 3 and page 4 maps to index 1.
            int realSize = bannerImages.size() - 1;
            currentBannerIndex = pagePos;
            if (pagePos == 0) { // 滑动到首部占位页，则对应最后一个真实广告页
                currentBannerIndex = realSize - 1;
            } else if (pagePos == realSize) { // 滑动到尾部占位页，则对应第一个真实广告页
                currentBannerIndex = 1;
            }

            // Page indices are offset by the leading placeholder, so index 1 is recmdList entry 0.
            // For example, page 0 with 3 ads gives index 3 and entry 2.
            int numlock = currentBannerIndex - 1;
            // 更新标题
            String title = recmdList.get(numlock).name;
            titleView.setText(title);
            // 重置底部的dot
            int dotCount = recmdList.size();
            for (int i = 0; i < dotCount; i++) {
                View dot = dotLayout.getChildAt(i);
                int redid;
                if (i == numlock) {
                    // The current dot is enlarged to 12 with margin 10, while the others return to
                    // 6 with margin 12.
                    setDotLayoutParams(dot, 12, 12, 10);
                    redid = R.drawable.aV;
                } else {
                    setDotLayoutParams(dot, 6, 6, 12);
                    redid = R.drawable.aW;
                }
                // 如果是最后一个小点，则去掉小点的右边距
                if (i == dotCount - 1) {
                    ((LinearLayout.LayoutParams) dot.getLayoutParams()).rightMargin = 0;
                }
                dot.setBackgroundResource(redid);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // While dragging, isDragging makes AUTO_SCROLL_MSG skip both the scroll and the
            // reschedule.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) { // 处于被人工拖动状态
                isDragging = true;
            } else {
                if (state == ViewPager.SCROLL_STATE_IDLE) { // 在IDLE阶段记录滚动时间并跳到当前对应的页面位置
                    lastScrollTime = System.currentTimeMillis();
                    // 重置当前banner的位置
                    bannerPager.setCurrentItem(currentBannerIndex, false);
                    scheduleBannerScroll();
                }
                isDragging = false;
            }
        }
    }

    // 更新图片频道主页ListView的下拉刷新列表
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads banner, labels and page 0, and page 0 replaces pictureList.
        pageIndex = 0; // 重置当前显示到的页码值为0
        // 开始刷新图片列表
        requestBannerList();
    }

    // 从后台获取新一页的图片数据
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 更新页码值
        pageIndex++;
        // 更新图片列表数据
        requestPictureList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network connection the click only shows a toast and opens nothing.
        if (!NetworkStatusHandler.isNetworkAvailable(context)) {
            ToastUtils.showNoNetworkToast(context);
            return;
        }

        // The offset of 2 skips the rows ahead of the first picture, including the header from
        // createHeaderView, so position 2 maps to pictureList index 0.
        int placePosition = position - 2;
        if (placePosition < 0) return;
        Intent intent = new Intent(context, PictureDetailsActivity.class);
        intent.putExtra("act_details_rid", pictureList.get(placePosition).rid);
        intent.putExtra("act_details_id", pictureList.get(placePosition).id);
        intent.putExtra("act_details_name", pictureList.get(placePosition).name);
        intent.putExtra("act_details_description", pictureList.get(placePosition).description);
        intent.putExtra("act_details_posterfid", pictureList.get(placePosition).posterfid);
        context.startActivity(intent);
    }

    /**
     * Each row shows one picture group: two posters when it has 2 or 3 pictures, four when it has
     * at least 4, and none below 2. Each poster's tag holds "row,url" so the shared onClick can
     * find the group.
     */
    public class PictureChannelAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return pictureList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every item; callers read pictureList directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false lets the list treat rows as possibly disabled instead of assuming
            // that every row is clickable.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder buffer;
            // Inflates and caches the child views only for a new row; recycled rows reuse the
            // Holder stored in their tag.
            if (null == convertView) {
                buffer = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.dX, null);
                buffer.posterView1 = (ImageView) convertView.findViewById(R.id.iP);
                buffer.posterView2 = (ImageView) convertView.findViewById(R.id.iQ);
                buffer.posterView3 = (ImageView) convertView.findViewById(R.id.iR);
                buffer.posterView4 = (ImageView) convertView.findViewById(R.id.iS);
                buffer.nameView = (TextView) convertView.findViewById(R.id.yO);
                buffer.descView = (TextView) convertView.findViewById(R.id.yN);
                convertView.setTag(buffer);
            } else {
                buffer = (Holder) convertView.getTag();
            }
            // 设置标题
            buffer.nameView.setText(pictureList.get(position).name);
            // 设置描述文本
            buffer.descView.setText(pictureList.get(position).description);
            // 设置图片
            if (pictureList.get(position).pictureList.size() >= 2) {
                ImageLoader.getInstance().displayImage(pictureList.get(position).pictureList.get(0).posterfid, buffer.posterView1, ContantsUtils.displayOptions, null);
                ImageLoader.getInstance().displayImage(pictureList.get(position).pictureList.get(1).posterfid, buffer.posterView2, ContantsUtils.displayOptions, null);
                buffer.posterView1.setTag(position + "," + pictureList.get(position).pictureList.get(0).posterfid);
                buffer.posterView2.setTag(position + "," + pictureList.get(position).pictureList.get(1).posterfid);
                buffer.posterView3.setTag(null);
                buffer.posterView4.setTag(null);
                buffer.posterView3.setVisibility(View.GONE);
                buffer.posterView4.setVisibility(View.GONE);

            } else {
                // Cancels pending loads before clearing, so an earlier image request cannot land
                // in a reused row.
                ImageLoader.getInstance().cancelDisplayTask(buffer.posterView1);
                ImageLoader.getInstance().cancelDisplayTask(buffer.posterView2);
                buffer.posterView1.setImageDrawable(null);
                buffer.posterView2.setImageDrawable(null);
                buffer.posterView1.setTag(null);
                buffer.posterView2.setTag(null);
                buffer.posterView3.setTag(null);
                buffer.posterView4.setTag(null);
                buffer.posterView3.setVisibility(View.GONE);
                buffer.posterView4.setVisibility(View.GONE);
            }
            // Runs after the two-poster branch and only adds posters 3 and 4; groups with exactly
            // 3 pictures show two.
            if (pictureList.get(position).pictureList.size() >= 4) {
                buffer.posterView3.setVisibility(View.VISIBLE);
                buffer.posterView4.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(pictureList.get(position).pictureList.get(2).posterfid, buffer.posterView3, ContantsUtils.displayOptions, null);
                ImageLoader.getInstance().displayImage(pictureList.get(position).pictureList.get(3).posterfid, buffer.posterView4, ContantsUtils.displayOptions, null);
                buffer.posterView3.setTag(position + "," + pictureList.get(position).pictureList.get(2).posterfid);
                buffer.posterView4.setTag(position + "," + pictureList.get(position).pictureList.get(3).posterfid);
            }

            // 添加图片的点击事件监听器
            buffer.posterView1.setOnClickListener(this);
            buffer.posterView2.setOnClickListener(this);
            buffer.posterView3.setOnClickListener(this);
            buffer.posterView4.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            if (!NetworkStatusHandler.isNetworkAvailable(context)) {
                ToastUtils.showNoNetworkToast(context);
                return;
            }

            // The view id gives the picture index within the group, and the tag gives the row.
            switch (v.getId()) {
                case R.id.iP:
                case R.id.iQ:
                case R.id.iR:
                case R.id.iS:
                    int imagePos = 0;
                    if (v.getId() == R.id.iP) {
                        imagePos = 0;
                    } else if (v.getId() == R.id.iQ) {
                        imagePos = 1;
                    } else if (v.getId() == R.id.iR) {
                        imagePos = 2;
                    } else if (v.getId() == R.id.iS) {
                        imagePos = 3;
                    }
                    // 解析tag字符串,格式为：位置,图片url地址
                    if (v.getTag() == null) return;
                    // Reads the row from the part before the comma; for a tag "5,url" this gives
                    // row 5.
                    int position = Integer.parseInt(v.getTag().toString().split(",")[0]);
                    Intent intent = new Intent(context, ShowImageActivity.class);
                    // Opens the image viewer with type 2, passing the picture's refId as rid and
                    // the group's rid as refid.
                    intent.putExtra("act_showimage_rid", pictureList.get(position).pictureList.get(imagePos).refId);
                    intent.putExtra("act_showimage_refid", pictureList.get(position).rid);
                    intent.putExtra("act_showimage_type", 2);
                    intent.putExtra("act_showimage_posterfid", pictureList.get(position).pictureList.get(imagePos).posterfid);
                    context.startActivity(intent);
                    break;
            }
        }
    }

}
