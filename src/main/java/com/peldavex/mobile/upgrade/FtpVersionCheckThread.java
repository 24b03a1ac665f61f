/*
 * Runs AppUpdateService.downloadVersionFile off the caller's thread, once per started thread.
 */
package com.peldavex.mobile.upgrade;

class FtpVersionCheckThread extends Thread {
	private final AppUpdateService service;

	FtpVersionCheckThread(AppUpdateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.downloadVersionFile();
	}
}
