/*
 * Opens the share SDK's board for a view: it resolves the view to an Activity, maps the server's
 * share types to platforms and attaches the click listener. showDialog keeps one current dialog.
 * showShareBoard and onActivityResult do nothing unless the view is an Activity or a support
 * Fragment with an activity.
 */
package com.peldavex.mobile.cibn.share.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.peldavex.mobile.cibn.beans.share.ShareTypes;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.view.IShareFunctionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the share SDK's board with the platforms the server offered (all five when it named
 * none) and passes activity results to the SDK.
 */
public class ShareModel implements IShareModel {
    private static final SHARE_MEDIA[] DEFAULT_PLATFORMS = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
    /**
     * Set only by init and never cleared; isReady is its only reader.
     */
    private boolean ready;
    private Dialog dialog;

    @Override
    public void init() {
        ready = true;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void showShareBoard(IShareFunctionView view, UMShareParams params, ShareBoardlistener listener) {
        Activity activity = getActivity(view);
        if (activity == null || params == null) {
            return;
        }
        new ShareAction(activity).setDisplayList(getPlatforms(params.getThirdList()))
                .setShareboardclickCallback(listener).open();
    }

    /**
     * Null entries and names that convert to null are skipped, and repeats are kept once in
     * first-seen order. For example, entries converting to WEIXIN, WEIXIN and null give [WEIXIN],
     * while entries that all convert to null give the five defaults.
     */
    private SHARE_MEDIA[] getPlatforms(ArrayList<ShareTypes> thirdList) {
        List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>();
        if (thirdList != null) {
            for (ShareTypes type : thirdList) {
                SHARE_MEDIA media = type != null ? SHARE_MEDIA.convertToEmun(type.getName()) : null;
                if (media != null && !list.contains(media)) {
                    list.add(media);
                }
            }
        }
        return list.isEmpty() ? DEFAULT_PLATFORMS : list.toArray(new SHARE_MEDIA[list.size()]);
    }

    @Override
    public void showDialog(Dialog dialog) {
        // The old dialog is dismissed only if it is a different object and still showing; passing
        // the same dialog again leaves it up.
        if (this.dialog != null && this.dialog != dialog && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = dialog;
        // Passing null dismisses the current dialog and forgets it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(IShareFunctionView view, int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity(view);
        if (activity != null) {
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        }
    }

    private Activity getActivity(IShareFunctionView view) {
        if (view instanceof Activity) {
            return (Activity) view;
        }
        if (view instanceof Fragment) {
            // A Fragment that is not attached returns null here, so the caller quietly does
            // nothing.
            return ((Fragment) view).getActivity();
        }
        return null;
    }
}
