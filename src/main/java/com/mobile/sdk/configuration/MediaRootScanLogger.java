/*
 * Scan-completion listener for the directory-only scan in ConfigWR.broadcastMediaScan; it logs
 * each finished path and keeps a reference to the ConfigWR that started the scan.
 */
package com.mobile.sdk.configuration;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

final class MediaRootScanLogger implements MediaScannerConnection.OnScanCompletedListener {
	final ConfigWR config;

	MediaRootScanLogger(ConfigWR config){
		this.config = config;
	}
	@Override
	public final void onScanCompleted (String path, Uri uri) {
		 Log.i("TAG-acme", "Finished scanning " + path); 
	}
}
