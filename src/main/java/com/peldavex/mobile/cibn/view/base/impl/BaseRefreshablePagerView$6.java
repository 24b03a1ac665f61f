package com.peldavex.mobile.cibn.view.base.impl;

/**
 * Posted by postDelayedReload; it calls onRefreshData 200 ms later.
 */
class BaseRefreshablePagerView$6 implements Runnable {
    final BaseRefreshablePagerView view;

    BaseRefreshablePagerView$6(BaseRefreshablePagerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.onRefreshData();
    }
}
