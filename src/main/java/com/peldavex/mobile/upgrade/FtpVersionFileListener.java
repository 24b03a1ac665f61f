package com.peldavex.mobile.upgrade;

import com.peldavex.mobile.show.ftp.FtpClient;

/** Reads the downloaded version file and compares it with the running version. */
class FtpVersionFileListener implements FtpClient.TransferListener {
	private final AppUpdateService service;
	private final String localPath;
	private final FtpClient client;

	FtpVersionFileListener(AppUpdateService service, String localPath, FtpClient client) {
		this.service = service;
		this.localPath = localPath;
		this.client = client;
	}

	@Override
	public void onStarted(long total) {
	}

	@Override
	public void onProgress(long done, long total) {
	}

	@Override
	public void onFinished(String path) {
		client.disconnect();
		service.checkVersion(UpdateInfo.parse(localPath));
	}

	@Override
	public void onFailed(Exception e) {
		client.disconnect();
		service.resetState();
	}
}
