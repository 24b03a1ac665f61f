package com.bramerix.entity;

import java.io.Serializable;

/**
 * Common head of the picture server's answers: statusCode 0 is success, message the server's text.
 */
public class BaseEntity implements Serializable {

    private int statusCode;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
