/*
 * Request holder for a user id with paging; only the id has a setter after construction.
 */
package com.peldavex.mobile.cibn.beans;

public class PgcUserRequest {
    private long userId;
    private int page = 0;
    /**
     * Size is fixed at 12; page is 0 unless the two-argument constructor sets it.
     */
    private int size = 12;

    public PgcUserRequest(long userId) {
        this.userId = userId;
    }

    public PgcUserRequest(long userId, int page) {
        this.userId = userId;
        this.page = page;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }
}
