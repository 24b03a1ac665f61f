package com.peldavex.mobile.cibn.beans.response;

/**
 * Whole reply of addDanmaku; its status code is 1 when the text was accepted.
 */
public class SubmitDanmuResponse extends ResponseInfoBase<Object> {


    public int getStatusCode() {
        return status;
    }
}
