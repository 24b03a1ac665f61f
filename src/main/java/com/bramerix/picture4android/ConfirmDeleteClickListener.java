/*
 * Positive-button handler for the delete confirmation dialog: it closes the dialog, then has the
 * activity reached through the item listener delete the chosen resource for the page's user.
 */
package com.bramerix.picture4android;

import android.content.DialogInterface;

import com.bramerix.entity.PcImgSectionEntity;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    final PicItemClickListener listener;
    final PcImgSectionEntity mySection;
    final int position;

    ConfirmDeleteClickListener(PicItemClickListener listener, PcImgSectionEntity mySection, int position) {
        this.listener = listener;
        this.mySection = mySection;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The resource id is turned into a string by concatenating it with an empty string. The
        // position is passed on so the success callback can remove the matching adapter row.
        listener.activity.deleteMyPic(listener.activity.userInfo.getUserId(), mySection.t.getResourceId() + "", position);
    }
}
