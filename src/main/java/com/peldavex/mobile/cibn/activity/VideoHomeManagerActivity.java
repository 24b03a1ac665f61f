/*
 * Hosts the video home screen: a NoScrollViewPager holding one VideoTabPager, filled from a
 * channel list fetched from the getNavigateList API. onCreate builds the pager and then calls
 * loadNavigateList, which shows a loading view and posts the request. When the response is usable,
 * the list goes to the tab pager, the first channel is reported to statistics, the raw JSON is
 * cached, and a channel id from the launching intent is broadcast once. Every failing path shows
 * the empty state, and its retry runs the request again. The top bar's right icon opens search
 * through the router.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalredor.route.Route;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.base.BaseTabPager;
import com.peldavex.mobile.cibn.base.impl.VideoTabPager;
import com.peldavex.mobile.cibn.beans.ChannelListBean;
import com.peldavex.mobile.cibn.beans.response.ChannelList;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.common.swipeback.SwipeBackListener;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.custom.NoScrollViewPager;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.ConfigCacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @用途: 视频管理页面Activity
 */
public class VideoHomeManagerActivity extends ButterKnifeActivity implements SwipeBackListener {
    private static final String TAG = "VideoHomeManagerActivity";

    /**
     * Its page count is read live from tabPagers, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    private VideoManagerPagerAdapter pagerAdapter;

    //需要显示的页面
    public List<BaseTabPager> tabPagers = new ArrayList<>();

    public NoScrollViewPager viewPager;

    /**
     * Channel to jump to, read from the channel_id extra. A value of -1 (absent) or 0 (already
     * sent) means no jump. Example: an extra of 7 is broadcast once after the first successful
     * load, then reset to 0.
     */
    private int channelId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews also starts the network load, so the pager and its tab exist before any
        // response can arrive.
        initViews();
        setOnEnableSwipeBack(true);
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.bB;
    }

    @Override
    public String topBarTitleContent() {
        return "视频";
    }

    @Override
    public int topBarRightSrc() {
        return R.drawable.jG;
    }

    @Override
    public void onTopBarRightClick() {
        // Opens the search screen through the route scheme, with default_search_index set to 0.
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/search/engine")
                .withInt("default_search_index", 0)
                .navigate(this);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        // A missing extra gives -1, which sendChannelIdBroadcast treats as nothing to send.
        channelId = intent.getIntExtra("channel_id", -1);
    }


    private void initViews() {
        viewPager = (NoScrollViewPager) findViewById(R.id.Qc);
        pagerAdapter = new VideoManagerPagerAdapter();
        viewPager.setPagerAdapter(pagerAdapter);
        viewPager.setCurrentPage(0, false);   //关闭页面切换动画
        // The page at index 0 must be a VideoTabPager, because loadNavigateList casts
        // tabPagers.get(0) to that type.
        tabPagers.add(new VideoTabPager(this, this));
        // The count reported by getCount has just gone from 0 to 1, and ViewPager must be told
        // before it lays out the new page.
        pagerAdapter.notifyDataSetChanged();
        loadNavigateList();
    }

    /**
     * Created lazily by showLoading. loadNavigateList calls showLoading first, so this is non-null
     * inside the request callback.
     */
    LoadingView loadingView;

    /**
     * 加载栏目列表数据
     */
    final void loadNavigateList() {
        showLoading();
        ChannelListBean channelListBean = new ChannelListBean();
        APIHttpUtils.getInstance().postObject("getNavigateList", channelListBean, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException exception, String error) {
                dismissLoading();
                // An empty body shows the empty state, and that state's retry repeats the request.
                if (result.equals("")) {
                    loadingView.setState(LoadingState.STATE_EMPTY);
                } else {
                    ResponseInfoBase<ChannelList> data = new ResponseInfoBase<>();
                    data = ResponseInfoBase.fromJson(result, ChannelList.class);
                    // If the error description contains the authorization-failure text, the empty
                    // state is shown whatever the status is.
                    if (data.errorDesc.contains("授权失败")) {
                        loadingView.setState(LoadingState.STATE_EMPTY);
                    } else {
                        // Only status 1 with a non-null, non-empty navigateList counts as success;
                        // every other outcome ends in the empty state.
                        if (data.status == 1) {
                            if (data.data == null || data.data.navigateList == null
                                    || data.data.navigateList.size() <= 0) {
                                loadingView.setState(LoadingState.STATE_EMPTY);
                            } else {
                                dismissLoading();
                                ((VideoTabPager) tabPagers.get(0)).loadData(data.data.navigateList);
                                // Only the first channel's id and name are reported.
                                StatisticsHelperDfsj.getInstance().reportVideoHomeChannelWithIdAndName(Eyes3DApplication.getAppContext(), data.data.navigateList.get(0).id, data.data.navigateList.get(0).name);
                                // The raw JSON is cached under getNavigateListvideo only after it
                                // has parsed into a non-empty list.
                                ConfigCacheUtil.writeCache(result, "getNavigateListvideo");
                                //上面定义好viewpager就发送
                                sendChannelIdBroadcast();
                            }
                        } else {
                            loadingView.setState(LoadingState.STATE_EMPTY);
                        }
                    }
                }
            }
        });


    }

    /**
     * 发送channel id跳转
     */
    public void sendChannelIdBroadcast() {
        // Only positive ids are sent. Setting the id to 0 afterwards stops later successful loads,
        // such as retries, from repeating the jump.
        if (channelId > 0) {
            Intent intent = new Intent("com.peldavex.mobile.cibn.video.page");
            intent.putExtra("viewpager_id", channelId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            channelId = 0;
        }
    }

    public void showLoading() {
        // The loading view is built once and attached to the root frame; later calls only switch
        // its state.
        if (loadingView == null) {
            loadingView = new LoadingView(this);
            FrameLayout flRoot = (FrameLayout) findViewById(R.id.eb);
            loadingView.attachTo(flRoot)
                    .setOnRetryListener(new OnRetryListener() {
                        @Override
                        public void onRetry() {
                            // Retry reruns the whole request, which shows the loading state again.
                            loadNavigateList();
                        }
                    }).initView();
        }
        loadingView.setState(LoadingState.STATE_LOADING);
    }

    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.setState(LoadingState.STATE_DISMISS);
        }
    }


    /**
     * Adapts tabPagers to the pager. Each BaseTabPager's root view serves as both the page view
     * and the key object.
     */
    private class VideoManagerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return tabPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, because instantiateItem returns the root view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //需要创建页面
            BaseTabPager baseTabPager = tabPagers.get(position);
            // The root is added to viewPager rather than container. loadData runs every time the
            // page is instantiated, not only the first time.
            View rootView = baseTabPager.root;
            viewPager.addView(rootView);
            baseTabPager.loadData();
            return baseTabPager.root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            BaseTabPager baseTabPager = tabPagers.get(position);
            View rootView = baseTabPager.root;
            // Removes the same root view, so a later instantiateItem can add it again without it
            // still having a parent.
            viewPager.removeView(rootView);
        }
    }

    @Override
    public void setSwipeEnable(boolean state) {
        // Forwards the SwipeBackListener request to the activity's own swipe-back switch.
        setEnableSwipe(state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the teardown on to every tab pager in tabPagers.
        for (BaseTabPager baseTabPager : tabPagers) {
            baseTabPager.onDestroy();
        }
    }

    @Override
    public boolean setLine() {
        return false;
    }
}
