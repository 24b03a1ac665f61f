// Part of the xUtils (com.lidroid.xutils) stand-in: lets HttpUtils build HttpHandlers (package bridge).
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Static helpers that construct an HttpHandler and start it via startOnMain.
 */
public final class HttpUtilsAccess {
    private HttpUtilsAccess() {
    }

    public static <T> HttpHandler<T> create(String method, String url, RequestParams params, RequestCallBack<T> callback,
                                            String target, String charset, String userAgent, int connectTimeout,
                                            int readTimeout, int retries) {
        return new HttpHandler<T>(method, url, params, callback, target, charset, userAgent, connectTimeout,
                readTimeout, retries);
    }

    public static void start(HttpHandler<?> handler) {
        handler.startOnMain();
    }
}
