/*
 * Holds one page of replies to a comment together with page, size and totalCount, and reuses the
 * reply type nested in ResponseOfComment.CommentList.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

/** Data of the reply list of one comment (one page). */
public class CommentReplyList {

    public int page;
    public int size;
    public int totalCount;
    /**
     * Sharing ResponseOfComment.CommentList.ReplyList means a change to that class also changes
     * how these replies are read.
     */
    public List<ResponseOfComment.CommentList.ReplyList> replyList;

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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ResponseOfComment.CommentList.ReplyList> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ResponseOfComment.CommentList.ReplyList> replyList) {
        this.replyList = replyList;
    }
}
