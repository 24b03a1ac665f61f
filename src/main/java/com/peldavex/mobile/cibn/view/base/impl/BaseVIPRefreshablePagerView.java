/*
 * Adds one scheduled step to the refreshable pager: postDelayedVipLoad calls updateVipInfo from
 * IVIPView on mainHandler 150 ms later, and is skipped once the view is released.
 */
package com.peldavex.mobile.cibn.view.base.impl;

import android.content.Context;

import com.peldavex.mobile.cibn.view.base.view.IVIPView;

public abstract class BaseVIPRefreshablePagerView extends BaseRefreshablePagerView implements IVIPView {
    public BaseVIPRefreshablePagerView(Context context) {
        super(context);
    }

    protected void postDelayedVipLoad() {
        if (!isReleased()) {
            mainHandler.postDelayed(new VipInfoRunnable(this), 150L);
        }
    }

    static class VipInfoRunnable implements Runnable {
        final BaseVIPRefreshablePagerView view;

        VipInfoRunnable(BaseVIPRefreshablePagerView view) {
            this.view = view;
        }

        @Override
        public void run() {
            this.view.updateVipInfo();
        }
    }
}
