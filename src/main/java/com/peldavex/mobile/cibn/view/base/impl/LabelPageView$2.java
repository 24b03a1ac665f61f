package com.peldavex.mobile.cibn.view.base.impl;

import com.peldavex.mobile.cibn.common.extras.RecyclerViewAdapterLoadMoreWrapper;
import com.peldavex.mobile.cibn.util.ToastUtils;

class LabelPageView$2 implements RecyclerViewAdapterLoadMoreWrapper.OnLoadMoreListener {
    final LabelPageView view;

    LabelPageView$2(LabelPageView view) {
        this.view = view;
    }

    @Override
    public void onLoadMore() {
        // A count divisible by pageSize means the last page was full. For example, 24 items
        // request page 2, while 30 items show the end footer. With 0 items, page 0 is requested.
        if (this.view.adapter.getItemCount() % this.view.pageSize == 0) {
            this.view.requestVideos(this.view.adapter.getItemCount() / this.view.pageSize);
        } else {
            this.view.loadMoreAdapter.showEnd();
            ToastUtils.showToast("已加载全部内容");
        }
    }
}
