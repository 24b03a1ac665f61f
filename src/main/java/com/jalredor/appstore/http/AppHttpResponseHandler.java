package com.jalredor.appstore.http;

import com.lidroid.xutils.exception.HttpException;

/**
 * Splits a reply into success (a non-empty body) and failure (an error or an empty body).
 */
public abstract class AppHttpResponseHandler implements APIHttpCallback {

    @Override
    public void onResponse(String response, HttpException e, String msg) {
        if (e != null || response == null || response.equals("")) {
            onFailure(e != null ? e : new HttpException(msg));
        } else {
            onSuccess(response);
        }
    }

    public abstract void onSuccess(String response);

    public abstract void onFailure(Throwable error);
}
