/*
 * Checked exception that carries a numeric code from ErrorCode. Only the two-argument constructor
 * sets errorCode and the public message field. The other constructors leave errorCode at 0 and
 * message at null.
 */
package com.peldavex.mobile.config.personal;

public class WZException extends Exception {
    private static final long serialVersionUID = 1L;

    public String message;
    public int errorCode;

    /**
     * The scanner and the PIN validator throw the 1001–1003 codes.
     */
    public interface ErrorCode{
        int SDCARD_ERROR = 1001;
        int PATH_NOT_FOUND = 1002;
        int PIN_NOT_FOUND = 1003;
        int UNKNOWN_ERROR = 2001;
    }

    public WZException() {

    }

    public WZException(String detailMessage) {
        super(detailMessage);
    }

    public WZException(Throwable throwable) {
        super(throwable);
    }

    public WZException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
        this.message = message;
    }
}
