package com.peldavex.mobile.cibn.view.base.impl;

import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

/**
 * Retry taps are forwarded to onDetach, which subclasses override to reload.
 */
class BaseRefreshablePagerView$1 implements OnRetryListener {
    final BaseRefreshablePagerView view;

    BaseRefreshablePagerView$1(BaseRefreshablePagerView view) {
        this.view = view;
    }

    @Override
    public void onRetry() {
        this.view.onDetach();
    }
}
