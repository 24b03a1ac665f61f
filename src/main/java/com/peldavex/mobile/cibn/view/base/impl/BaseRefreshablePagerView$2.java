package com.peldavex.mobile.cibn.view.base.impl;

/**
 * Posted by postDelayedRefresh; it calls showErrorView 120 ms later.
 */
class BaseRefreshablePagerView$2 implements Runnable {
    final BaseRefreshablePagerView view;

    BaseRefreshablePagerView$2(BaseRefreshablePagerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.showErrorView();
    }
}
