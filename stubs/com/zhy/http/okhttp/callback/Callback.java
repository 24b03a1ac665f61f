// Stand-in for okhttputils (com.zhy.http.okhttp) callback.Callback: parses the response on the worker
// thread, then onResponse/onError run on the main thread.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public abstract class Callback<T> {
    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
