/*
 * No-op APIHttpCallback that adds empty start, progress and cancel hooks; callers override only
 * the events they need.
 */
package com.jalredor.video.download.http;

import com.lidroid.xutils.exception.HttpException;

public class SimpleAPIHttpCallback implements APIHttpCallback {
	public void onStart() {
	}

	public void onLoading(long totalSize, long no, boolean hasTotalSize) {
	}

	public void onCancelled() {
	}

	@Override
	public void onResponse(String result, HttpException error, String msg) {

	}
}
