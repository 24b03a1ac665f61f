/*
 * The loading dialog in another theme, closable by the back key or by touching outside it.
 */
package com.peldavex.mobile.cibn.custom;

import android.content.Context;

import com.peldavex.mobile.cibn.R;

public class ShareLoadingDialog extends LoadingDialog {

	public ShareLoadingDialog(Context context) {
		super(context, R.style.hE);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

}
