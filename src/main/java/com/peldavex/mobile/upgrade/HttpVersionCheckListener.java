/*
 * Answers an HTTP version check: success passes the parsed RemoteVersion to checkVersion, failure
 * resets the service's state.
 */
package com.peldavex.mobile.upgrade;

import com.peldavex.mobile.upgrade.net.HttpRequestTask;
import com.peldavex.mobile.upgrade.net.RemoteVersion;

class HttpVersionCheckListener implements HttpRequestTask.Listener {
	private final AppHTTPUpdateService service;

	HttpVersionCheckListener(AppHTTPUpdateService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(Object result) {
		// The cast expects a type-0 request, whose result is a RemoteVersion.
		service.checkVersion((RemoteVersion) result);
	}

	@Override
	public void onFailure(Exception e) {
		service.resetState();
	}
}
