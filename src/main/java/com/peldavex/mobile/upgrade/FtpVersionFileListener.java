package com.peldavex.mobile.upgrade;

import com.peldavex.mobile.show.ftp.FtpClient;

/** Reads the downloaded version file (at apkPath) and compares it with the running version. */
class FtpVersionFileListener extends FtpApkDownloadListener {

	FtpVersionFileListener(AppUpdateService service, String localPath, FtpClient client) {
		super(service, localPath, client);
	}

	@Override
	public void onFinished(String path) {
		client.disconnect();
		service.checkVersion(UpdateInfo.parse(apkPath));
	}
}
