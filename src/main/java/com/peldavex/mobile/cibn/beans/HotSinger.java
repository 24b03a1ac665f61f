/*
 * Paging request for singers. Page and size are strings.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Request of one page of singers.
 */
public class HotSinger {
    public String page;
    /**
     * No default, so an unset size is null.
     */
    public String size;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
