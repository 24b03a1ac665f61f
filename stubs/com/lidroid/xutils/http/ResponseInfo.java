// Stand-in for xUtils (com.lidroid.xutils) http.ResponseInfo: the result of one request.
package com.lidroid.xutils.http;

/**
 * Holds one reply's result, status, reason, content type and length.
 */
public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;
    public final String reasonPhrase;
    public final String contentType;
    public final long contentLength;

    public ResponseInfo(T result, int statusCode, String reasonPhrase, String contentType, long contentLength) {
        this.result = result;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.contentType = contentType;
        this.contentLength = contentLength;
    }
}
