package com.peldavex.mobile.upgrade;

/** Back on the main thread after an update ended: clears the update notifications. */
class ResetRunnable implements Runnable {
	private final WZService service;

	ResetRunnable(WZService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.notificationManager.cancelAll();
	}
}
