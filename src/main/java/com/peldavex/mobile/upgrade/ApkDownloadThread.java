/*
 * Moves an apk download off the caller's thread: run() hands the RemoteVersion given at
 * construction to AppHTTPUpdateService.downloadApk.
 */
package com.peldavex.mobile.upgrade;

import com.peldavex.mobile.upgrade.net.RemoteVersion;

class ApkDownloadThread extends Thread {
	private final AppHTTPUpdateService service;
	private final RemoteVersion version;

	ApkDownloadThread(AppHTTPUpdateService service, RemoteVersion version) {
		this.service = service;
		this.version = version;
	}

	@Override
	public void run() {
		service.downloadApk(version);
	}
}
