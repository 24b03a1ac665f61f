// Stand-in for okhttputils (com.zhy.http.okhttp) request.RequestCall: one built request; connTimeOut(ms) sets
// the connect timeout, execute(callback) runs it asynchronously with callbacks on the main thread.
package com.zhy.http.okhttp.request;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Unlike the okhttputils RequestCall, there is no writeTimeOut setter, so writeTimeOut stays 0 and
 * the shared client's write timeout applies.
 */
public class RequestCall {
    private final Request request;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public Request getRequest() {
        return request;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient client = utils.getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            client = client.clone();
            if (connTimeOut > 0) {
                client.setConnectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                client.setReadTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut > 0) {
                client.setWriteTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
        }
        if (callback != null) {
            callback.onBefore(request);
        }
        call = client.newCall(request);
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                error(req, e);
            }

            @Override
            public void onResponse(Response response) {
                if (call.isCanceled()) {
                    error(request, new IOException("Canceled!"));
                    return;
                }
                try {
                    if (!response.isSuccessful()) {
                        response.body().close();
                        error(request, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final T result = callback == null ? null : callback.parseNetworkResponse(response);
                    utils.getDelivery().post(new Runnable() {
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(result);
                                callback.onAfter();
                            }
                        }
                    });
                } catch (Exception e) {
                    error(request, e);
                }
            }

            private void error(final Request req, final Exception e) {
                utils.getDelivery().post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onError(req, e);
                            callback.onAfter();
                        }
                    }
                });
            }
        });
    }
}
