package com.peldavex.mobile.cibn.view.base.impl;

import android.view.View;

/**
 * Tapping the empty image requests page itemCount / pageSize, which is page 0 when there are no
 * items.
 */
class LabelPageView$1 implements View.OnClickListener {
    final LabelPageView view;

    LabelPageView$1(LabelPageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.requestVideos(this.view.adapter.getItemCount() / this.view.pageSize);
    }
}
