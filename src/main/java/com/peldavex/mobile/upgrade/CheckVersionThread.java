package com.peldavex.mobile.upgrade;

/** Asks the HTTP server for its version off the main thread. */
class CheckVersionThread extends Thread {
	private final AppHTTPUpdateService service;

	CheckVersionThread(AppHTTPUpdateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.requestRemoteVersion();
	}
}
