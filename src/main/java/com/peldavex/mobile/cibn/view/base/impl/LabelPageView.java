/*
 * Shows one label group's videos in a six-column grid, fetched from the getGroupVideos endpoint in
 * pages of pageSize items. initData finds the grid and the empty image; initListeners runs the
 * base setup, wraps the grid adapter in a load-more footer and requests page 0. Later requests
 * derive their page from the adapter's item count divided by pageSize. GroupVideosCallback hides
 * the loading view and then either reports failure, through the empty image on page 0 or the
 * footer's retry on later pages, or adds the items and picks the footer state from the server's
 * total. Tapping an item plays it when the network is connected.
 */
package com.peldavex.mobile.cibn.view.base.impl;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.LabelItemAdapter;
import com.peldavex.mobile.cibn.beans.found.MapDetailsInfo;
import com.peldavex.mobile.cibn.beans.found.MapDetailsRequest;
import com.peldavex.mobile.cibn.beans.found.MapDetailsResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.common.extras.RecyclerViewAdapterLoadMoreWrapper;
import com.peldavex.mobile.cibn.common.extras.WrapContentGridLayoutManager;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.video.RecyclerViewDividerLabelVideoList;

import java.util.ArrayList;
import java.util.List;

public class LabelPageView extends BaseRefreshablePagerView implements AdapterView.OnItemClickListener {
    LabelItemAdapter adapter;
    RecyclerViewAdapterLoadMoreWrapper loadMoreAdapter;
    ImageView emptyView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private List<MapDetailsInfo> videoInfos = new ArrayList<>();
    /**
     * Serves both as the request size and as the divisor that turns the item count into the next
     * page number.
     */
    int pageSize = 12;
    private int groupId;

    public LabelPageView(Context context, AttributeSet attributeSet, int groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.er;
    }

    @Override
    protected void initData() {
        // initListeners reads refreshView, so these lookups must run before it.
        refreshView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.zJ);
        emptyView = (ImageView) contentView.findViewById(R.id.ni);
        emptyView.setVisibility(View.GONE);
        // Tapping the empty image retries the load.
        emptyView.setOnClickListener(new EmptyViewClickListener(this));
    }

    @Override
    public void initListeners() {
        // The base call sets up the loading view before requestVideos runs, because the reply's
        // callback calls hideLoadingView.
        super.initListeners();
        // Pull-to-refresh is turned off, and paging goes through the load-more footer instead.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerViewDividerLabelVideoList(context,
                0, R.drawable.gR));

        adapter = new LabelItemAdapter(context);
        // The wrapper adds the footer, and the callback switches it between its showLoading,
        // showEnd and showRetry states.
        loadMoreAdapter = new RecyclerViewAdapterLoadMoreWrapper(context, adapter);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreListener(this));
        recyclerView.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(this);
        // The first request is sent as soon as the list is set up.
        requestVideos(0);
    }

    /**
     * The three data hooks stay empty, so the base class's postRefresh, postDelayedReload and
     * postDelayedLoad have no effect here; all loading goes through requestVideos.
     */
    @Override
    public void onRefreshData() {
    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void onRetryData() {
    }

    /**
     * This is the loading view's retry hook. It requests page itemCount / pageSize; for example,
     * 24 items give page 2 and 0 items give page 0.
     */
    @Override
    public void onDetach() {
        requestVideos(adapter.getItemCount() / pageSize);
    }

    final void requestVideos(int page) {
        // The requested page travels with the callback, so the reply knows whether it answers the
        // first page.
        APIHttpUtils.getInstance().postObject("getGroupVideos", new MapDetailsRequest(groupId, page, pageSize), new GroupVideosCallback(this, page));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isLoggedIn is the base class's network check; without a connection, a toast is shown
        // instead of playback.
        if (!isLoggedIn()) {
            ToastUtils.showNoNetworkToast(context);
        } else {
            PlayHelper helper = new PlayHelper();
            helper.playVideo(context, adapter.getItemAt(position).getVid(), false);
        }
    }

    /**
     * Tapping the empty image requests page itemCount / pageSize, which is page 0 when there are no
     * items.
     */
    static class EmptyViewClickListener implements View.OnClickListener {
        final LabelPageView view;

        EmptyViewClickListener(LabelPageView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            this.view.requestVideos(this.view.adapter.getItemCount() / this.view.pageSize);
        }
    }

    static class LoadMoreListener implements RecyclerViewAdapterLoadMoreWrapper.OnLoadMoreListener {
        final LabelPageView view;

        LoadMoreListener(LabelPageView view) {
            this.view = view;
        }

        @Override
        public void onLoadMore() {
            // A count that is a whole number of pages is taken to mean more may follow. For
            // example, 24 items request page 2, while 30 items (30 % 12 = 6) show the end footer
            // and a toast; with 0 items, page 0 is requested.
            if (this.view.adapter.getItemCount() % this.view.pageSize == 0) {
                this.view.requestVideos(this.view.adapter.getItemCount() / this.view.pageSize);
            } else {
                this.view.loadMoreAdapter.showEnd();
                ToastUtils.showToast("已加载全部内容");
            }
        }
    }

    static class GroupVideosCallback implements APIHttpCallback {
        final LabelPageView view;
        final int page;

        GroupVideosCallback(LabelPageView view, int i) {
            this.view = view;
            this.page = i;
        }

        @Override
        public void onResult(String json, HttpException e, String msg) {
            // The loading view is hidden on every reply, failures included.
            view.hideLoadingView();
            // An empty body is the failure signal checked here: page 0 shows the tappable empty
            // image, and later pages show the footer's retry.
            if (json.equals("")) {
                if (page > 0) {
                    view.loadMoreAdapter.showRetry();
                } else {
                    view.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                MapDetailsResponse detailsResponse = ResponseInfoBase.fromJson(json, MapDetailsResponse.class).data;
                // A missing or empty video list is handled the same way as an empty body.
                if (detailsResponse == null || detailsResponse.getVideoList() == null || detailsResponse.getVideoList().isEmpty()) {
                    if (page > 0) {
                        view.loadMoreAdapter.showRetry();
                    } else {
                        view.emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The second argument is true only for page 0.
                    view.adapter.updateItems(detailsResponse.getVideoList(), page == 0);
                    view.emptyView.setVisibility(View.GONE);
                    // Once the item count reaches the server's totalCount, the footer shows the end.
                    // Otherwise the list shows the loading footer, so another load can fire.
                    if (view.adapter.getItemCount() >= detailsResponse.getTotalCount()) {
                        view.loadMoreAdapter.showEnd();
                    } else {
                        view.loadMoreAdapter.showLoading().notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
