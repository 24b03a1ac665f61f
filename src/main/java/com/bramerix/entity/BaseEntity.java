package com.bramerix.entity;

import java.io.Serializable;

/**
 * Common head of the picture server's answers: statusCode 0 is success, message the server's text, timestamp the server time (seconds).
 */
public class BaseEntity implements Serializable {

    private int statusCode;
    private String message;
    private long timestamp;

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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public BaseEntity() {
    }

    public BaseEntity(int statusCode, String message, long timestamp) {
        this.statusCode = statusCode;
        this.message = message;
        this.timestamp = timestamp;
    }
}
