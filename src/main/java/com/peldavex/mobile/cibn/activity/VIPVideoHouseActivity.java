/*
 * Lists a channel's VIP videos in a six-column grid, one page at a time, with pull-to-refresh and
 * a load-more footer. onCreate builds the list and requests page 0; the footer's load-more
 * callback and the pull gesture both call loadVideos, and the requesting flag allows only one
 * request at a time. Each reply fills or extends the adapter and sets the footer to loading, end
 * or retry. The channel id, title and corner mark come from the intent and are sent with every
 * page request.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.adapter.VIPVideoHouseAdapter;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.VideoListBeanAsVip;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoChannelItemList;
import com.peldavex.mobile.cibn.common.extras.RecyclerViewAdapterLoadMoreWrapper;
import com.peldavex.mobile.cibn.common.extras.WrapContentGridLayoutManager;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

/**
 * 会员专属视频列表界面
 */
public class VIPVideoHouseActivity extends ButterKnifeActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private static final String TAG = "VIPVideoHouseActivity";
    PullToRefreshRecyclerView refreshLayout;
    RecyclerView recyclerView;
    VIPVideoHouseAdapter videoAdapter;

    private int currentPage = 0;
    /**
     * Items per request; a reply with fewer items than this marks the last page.
     */
    int pageSize = 12;

    /**
     * True while a request is running; loadVideos does nothing while it is set, so a pull or
     * load-more during a request is dropped.
     */
    boolean requesting = false;
    RecyclerViewAdapterLoadMoreWrapper loadMoreAdapter;
    private int reqId;
    private String channelName = "会员精选";
    /**
     * Sent with each request; stays 0 when the intent has no "reqConnerMark" extra.
     */
    private int cornerMark=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadVideos(currentPage);
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.bG;
    }


    @Override
    protected void getIntentData() {
        // Missing extras fall back to id 0, the default title and corner mark 0.
        reqId = getIntent().getIntExtra("reqId", 0);
        String resName = getIntent().getStringExtra("resName");
        if (resName != null)
            channelName = resName;
				cornerMark = getIntent().getIntExtra("reqConnerMark", 0);
    }

    @Override
    public String topBarTitleContent() {
        return channelName;
    }

    /***********************************************************************************************
     *
     * 初始化视图
     *
     ***********************************************************************************************/
    private void initViews() {
        refreshLayout = (PullToRefreshRecyclerView) this.findViewById(R.id.zM);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = refreshLayout.getRefreshableView();
        // Six spans across the vertical grid.
        recyclerView.setLayoutManager(
                new WrapContentGridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false));
        videoAdapter = new VIPVideoHouseAdapter(this);
        videoAdapter.setOnItemClickListener(this);
        // The wrapper adds the footer around videoAdapter, and the RecyclerView gets the wrapper,
        // not videoAdapter.
        loadMoreAdapter = new RecyclerViewAdapterLoadMoreWrapper(this, videoAdapter);
        loadMoreAdapter.setOnLoadMoreListener(new RecyclerViewAdapterLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page index comes from the number of items already shown, with pages
                // counted from 0: after two full pages, 24 / 12 gives page 2. Integer division
                // rounds down, so 30 items also gives 2.
                loadVideos(videoAdapter.getItemCount() / pageSize);
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);
    }

    /***********************************************************************************************
     *
     * 执行访问网络加载视频列表
     *
     ***********************************************************************************************/
    private void loadVideos(final int page) {
        if (!requesting) {
            // Set before the call and cleared again in every branch of the reply.
            requesting = true;
            VideoListBeanAsVip videoListBeanAsVip = new VideoListBeanAsVip(reqId, 0, page, pageSize,cornerMark);
            APIHttpUtils.getInstance().postJsonDefault("getVideoList", buildRequestJson(videoListBeanAsVip), new APIHttpCallback() {
                @Override
                public void onResult(String json, HttpException error, String msg) {
                    // The pull indicator is stopped on every reply, whether it succeeded or not.
                    refreshLayout.onRefreshComplete();
                    // An empty response string shows the retry footer and leaves the current items
                    // in place.
                    if (json.equals("")) {
                        requesting = false;
                        loadMoreAdapter.showRetry();
                    } else {
                        ResponseInfoBase<VideoChannelItemList> responseInfoBase = ResponseInfoBase.fromJson(json, VideoChannelItemList.class);
                        VideoChannelItemList videoChannelItemList = responseInfoBase.data;
                        if (videoChannelItemList != null && videoChannelItemList.videoList != null && videoChannelItemList.videoList.size() != 0) {
                            // Items are added with a first-page flag that is true only for page 0,
                            // whether that page came from onCreate or from a pull refresh.
                            videoAdapter.addItems(videoChannelItemList.videoList, page == 0);
                            // A full page means more may follow, so the footer keeps showing
                            // loading. Page 0 refreshes the whole wrapper because the list was
                            // just filled, while later pages refresh only the footer. With
                            // pageSize 12, a reply of 12 items keeps loading and a reply of 7
                            // items shows the end.
                            if (videoChannelItemList.videoList.size() >= pageSize) {
                                if (page == 0)
                                    loadMoreAdapter.showLoading().notifyDataSetChanged();
                                else
                                    loadMoreAdapter.showLoading().notifyFooterChanged();
                            } else {
                                loadMoreAdapter.showEnd();
                            }
                        } else if (videoChannelItemList != null && videoChannelItemList.videoList != null && page > 0) {
                            // An empty later page means the previous full page was the last one.
                            loadMoreAdapter.showEnd();
                        } else {
                            // A missing list, or an empty first page, shows retry, not the end state.
                            loadMoreAdapter.showRetry();
                        }
                        requesting = false;
                    }
                }
            });
        }
    }

    /**
     * Builds the same envelope as the other requests: a new sequence id, the terminal number, the
     * version name, and the session, user and term ids from indices 0 to 2 of the login info,
     * turned into JSON with Gson.
     */
    private <T> String buildRequestJson(T data) {
        Gson gson = new Gson();
        RequestInfoBase<T> requestInfoBase = new RequestInfoBase<>();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTerminalNo(this));
        requestInfoBase.setCliver(PackageInfoUtils.getVersionName(this));
        String[] strings = SharePrefUtils.getLoginInfo();
        requestInfoBase.setSessionId(strings[0]);
        requestInfoBase.setUserId(strings[1]);
        requestInfoBase.setTermId(strings[2]);
        requestInfoBase.setData(data);
        return gson.toJson(requestInfoBase);
    }

    /***********************************************************************************************
     *
     * 条目点击回调事件
     *
     ***********************************************************************************************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the comment screen for the tapped video only when a network is connected,
        // otherwise shows the default toast. The vid is turned into a string and parsed back to an
        // int, and position indexes the adapter's own item list.
        if (NetworkStatusHandler.isNetworkConnected(this)) {
            new PlayHelper().openCommentActivity(this, Integer.parseInt(videoAdapter.getItems().get(position).vid + ""), false);
        } else {
            ToastUtils.showDefaultToast(this);
        }
    }

    /***********************************************************************************************
     *
     * 尝试刷新最新数据
     *
     ***********************************************************************************************/
    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Refresh asks for page 0 again; if a request is already running, the requesting check in
        // loadVideos ignores this call.
        loadVideos(0);
    }

}
