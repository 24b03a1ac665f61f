/*
 * Routes each updater broadcast, by its code extra, to one of the helper's dialogs.
 */
package com.peldavex.mobile.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Shows the updater's broadcasts as dialogs: a found version (code 3) or a finished apk (code 5). */
class UpdateReceiver extends BroadcastReceiver {
	private final ApkUpdatorHelper helper;

	UpdateReceiver(ApkUpdatorHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle data = intent.getExtras();
		// A broadcast with no extras is dropped.
		if (data == null) {
			return;
		}
		// A missing code falls back to CODE_NONE; any code other than the two below shows nothing.
		int code = data.getInt("code", WZService.CODE_NONE);
		if (code == AppHTTPUpdateService.CODE_SHOW_UPDATE) {
			// The title and action_user texts go along with the whole bundle, which the dialog's
			// listener later sends back to the service.
			helper.showUpdateDialog(data.getString("title"), data.getString("action_user"), data);
		} else if (code == AppHTTPUpdateService.CODE_INSTALL) {
			helper.showInstallDialog(data);
		}
	}
}
