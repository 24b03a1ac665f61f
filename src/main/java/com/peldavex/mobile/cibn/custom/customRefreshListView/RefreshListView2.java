/*
 * Paging list that drives load-more from its own scroll callbacks. Reaching the last row while
 * idle, or a direct call, sets the loading flag, shows the footer and calls onLoadMore once; the
 * flag blocks further requests until the owner calls stopLoading after its page arrives.
 */
package com.peldavex.mobile.cibn.custom.customRefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List that asks its listener for the next page when scrolled to its last row (while loading more
 * is enabled); a footer line shows until stopLoading().
 */
public class RefreshListView2 extends ListView implements AbsListView.OnScrollListener {

    public interface IRefreshListView2Listener {
        void onRefresh();

        void onLoadMore();
    }

    private IRefreshListView2Listener listener;
    private boolean loadMoreEnabled = true;
    /**
     * True from a load-more request until stopLoading; repeated idle stops at the end do nothing
     * while it is set.
     */
    private boolean loading;
    private final TextView footerView;

    public RefreshListView2(Context context) {
        this(context, null);
    }

    public RefreshListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 16, 0, 16);
        footerView.setText("加载中…");
        footerView.setVisibility(GONE);
        // Added once with isSelectable false, so the footer row cannot be clicked; it starts GONE.
        addFooterView(footerView, null, false);
        // The list listens to itself; a later setOnScrollListener from outside replaces this
        // listener and ends automatic load-more.
        setOnScrollListener(this);
    }

    public void setRefreshListener(IRefreshListView2Listener listener) {
        this.listener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Asks for the next page, as scrolling to the end does. */
    public void startLoadMore() {
        if (loading || !loadMoreEnabled || listener == null) return;
        loading = true;
        footerView.setVisibility(VISIBLE);
        listener.onLoadMore();
    }

    public void stopLoading() {
        loading = false;
        footerView.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state counts, so a fling past the end is checked once it settles;
        // getAdapter() here is the list's wrapping adapter, whose count includes the footer row.
        if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
                && getLastVisiblePosition() >= getAdapter().getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
