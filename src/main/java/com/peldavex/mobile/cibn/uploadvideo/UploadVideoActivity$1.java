package com.peldavex.mobile.cibn.uploadvideo;

import android.content.Intent;
import android.view.View;

import com.peldavex.mobile.cibn.activity.ChooseVideoActivity;

class UploadVideoActivity$1 implements View.OnClickListener {
    final UploadVideoActivity activity;

    UploadVideoActivity$1(UploadVideoActivity outer) {
        super();
        activity = outer;
    }

    /**
     * Choosing another video restarts from the picker; this form is finished, so its description
     * and tags are dropped.
     */
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChooseVideoActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
