/*
 * Provides a pager view that switches between a content layout and a loading view, and schedules
 * its loading, refresh and display steps on mainHandler. initListeners looks up both views in
 * contentView, wires the loading view's retry to onDetach and starts in the loading state. Each
 * post method wraps one action in a small runnable that holds this view, and posts it at once or
 * after a fixed delay, but only while isReleased() is false. Subclasses fill in the empty data
 * hooks and showErrorView with their own behaviour.
 */
package com.peldavex.mobile.cibn.view.base.impl;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.view.base.BasePagerView;
import com.peldavex.mobile.cibn.view.base.view.IVideoView;

public abstract class BaseRefreshablePagerView extends BasePagerView implements IVideoView {
    private RelativeLayout contentLayout;
    private LoadingView loadingView;

    public BaseRefreshablePagerView(Context context) {
        super(context);
    }

    @Override
    public void initListeners() {
        // Both lookups read contentView, so it must already be inflated when this runs; if either
        // view is missing, the show and hide methods below throw on the null field.
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.BV);

        loadingView = (LoadingView) contentView.findViewById(R.id.ps);
        // The retry callback goes to onDetach, not onRetryData, so a subclass that wants retry
        // behaviour must override onDetach.
        loadingView.setOnRetryListener(new RetryListener(this)).initView();

        // The page shows the loading state until a subclass calls hideLoadingView or one of the
        // show-content posts runs.
        loadingView.setState(LoadingState.STATE_LOADING);
    }

    protected void postDelayedShowError() {
        // The release check happens only when posting; the runnables don't check it again, so one
        // posted just before release still runs.
        if (!isReleased()) {
            // showErrorView is empty here, so this post has an effect only in a subclass that
            // overrides it.
            mainHandler.postDelayed(new ShowErrorRunnable(this), 120L);
        }
    }

    protected void postDelayedLoad() {
        if (!isReleased()) {
            mainHandler.postDelayed(new LoadMoreRunnable(this), 150L);
        }
    }

    protected void postShowEmpty() {
        if (!isReleased()) {
            // The runnable calls showLoadingView, so "empty" here means the loading view in its
            // empty state with the content hidden.
            mainHandler.post(new ShowEmptyRunnable(this));
        }
    }

    protected void postRefresh() {
        if (!isReleased()) {
            mainHandler.post(new RefreshRunnable(this));
        }
    }

    /**
     * Makes the same onRefreshData call as postRefresh, but after 200 ms instead of at once.
     */
    protected void postDelayedReload() {
        if (!isReleased()) {
            mainHandler.postDelayed(new ReloadRunnable(this), 200L);
        }
    }

    protected void postShowContent() {
        if (!isReleased()) {
            mainHandler.post(new ShowContentRunnable(this));
        }
    }

    protected void postDelayedShowContent() {
        if (!isReleased()) {
            // Both content posts call hideLoadingView; this one waits 300 ms, while
            // postShowContent runs as soon as the main looper reaches it.
            mainHandler.postDelayed(new DelayedShowContentRunnable(this), 300L);
        }
    }

    @Override
    public void showLoadingView() {
        // Hides the content and shows the loading view in its empty state, not its loading state.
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

    @Override
    public boolean isLoggedIn() {
        // Reports network connectivity, not account state; LabelPageView checks it before playing
        // a video.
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

    /**
     * Each listener and runnable below is a static nested class that holds a strong reference to
     * this view, so the view stays reachable until a posted runnable has run.
     */
    static class RetryListener implements OnRetryListener {
        final BaseRefreshablePagerView view;

        RetryListener(BaseRefreshablePagerView view) {
            this.view = view;
        }

        @Override
        public void onRetry() {
            this.view.onDetach();
        }
    }

    /**
     * Posted by postDelayedShowError; it calls showErrorView 120 ms later.
     */
    static class ShowErrorRunnable implements Runnable {
        final BaseRefreshablePagerView view;

        ShowErrorRunnable(BaseRefreshablePagerView view) {
            this.view = view;
        }

        @Override
        public void run() {
            this.view.showErrorView();
        }
    }

    static class LoadMoreRunnable implements Runnable {
        final BaseRefreshablePagerView view;

        LoadMoreRunnable(BaseRefreshablePagerView view) {
            this.view = view;
        }

        @Override
        public void run() {
            this.view.onLoadMoreData();
        }
    }

    static class ShowEmptyRunnable implements Runnable {
        final BaseRefreshablePagerView view;

        ShowEmptyRunnable(BaseRefreshablePagerView view) {
            this.view = view;
        }

        @Override
        public void run() {
            this.view.showLoadingView();
        }
    }

    static class RefreshRunnable implements Runnable {
        final BaseRefreshablePagerView view;

        RefreshRunnable(BaseRefreshablePagerView view) {
            this.view = view;
        }

        @Override
        public void run() {
            this.view.onRefreshData();
        }
    }

    static class ReloadRunnable implements Runnable {
        final BaseRefreshablePagerView view;

        ReloadRunnable(BaseRefreshablePagerView view) {
            this.view = view;
        }

        @Override
        public void run() {
            this.view.onRefreshData();
        }
    }

    static class ShowContentRunnable implements Runnable {
        final BaseRefreshablePagerView view;

        ShowContentRunnable(BaseRefreshablePagerView view) {
            this.view = view;
        }

        @Override
        public void run() {
            this.view.hideLoadingView();
        }
    }

    static class DelayedShowContentRunnable implements Runnable {
        final BaseRefreshablePagerView view;

        DelayedShowContentRunnable(BaseRefreshablePagerView view) {
            this.view = view;
        }

        @Override
        public void run() {
            this.view.hideLoadingView();
        }
    }
}
