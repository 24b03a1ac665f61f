/*
 * Abstract RecyclerView scroll listener that calls onLoadMore when the scroll state changes to
 * idle with the adapter's last item visible. On each state change it reads the layout manager to
 * get the item count and last visible position, taking the largest position across spans for a
 * staggered grid. Loading is held back until the item count is first seen to differ from its
 * starting value of 0.
 */
package com.peldavex.mobile.cibn.common.extras;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class OnLoadMoreScrollListener extends RecycleViewOnScrollListener {
    private int totalItemCount;
    private int previousItemCount;
    private int lastVisiblePosition;

    /**
     * Refilled from the staggered manager on every state change, one entry per span.
     */
    private int[] lastPositions;
    /**
     * Both managers are cached once found. GridLayoutManager is a LinearLayoutManager, so it takes
     * the linear branch.
     */
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;

    /**
     * Starts true with previousItemCount at 0. The first state change that sees a nonzero total,
     * say 10 items, sets previousItemCount to 10 and clears this flag for good. With 0 items it
     * stays true.
     */
    private boolean initialCountPending = true;

    public abstract void onLoadMore();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // Passing null lets the manager allocate an array sized to its span count.
            // The largest entry across all spans is used below.
            lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);
        }

        // Number of item views currently laid out. It is 0 when nothing is shown.
        int count = recyclerView.getChildCount();

        if (linearLayoutManager != null) {
            totalItemCount = linearLayoutManager.getItemCount();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        } else if (staggeredLayoutManager != null) {
            totalItemCount = staggeredLayoutManager.getItemCount();
            // Starts from span 0 and keeps the maximum. For spans reporting [7, 9], the result is
            // 9.
            lastVisiblePosition = lastPositions[0];
            for (int position : lastPositions) {
                lastVisiblePosition = Math.max(lastVisiblePosition, position);
            }
        }

        // loading is enabled once the item count has changed for the first time
        if (initialCountPending) {
            if (totalItemCount > previousItemCount) {
                initialCountPending = false;
                previousItemCount = totalItemCount;
            } else if (totalItemCount < previousItemCount) {
                previousItemCount = totalItemCount;
                initialCountPending = false;
            }
        }

        // The count > 0 guard matters on an empty list: the last visible position is -1 there,
        // which would equal totalItemCount - 1 = -1. With 11 items, a last visible position of 10
        // while idle calls onLoadMore.
        if (!initialCountPending &&
                count > 0 && (totalItemCount - 1) == lastVisiblePosition // last item is visible
                && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            onLoadMore();
        }
    }
}
