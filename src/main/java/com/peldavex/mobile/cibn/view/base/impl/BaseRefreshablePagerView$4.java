package com.peldavex.mobile.cibn.view.base.impl;

/**
 * Posted by postShowEmpty; it shows the loading view in its empty state.
 */
class BaseRefreshablePagerView$4 implements Runnable {
    final BaseRefreshablePagerView view;

    BaseRefreshablePagerView$4(BaseRefreshablePagerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.showLoadingView();
    }
}
