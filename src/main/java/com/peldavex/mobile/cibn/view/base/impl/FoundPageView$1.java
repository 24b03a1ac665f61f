package com.peldavex.mobile.cibn.view.base.impl;

import com.peldavex.mobile.cibn.view.MyScrollView;

/**
 * Scroll listener that fetches the next page near the bottom of the list.
 */
class FoundPageView$1 implements MyScrollView.OnScrollListener {
    final FoundPageView view;

    FoundPageView$1(FoundPageView view) {
        this.view = view;
    }

    @Override
    public void onScrolled(int distance) {
        // The threshold is list height minus label strip height. Clearing hasMore first blocks
        // repeat requests until the reply sets it again.
        if (this.view.hasMore && distance >= this.view.listView.getHeight() - this.view.labelView.getHeight()) {
            this.view.hasMore = false;
            this.view.requestRecmdList(this.view.pageIndex);
        }
    }
}
