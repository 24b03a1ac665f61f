/*
 * Gives an empty body to each callback it declares, so a subclass overrides only the hooks it
 * needs and the rest do nothing.
 */
package com.peldavex.mobile.cibn.http;

import com.lidroid.xutils.exception.HttpException;

public class SimpleAPIHttpCallback implements APIHttpCallback {


    public void onStart() {

    }

    @Override
    public void onResult(String result, HttpException e, String strMsg) {

    }

    public void onLoading(long total, long current, boolean isUploading) {

    }

    public void onFinish() {

    }
}
