/*
 * Dismisses the dialog and does nothing more; the helper argument is not stored.
 */
package com.peldavex.mobile.upgrade;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	UpdateCancelListener(ApkUpdatorHelper helper) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
