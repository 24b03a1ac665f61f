/*
 * Answers an HTTP apk download: success offers the file at apkPath for install, ignoring the
 * result value; failure resets the service's state.
 */
package com.peldavex.mobile.upgrade;

import com.peldavex.mobile.upgrade.net.HttpRequestTask;

class HttpApkDownloadListener implements HttpRequestTask.Listener {
	private final WZService service;
	private final String apkPath;

	HttpApkDownloadListener(WZService service, String apkPath) {
		this.service = service;
		this.apkPath = apkPath;
	}

	@Override
	public void onSuccess(Object result) {
		service.notifyUserInstall(apkPath);
	}

	@Override
	public void onFailure(Exception e) {
		service.resetState();
	}
}
