/*
 * Carries one comment id, which only the constructor sets and which is read-only after that.
 */
package com.peldavex.mobile.cibn.beans;

public class AddCommentPraise {

    private long        commentId     = 0;

    public AddCommentPraise(long commentId){
        this.commentId = commentId;
    }

    public long getCommentId() {
        return commentId;
    }
}
