/*
 * Receives one HTTP outcome from APIHttpUtils: a body, or an exception and message.
 */
package com.jalredor.appstore.http;

import com.lidroid.xutils.exception.HttpException;

public interface APIHttpCallback {
    void onResponse(String response, HttpException e, String msg);
}
