package com.peldavex.mobile.cibn.activity;

import android.view.View;

/**
 * Posted after the intro text is set, so the line count reflects the layout. Above two lines it
 * shows the toggle and marks it as collapsed.
 */
class LiveDetailsActivity$5 implements Runnable
{

    LiveDetailsActivity$5(LiveDetailsActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.introView.getLineCount() > 2) {
            //简介超过两行时显示展开收起的标签
            activity.introContainer.setVisibility(View.VISIBLE);
            activity.introContainer.setOnClickListener(activity);
            // This literal equals LiveDetailsActivity.TAG, which toggleIntro compares against, so
            // the two must stay identical.
            activity.introContainer.setTag("LiveDetailsActivity");
        }
    }

    final LiveDetailsActivity activity;
}
