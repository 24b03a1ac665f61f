// Stand-in for okhttputils (com.zhy.http.okhttp) builder.GetBuilder: a(url), a() = build().
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder {
    private String url;

    /** url */
    public GetBuilder a(String url) {
        this.url = url;
        return this;
    }

    /** build */
    public RequestCall a() {
        return new RequestCall(new Request.Builder().url(url).get().build());
    }
}
