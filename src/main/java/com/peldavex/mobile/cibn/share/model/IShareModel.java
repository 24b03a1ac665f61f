/*
 * Declares the SDK-side calls a share view makes. ShareModel implements them, and there isReady
 * reports whether init has run.
 */
package com.peldavex.mobile.cibn.share.model;

import android.app.Dialog;
import android.content.Intent;

import com.umeng.socialize.utils.ShareBoardlistener;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.view.IShareFunctionView;

/**
 * The share SDK side: the share board and the SDK's activity results.
 */
public interface IShareModel {

    void init();

    boolean isReady();

    void showShareBoard(IShareFunctionView view, UMShareParams params, ShareBoardlistener listener);

    void showDialog(Dialog dialog);

    /**
     * Takes the view so the implementation can reach the activity it belongs to.
     */
    void onActivityResult(IShareFunctionView view, int requestCode, int resultCode, Intent data);
}
