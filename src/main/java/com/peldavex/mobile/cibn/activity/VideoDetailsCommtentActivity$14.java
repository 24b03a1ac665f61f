/*
 * Opens the membership screen from the VIP dialog and then dismisses the dialog, so it is not left
 * showing when the user returns.
 */
package com.peldavex.mobile.cibn.activity;

import android.view.View;

import com.peldavex.mobile.cibn.util.IntentUtils;

class VideoDetailsCommtentActivity$14 implements View.OnClickListener {
    final VideoDetailsCommtentActivity activity;

    VideoDetailsCommtentActivity$14(VideoDetailsCommtentActivity videoDetailsCommtentActivity) {
        this.activity = videoDetailsCommtentActivity;
    }

    public void onClick(View view) {
        IntentUtils.startActivity(this.activity, OpenMemberActivity.class);
        this.activity.vipDialog.dismiss();
    }
}
