/*
 * Sends page and size for the notice list; size has no default, so it stays 0 unless set.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Request of one page of notices.
 */
public class RequestNoticeList {
    public int page;
    public int size;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
