/*
 * Carries the user name for a good-luck query with fixed paging: the constructor always starts at
 * page 0 with size 4, and no member changes them afterwards.
 */
package com.peldavex.mobile.cibn.beans.lottery;

/**
 * 好运的请求bean
 */

public class GoodLuckRequest {
    private String userName;
    private int page;
    private int size;

    public GoodLuckRequest(String userName) {
        this.userName = userName;
        this.page = 0;
        this.size = 4;
    }

    @Override
    public String toString() {
        return "GoodLuckRequest{" +
                "username='" + userName + '\'' +
                ", page=" + page +
                ", size=" + size +
                '}';
    }
}
