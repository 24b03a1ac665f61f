/*
 * RecyclerView scroll listener whose two callbacks only pass through to the superclass, serving as
 * the base class for OnLoadMoreScrollListener.
 */
package com.peldavex.mobile.cibn.common.extras;

import android.support.v7.widget.RecyclerView;

public class RecycleViewOnScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
