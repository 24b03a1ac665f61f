/*
 * Share button handler: when a viewed user is known, it fills the activity's shareEntity as type 2
 * with that user's id, icon, share link and nickname, then asks sharePresenter for share types.
 */
package com.bramerix.picture4android;

import android.view.View;

import com.bramerix.entity.ShareEntity;
import com.bramerix.utils.Utils;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;

class ShareClickListener implements View.OnClickListener {
    final PersonPageActivity activity;

    ShareClickListener(PersonPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no userInfo, the click does nothing.
        if (activity.userInfo != null) {
            activity.shareEntity = new ShareEntity();
            activity.shareEntity.setType(2);
            // The string user id is converted with Utils.strToLong to serve as the resource id.
            activity.shareEntity.setResourceId(Utils.strToLong(activity.userInfo.getUserId()));
            activity.shareEntity.setImg2d(activity.userInfo.getIcon());
            activity.shareEntity.setShareLink(activity.userInfo.getShareLink());
            activity.shareEntity.setTitle(activity.userInfo.getNickname());
            activity.sharePresenter.requestShareType(new ShareTypeRequest(1, 1015l));
        }
    }
}
