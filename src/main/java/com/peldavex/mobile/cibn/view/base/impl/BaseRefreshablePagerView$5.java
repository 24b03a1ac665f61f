package com.peldavex.mobile.cibn.view.base.impl;

/**
 * Posted by postRefresh; it calls onRefreshData with no delay.
 */
class BaseRefreshablePagerView$5 implements Runnable {
    final BaseRefreshablePagerView view;

    BaseRefreshablePagerView$5(BaseRefreshablePagerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.onRefreshData();
    }
}
