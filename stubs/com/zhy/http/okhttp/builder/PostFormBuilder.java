// Stand-in for okhttputils (com.zhy.http.okhttp) builder.PostFormBuilder: params(params), url(url),
// build(); posts the params as an urlencoded form.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only url and params; unlike okhttputils, no files or headers, so the body is always urlencoded.
 */
public class PostFormBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
    }
}
