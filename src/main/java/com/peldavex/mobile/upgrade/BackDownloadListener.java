package com.peldavex.mobile.upgrade;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/** Hands the dialog's data back to the service: download in the background, or install. */
class BackDownloadListener implements DialogInterface.OnClickListener {
	private final ApkUpdatorHelper helper;
	private final Bundle data;

	BackDownloadListener(ApkUpdatorHelper helper, Bundle data) {
		this.helper = helper;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(helper.context, AppHTTPUpdateService.class);
		intent.putExtras(data);
		helper.context.startService(intent);
	}
}
