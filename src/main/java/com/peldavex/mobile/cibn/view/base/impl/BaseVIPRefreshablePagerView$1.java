package com.peldavex.mobile.cibn.view.base.impl;

/**
 * Posted by postDelayedVipLoad; it calls updateVipInfo on the main handler.
 */
class BaseVIPRefreshablePagerView$1 implements Runnable {
    final BaseVIPRefreshablePagerView view;

    BaseVIPRefreshablePagerView$1(BaseVIPRefreshablePagerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.updateVipInfo();
    }
}
