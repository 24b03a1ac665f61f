/*
 * Scan-completion listener for the multi-path scan in ConfigWR.broadcastMediaScan; it logs each
 * path the scanner reports as finished.
 */
package com.mobile.sdk.configuration;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

final class MediaScanLogger implements MediaScannerConnection.OnScanCompletedListener {
	final ConfigWR config;

	MediaScanLogger(ConfigWR config){
		this.config = config;
	}
	@Override
	public final void onScanCompleted (String path, Uri uri) {
		 Log.i("TAG-acme", "Finished scanning " + path); 
	}
}
