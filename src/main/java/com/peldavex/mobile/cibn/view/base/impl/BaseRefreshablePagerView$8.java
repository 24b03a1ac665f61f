package com.peldavex.mobile.cibn.view.base.impl;

/**
 * Posted by postDelayedShowContent; it does the same swap 300 ms later.
 */
class BaseRefreshablePagerView$8 implements Runnable {
    final BaseRefreshablePagerView view;

    BaseRefreshablePagerView$8(BaseRefreshablePagerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.hideLoadingView();
    }
}
