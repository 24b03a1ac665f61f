/*
 * Keeps ScrolledImageDetialActivity's current index and resource in step with the selected page,
 * and closes the activity when a drag on the first or last page ends without settling.
 */
package com.bramerix.picture4android;

import android.support.v4.view.ViewPager;

import com.bramerix.entity.Resource;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ScrolledImageDetialActivity activity;

    PageChangeListener(ScrolledImageDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentResourceId = position;
        activity.currentResource = activity.resourceList.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // ViewPager reports 1 for dragging and 0 for idle. A direct change from 1 to 0, read
        // through preState, means the drag ended without settling on another page.
        if (activity.preState == 1) {
            if (state == 0) {
                if (activity.currentResourceId == 0 || activity.currentResourceId == activity.resourceList.size() - 1) {
                    activity.finish();
                }

            }
        }

        activity.preState = state;
    }
}
