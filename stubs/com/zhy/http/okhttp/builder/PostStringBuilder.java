// Stand-in for okhttputils (com.zhy.http.okhttp) builder.PostStringBuilder: url(url), content(content),
// mediaType(mediaType), build(); posts the string as the body.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.zhy.http.okhttp.request.RequestCall;

public class PostStringBuilder {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String url;
    private String content;
    private MediaType mediaType;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        // A null content is sent here as an empty body, while okhttputils rejects it with an
        // IllegalArgumentException.
        RequestBody body = RequestBody.create(mediaType != null ? mediaType : MEDIA_TYPE_PLAIN,
                content == null ? "" : content);
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
