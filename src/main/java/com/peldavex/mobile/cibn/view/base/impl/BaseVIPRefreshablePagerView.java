package com.peldavex.mobile.cibn.view.base.impl;

import android.content.Context;

import com.peldavex.mobile.cibn.view.base.view.IVIPView;

/**
 * Refreshable pager that can schedule updateVipInfo 150 ms ahead; nothing is scheduled once the
 * view is released.
 */
public abstract class BaseVIPRefreshablePagerView extends BaseRefreshablePagerView implements IVIPView {
    public BaseVIPRefreshablePagerView(Context context) {
        super(context);
    }

    protected void postDelayedVipLoad() {
        if (!isReleased()) {
            mainHandler.postDelayed(new BaseVIPRefreshablePagerView$1(this), 150L);
        }
    }
}
