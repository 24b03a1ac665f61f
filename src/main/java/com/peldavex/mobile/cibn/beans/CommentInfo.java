/*
 * Paging request for comments; the one-argument constructor keeps the default type 1, page "0" and
 * size "20".
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Request of getCommentList: one page of the comments on the resource rid of the given type.
 */
public class CommentInfo {
    public int type = 1;
    public int rid;
    /**
     * Paging starts at "0". Page and size are strings, not numbers, in this request.
     */
    public String page = "0";
    public String size = "20";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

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



    public CommentInfo(int rid) {
        this.rid = rid;
    }

    /**
     * Sets every field, so callers choose the page and page size here.
     */
    public CommentInfo(int type, int rid, String page, String size) {
        this.type = type;
        this.rid = rid;
        this.page = page;
        this.size = size;
    }
}
