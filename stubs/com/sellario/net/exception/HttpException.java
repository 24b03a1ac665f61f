// Stand-in for the SellaRio HotCast VR content SDK (cn.sellario.hotcastsdk, com.sellario.net), which no
// registry serves: it requests the content server over plain HTTP and hands the reply text back.
package com.sellario.net.exception;

public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.code = 0;
    }

    /** The HTTP status, or 0 when no answer came. */
    public int getExceptionCode() {
        return code;
    }
}
