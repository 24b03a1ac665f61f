package com.peldavex.mobile.cibn.view.base.impl;

/**
 * Posted by postDelayedLoad; it calls onLoadMoreData 150 ms later.
 */
class BaseRefreshablePagerView$3 implements Runnable {
    final BaseRefreshablePagerView view;

    BaseRefreshablePagerView$3(BaseRefreshablePagerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.onLoadMoreData();
    }
}
