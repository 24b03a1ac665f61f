package com.peldavex.mobile.cibn.uploadvideo;

import android.content.DialogInterface;

/**
 * Cancel button of the mobile-data dialog. It does nothing, so the dialog closes and no upload
 * starts.
 */
class UploadVideoActivity$3$1 implements DialogInterface.OnClickListener {
    final UploadVideoActivity$3 outerListener;

    UploadVideoActivity$3$1(UploadVideoActivity$3 listener) {
        super();
        outerListener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
