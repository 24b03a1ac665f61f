package com.peldavex.mobile.cibn.view.base.impl;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.found.MapDetailsResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

/**
 * Reply handler for one getGroupVideos request, which remembers the page it asked for.
 */
class LabelPageView$3 implements APIHttpCallback {
    final LabelPageView view;
    final int page;

    LabelPageView$3(LabelPageView view, int i) {
        this.view = view;
        this.page = i;
    }

    @Override
    public void onResult(String json, HttpException e, String msg) {
        // The loading view is hidden whatever the outcome.
        view.hideLoadingView();
        // On an empty reply, a later page shows the retry footer and page 0 shows the empty image
        // instead. A null json would throw here.
        if (json.equals("")) {
            if (page > 0) {
                view.loadMoreAdapter.showRetry();
            } else {
                view.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            MapDetailsResponse detailsResponse = (MapDetailsResponse) ResponseInfoBase.fromJson(json, MapDetailsResponse.class).data;
            // A missing or empty video list is treated the same as an empty reply.
            if (detailsResponse == null || detailsResponse.getVideoList() == null || detailsResponse.getVideoList().isEmpty()) {
                if (page > 0) {
                    view.loadMoreAdapter.showRetry();
                } else {
                    view.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // Page 0 replaces the items and later pages append.
                view.adapter.updateItems(detailsResponse.getVideoList(), page == 0 ? true : false);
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
