/*
 * Connects pull gestures from PullToRefreshTool to PersonPageActivity.getPicList. A pull-down
 * requests with isPullUp 1 and a pull-up with 2; both use the default page size and the viewed
 * user's id.
 */
package com.bramerix.picture4android;

import com.bramerix.utils.IPullRefresh;
import com.bramerix.utils.PullToRefreshTool;

class PullRefreshListener implements IPullRefresh.PullUpRefreshListener {
    final PersonPageActivity activity;

    PullRefreshListener(PersonPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void pullDown() {
        activity.getPicList(PullToRefreshTool.DEFAULT_PAGE_SIZE, 1, activity.userInfo.getUserId());
    }

    @Override
    public void pullUp() {
        activity.getPicList(PullToRefreshTool.DEFAULT_PAGE_SIZE, 2, activity.userInfo.getUserId());

    }
}
