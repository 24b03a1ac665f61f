/*
 * Carries an error code, a message and an optional exception, the value
 * OnModelCallbackListener.onError receives. Constructors that take no code use -100, and the
 * message-only constructor attaches a new UnKnownException as the cause. The no-argument
 * constructor and empty() leave the code at 0 and both references null, so callers reading
 * getMessage or getException must handle null.
 */
package com.peldavex.mobile.cibn.model.callback;

public class ResponseMessage {
    int code;
    String message;
    Exception exception;

    public ResponseMessage(int code, String message, Exception exception) {
        this.code = code;
        this.message = message;
        this.exception = exception;
    }

    public ResponseMessage(String message, Exception exception) {
        this(-100, message, exception);
    }

    public ResponseMessage(String message) {
        this(-100, message, new UnKnownException());
    }

    public ResponseMessage() {

    }

    public static ResponseMessage empty(){
        return new ResponseMessage();
    }

    public Exception getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
