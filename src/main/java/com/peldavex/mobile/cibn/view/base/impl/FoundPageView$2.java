package com.peldavex.mobile.cibn.view.base.impl;

import android.view.View;

/**
 * Retry text; it reruns loadData with the current pageIndex.
 */
class FoundPageView$2 implements View.OnClickListener {
    final FoundPageView view;

    FoundPageView$2(FoundPageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.loadData();
    }
}
