/*
 * Negative-button handler for the delete confirmation dialog that PicItemClickListener builds; a
 * click only dismisses the dialog and changes no data.
 */
package com.bramerix.picture4android;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PicItemClickListener listener;

    CancelClickListener(PicItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
