/*
 * Receives a request's outcome: body text on success, or error and message.
 */
package com.jalredor.video.download.http;

import com.lidroid.xutils.exception.HttpException;

public interface APIHttpCallback {

	public void onResponse(String result, HttpException error, String msg);

}
