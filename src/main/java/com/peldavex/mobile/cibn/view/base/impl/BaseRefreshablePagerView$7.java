package com.peldavex.mobile.cibn.view.base.impl;

/**
 * Posted by postShowContent; it hides the loading view and shows the content.
 */
class BaseRefreshablePagerView$7 implements Runnable {
    final BaseRefreshablePagerView view;

    BaseRefreshablePagerView$7(BaseRefreshablePagerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.hideLoadingView();
    }
}
