/*
 * Ties the title bar's look to the scroll position of the detail page, and sets the title text
 * from the loaded video name when one is known.
 */
package com.peldavex.mobile.cibn.activity;

import android.graphics.Color;

import com.peldavex.mobile.cibn.view.MyScrollView;

class VideoDetailsCommtentActivity$4 implements MyScrollView.OnScrollListener {
    final VideoDetailsCommtentActivity activity;

    VideoDetailsCommtentActivity$4(VideoDetailsCommtentActivity videoDetailsCommtentActivity) {
        this.activity = videoDetailsCommtentActivity;
    }

    // Fades the title bar in with the scroll offset until it is fully opaque.
    @Override
    public void onScrolled(int scrollY) {
        if (!(this.activity.mediaDetail == null || this.activity.mediaDetail.vname == null)) {
            this.activity.introView.setText(this.activity.mediaDetail.vname);
        }
        // Up to scrollY 511 the bar fades in with alpha scrollY/2, so 300 gives 150. Negative
        // offsets clamp to 0, and meanwhile the bar ignores taps and the action row stays hidden.
        if (scrollY / 2 <= 255) {
            int alpha = scrollY;
            if (scrollY < 0) {
                alpha = 0;
            }
            this.activity.titleBarLayout.setClickable(false);
            this.activity.titleBarLayout.getBackground().setAlpha(alpha / 2);
            this.activity.actionLayout.setAlpha(0.0f);
            this.activity.introView.setTextColor(Color.argb(alpha / 2, 0, 0, 0));
            return;
        }
        // Past that point everything is fully opaque and the bar accepts taps.
        this.activity.titleBarLayout.setClickable(true);
        this.activity.titleBarLayout.getBackground().setAlpha(255);
        this.activity.actionLayout.setAlpha(1.0f);
        this.activity.introView.setTextColor(Color.argb(255, 0, 0, 0));
    }
}
