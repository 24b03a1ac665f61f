package com.peldavex.mobile.upgrade;

/** Tells the user the running version is the newest. */
class HttpNoUpdateRunnable implements Runnable {
	private final WZService service;

	HttpNoUpdateRunnable(WZService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.resources.showToast("version_latest");
	}
}
