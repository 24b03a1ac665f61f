/*
 * Closes the VIP dialog when its button is tapped and does nothing else.
 */
package com.peldavex.mobile.cibn.activity;

import android.view.View;

class VideoDetailsCommtentActivity$13 implements View.OnClickListener {
    final VideoDetailsCommtentActivity activity;

    VideoDetailsCommtentActivity$13(VideoDetailsCommtentActivity videoDetailsCommtentActivity) {
        this.activity = videoDetailsCommtentActivity;
    }

    public void onClick(View view) {
        this.activity.vipDialog.dismiss();
    }
}
