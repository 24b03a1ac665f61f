package com.peldavex.mobile.upgrade;

import com.peldavex.mobile.show.ftp.FtpClient;

class FtpApkDownloadListener implements FtpClient.TransferListener {
	private final AppUpdateService service;
	private final String apkPath;
	private final FtpClient client;

	FtpApkDownloadListener(AppUpdateService service, String apkPath, FtpClient client) {
		this.service = service;
		this.apkPath = apkPath;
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
		service.notifyUserInstall(apkPath);
	}

	@Override
	public void onFailed(Exception e) {
		client.disconnect();
		service.resetState();
	}
}
