/*
 * Behaves as BackDownloadListener: dismisses, then starts the service with the bundle.
 */
package com.peldavex.mobile.upgrade;

import android.os.Bundle;

class InstallListener extends BackDownloadListener {
	InstallListener(ApkUpdatorHelper helper, Bundle data) {
		super(helper, data);
	}
}
