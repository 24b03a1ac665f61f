// Stand-in for the SellaRio HotCast VR content SDK (cn.sellario.hotcastsdk, com.sellario.net), which no
// registry serves: it requests the content server over plain HTTP and hands the reply text back.
package com.sellario.net.http;

/** A reply: a is its body, b its HTTP status. */
public class ResponseInfo<T> {
    public T a;
    public int b;

    public ResponseInfo(T result, int statusCode) {
        this.a = result;
        this.b = statusCode;
    }
}
