package com.peldavex.mobile.cibn.beans.found;

/**
 * Request of one page of the discover center.
 */
public class FoundCenterRequest {
    public int page;
    public int size = 10;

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
