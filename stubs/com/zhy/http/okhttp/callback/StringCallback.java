// Stand-in for okhttputils (com.zhy.http.okhttp) callback.StringCallback: the response body as a String.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
