// Stand-in for the copy of xUtils (com.third.lidroid.xutils) http.ResponseInfo: the result of one request.
// The code reads the result both as "a" (obfuscated form) and as "result"; both hold the same value.
package com.third.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T a;
    public final T result;
    public final int statusCode;
    public final String reasonPhrase;
    public final String contentType;
    public final long contentLength;

    public ResponseInfo(T result, int statusCode, String reasonPhrase, String contentType, long contentLength) {
        this.a = result;
        this.result = result;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.contentType = contentType;
        this.contentLength = contentLength;
    }
}
