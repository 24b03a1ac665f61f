/*
 * Runs AppUpdateService.downloadApk for the UpdateInfo given at construction on a thread of its
 * own.
 */
package com.peldavex.mobile.upgrade;

class FtpApkDownloadThread extends Thread {
	private final AppUpdateService service;
	private final UpdateInfo version;

	FtpApkDownloadThread(AppUpdateService service, UpdateInfo version) {
		this.service = service;
		this.version = version;
	}

	@Override
	public void run() {
		service.downloadApk(version);
	}
}
