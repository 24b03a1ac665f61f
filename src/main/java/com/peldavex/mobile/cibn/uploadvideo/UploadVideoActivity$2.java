package com.peldavex.mobile.cibn.uploadvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

class UploadVideoActivity$2 implements View.OnClickListener {
    final UploadVideoActivity activity;

    UploadVideoActivity$2(UploadVideoActivity outer) {
        super();
        activity = outer;
    }

    /**
     * Hands the video, the selected tags and the current description to the tag screen, which
     * sends them back under the same keys. Because this form is finished, those extras are its
     * only state.
     */
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddVideoTagActivity.class);
        if (activity.videoBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("UPLOAD_VIDEO", activity.videoBean);
            intent.putExtras(bundle);
        }
        intent.putStringArrayListExtra("taglist", ((ArrayList) activity.selectedTags));
        intent.putExtra("textStr", activity.descriptionEdit.getText().toString());
        activity.startActivity(intent);
        activity.finish();
    }
}
