/*
 * Built only through the three-argument constructor, because declaring it removes the default one;
 * keyword, limit and offset are then sent as set.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Request of the search method: the keyword and the page window.
 */
public class SearchBean {
    public String keyword;
    public int limit;
    public int offset;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }



    /**
     * Stores the arguments unchecked, so a null keyword or a negative limit is kept as given.
     */
    public SearchBean(String keyword, int limit, int offset) {
        this.keyword = keyword;
        this.limit = limit;
        this.offset = offset;
    }
}
