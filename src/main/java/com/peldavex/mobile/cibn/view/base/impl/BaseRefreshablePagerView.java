package com.peldavex.mobile.cibn.view.base.impl;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.view.base.BasePagerView;
import com.peldavex.mobile.cibn.view.base.view.IVideoView;

/**
 * Pager base that switches between a content layout and a loading view. Every post helper runs its
 * action on mainHandler and does nothing once the view is released.
 */
public abstract class BaseRefreshablePagerView extends BasePagerView implements IVideoView {
    private RelativeLayout contentLayout;
    private LoadingView loadingView;

    public BaseRefreshablePagerView(Context context) {
        super(context);
    }

    @Override
    public void initListeners() {
        // Both panes are looked up in contentView, so contentView must already be inflated when
        // this runs.
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.BV);

        loadingView = (LoadingView) contentView.findViewById(R.id.ps);
        // A retry on the loading view is routed to onDetach.
        loadingView.setOnRetryListener(new BaseRefreshablePagerView$1(this)).initView();

        // The page starts in the loading state until a subclass shows content.
        loadingView.setState(LoadingState.STATE_LOADING);
    }

    protected void postDelayedRefresh() {
        if (!isReleased()) {
            mainHandler.postDelayed(new BaseRefreshablePagerView$2(this), 120L);
        }
    }

    protected void postDelayedLoad() {
        if (!isReleased()) {
            mainHandler.postDelayed(new BaseRefreshablePagerView$3(this), 150L);
        }
    }

    protected void postShowEmpty() {
        if (!isReleased()) {
            mainHandler.post(new BaseRefreshablePagerView$4(this));
        }
    }

    protected void postRefresh() {
        if (!isReleased()) {
            mainHandler.post(new BaseRefreshablePagerView$5(this));
        }
    }

    protected void postDelayedReload() {
        if (!isReleased()) {
            mainHandler.postDelayed(new BaseRefreshablePagerView$6(this), 200L);
        }
    }

    protected void postShowContent() {
        if (!isReleased()) {
            mainHandler.post(new BaseRefreshablePagerView$7(this));
        }
    }

    protected void postDelayedShowContent() {
        if (!isReleased()) {
            mainHandler.postDelayed(new BaseRefreshablePagerView$8(this), 300L);
        }
    }

    @Override
    public void showLoadingView() {
        // This shows the loading view in its empty state, not the loading state set in
        // initListeners.
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setState(LoadingState.STATE_EMPTY);
    }

    @Override
    public void hideLoadingView() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {

    }

    /**
     * This returns only whether the network is connected. Callers use it as a network check.
     */
    @Override
    public boolean isLoggedIn() {
        return NetworkStatusHandler.isNetworkConnected(context);
    }

    /** Reloads the page from its first page; postRefresh and postDelayedReload run it. */
    public void onRefreshData() {
    }

    /** Loads the next page; postDelayedLoad runs it. */
    public void onLoadMoreData() {
    }

    /** Loads again after a failure. */
    public void onRetryData() {
    }

    @Override
    public void completeRefresh() {
    }

    @Override
    public void notifyDataChanged() {
    }

    @Override
    public void loadDataIfEmpty() {
    }
}
