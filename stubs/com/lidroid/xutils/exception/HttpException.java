// Stand-in for xUtils (com.lidroid.xutils) HttpException: HTTP error with the status code (0 = no response).
package com.lidroid.xutils.exception;

/**
 * Exception with an HTTP status code; constructors without a code leave it 0.
 */
public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException() {
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    public HttpException(int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
