package com.peldavex.mobile.cibn.uploadvideo;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirm button of the mobile-data dialog. It starts the upload with the intent and path captured
 * when the dialog was built.
 */
class UploadVideoActivity$3$2 implements DialogInterface.OnClickListener {
    final UploadVideoActivity$3 outerListener;
    final android.content.Intent intent;
    final String filePath;

    UploadVideoActivity$3$2(UploadVideoActivity$3 listener, android.content.Intent intent, String filePath) {
        super();
        this.outerListener = listener;
        this.intent = intent;
        this.filePath = filePath;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.outerListener.activity.startUpload(this.intent, this.filePath);
    }
}
