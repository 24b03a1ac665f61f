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
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.LabelItemAdapter;
import com.peldavex.mobile.cibn.beans.found.MapDetailsInfo;
import com.peldavex.mobile.cibn.beans.found.MapDetailsRequest;
import com.peldavex.mobile.cibn.common.extras.RecyclerViewAdapterLoadMoreWrapper;
import com.peldavex.mobile.cibn.common.extras.WrapContentGridLayoutManager;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.video.RecyclerViewDividerLabelVideoList;

import java.util.ArrayList;
import java.util.List;

/**
 * Label detail grid. It fetches a group's videos pageSize at a time into a 6-span grid with a
 * load-more footer.
 */
public class LabelPageView extends BaseRefreshablePagerView implements AdapterView.OnItemClickListener {
    LabelItemAdapter adapter;
    RecyclerViewAdapterLoadMoreWrapper loadMoreAdapter;
    ImageView emptyView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private List<MapDetailsInfo> videoInfos = new ArrayList<>();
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
        refreshView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.zJ);
        emptyView = (ImageView) contentView.findViewById(R.id.ni);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new LabelPageView$1(this));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Pull-to-refresh is off, so only the load-more footer pages.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerViewDividerLabelVideoList(context,
                0, R.drawable.gR));

        adapter = new LabelItemAdapter(context);
        loadMoreAdapter = new RecyclerViewAdapterLoadMoreWrapper(context, adapter);
        loadMoreAdapter.setOnLoadMoreListener(new LabelPageView$2(this));
        recyclerView.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(this);
        // The first page is requested as soon as the list is set up, using refreshView found in
        // initData.
        requestVideos(0);
    }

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
        APIHttpUtils.getInstance().postObject("getGroupVideos", new MapDetailsRequest(groupId, page, pageSize), new LabelPageView$3(this, page));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is a network check: offline taps only show a toast.
        if (!isLoggedIn()) {
            ToastUtils.showNoNetworkToast(context);
        } else {
            PlayHelper helper = new PlayHelper();
            helper.playVideo(context, adapter.getItemAt(position).getVid(), false);
        }
    }
}
