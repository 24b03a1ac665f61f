/*
 * Checked exception that ResponseMessage attaches as the cause when it is given only a message.
 */
package com.peldavex.mobile.cibn.model.callback;

public class UnKnownException extends Exception {
    public UnKnownException(String detailMessage) {
        super(detailMessage);
    }

    public UnKnownException() {

    }
}
