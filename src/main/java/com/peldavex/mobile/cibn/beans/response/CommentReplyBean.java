/*
 * Pairs a comment id with a page string; the constructor takes page first and id second, and the
 * setters let both change later.
 */
package com.peldavex.mobile.cibn.beans.response;

public class CommentReplyBean {
    private long commentid;
    private String page;

    public CommentReplyBean(String page, long commentid) {
        this.commentid = commentid;
        this.page = page;
    }

    public long getCommentid() {
        return commentid;
    }

    public void setCommentid(long commentid) {
        this.commentid = commentid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
