/*
 * Listens to an FTP transfer of the apk; on either outcome it disconnects the client first, then
 * offers the file for install or resets the service's state.
 */
package com.peldavex.mobile.upgrade;

import com.peldavex.mobile.show.ftp.FtpClient;

/** Offers the downloaded apk for install; FtpVersionFileListener shares its failure handling. */
class FtpApkDownloadListener implements FtpClient.TransferListener {
	final AppUpdateService service;
	final String apkPath;
	final FtpClient client;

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
		// The file offered is apkPath from construction, not the path argument.
		client.disconnect();
		service.notifyUserInstall(apkPath);
	}

	@Override
	public void onFailed(Exception e) {
		client.disconnect();
		service.resetState();
	}
}
