/*
 * Request body for adding a comment or a reply; the constructor used decides which fields are
 * filled.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Request of addComment (a comment on the resource rid of the given type) and of replyComment (a reply to commentId).
 */
public class AddComment {
    /**
     * Stays 1 unless the three-argument constructor sets it.
     */
    public int type = 1;
    public int rid;
    public String content;
    /**
     * Left at 0 for a new comment; only the reply constructor sets it.
     */
    public long commentId;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }



    public AddComment(int rid, String content) {
        this.rid = rid;
        this.content = content;
    }

    public AddComment(int type, int rid, String content) {
        this.type = type;
        this.rid = rid;
        this.content = content;
    }

    /**
     * Reply form: rid stays 0 and type stays 1.
     */
    public AddComment(String content, long commentId) {
        this.content = content;
        this.commentId = commentId;
    }
}
