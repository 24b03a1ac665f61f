/*
 * APIHttpCallback whose methods all do nothing; subclasses override only what they need, and
 * onStart, onLoading and onFinish are extra hooks outside the interface.
 */
package com.jalredor.appstore.http;

import com.lidroid.xutils.exception.HttpException;

public class SimpleAPIHttpCallback implements APIHttpCallback {

    @Override
    public void onResponse(String response, HttpException e, String msg) {
    }

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onFinish() {
    }
}
