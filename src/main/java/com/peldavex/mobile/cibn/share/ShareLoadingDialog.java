/*
 * Builds a loading dialog for sharing from LoadingDialog with a fixed style.
 */
package com.peldavex.mobile.cibn.share;

import android.content.Context;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.custom.LoadingDialog;

/**
 * 等待对话框
 */
public class ShareLoadingDialog  extends LoadingDialog {


    /**
     * @param context 上下文
     */
    public ShareLoadingDialog(Context context) {
        super(context, R.style.C);
        // Lets both the back key and a touch outside the dialog dismiss it.
        this.setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

}
