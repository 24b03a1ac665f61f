/*
 * Carries one page of comments: page, size and totalCount describe the page, and commentList holds
 * its entries, each of which carries its own reply count and list of replies. Both nested classes
 * are non-static, so every CommentList keeps a hidden reference to the ResponseOfComment it was
 * made from, and every ReplyList keeps one to its CommentList. Serializing one of them also
 * serializes the objects that enclose it, which is why all three implement Serializable.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.io.Serializable;
import java.util.List;

/**
 * Data of getCommentList: one page of the comments on a resource, each with its first replies.
 * The nested classes are inner classes, as callers create them through an instance
 * (outer.new CommentList(...)).
 */
public class ResponseOfComment implements Serializable {

    public int page;
    public int size;
    /**
     * A count kept apart from commentList; nothing here ties it to commentList.size().
     */
    public int totalCount;
    /**
     * Null until set; nothing here creates an empty list.
     */
    public List<CommentList> commentList;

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

    public List<CommentList> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentList> commentList) {
        this.commentList = commentList;
    }

    /** One comment. praiseStatus is "praised" once the user has praised it. */
    public class CommentList implements Serializable {
        public String id;
        public String userId;
        public String username;
        public String avatarfid;
        public String content;
        public String createdAt;
        public int praise;
        public String praiseStatus;
        /**
         * A count held apart from replyList; nothing here keeps it equal to replyList's size.
         */
        public int replyNum;
        public List<ReplyList> replyList;

        /**
         * Leaves every field at its default: strings and replyList null, counts zero.
         */
        public CommentList() {
        }

        /** A comment the user has just written, shown before the list reloads. */
        public CommentList(String content, String username, int praise) {
            // Sets only these three fields. id, userId, avatarfid, createdAt, praiseStatus and
            // replyList stay null and replyNum stays zero, so code that shows this entry must cope
            // with a null replyList.
            this.content = content;
            this.username = username;
            this.praise = praise;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatarfid() {
            return avatarfid;
        }

        public void setAvatarfid(String avatarfid) {
            this.avatarfid = avatarfid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public String getPraiseStatus() {
            return praiseStatus;
        }

        public void setPraiseStatus(String praiseStatus) {
            this.praiseStatus = praiseStatus;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public void setReplyNum(int replyNum) {
            this.replyNum = replyNum;
        }

        public List<ReplyList> getReplyList() {
            return replyList;
        }

        public void setReplyList(List<ReplyList> replyList) {
            this.replyList = replyList;
        }

        /** One reply to a comment. */
        public class ReplyList implements Serializable {
            /**
             * Unlike CommentList, a reply carries no userId, praise count or nested replies.
             */
            public String id;
            public String username;
            public String avatarfid;
            public String content;
            public String createdAt;

            /**
             * Leaves every field null.
             */
            public ReplyList() {
            }

            /** A reply the user has just written. */
            public ReplyList(String username, String content) {
                // Takes username first, the reverse of CommentList's (content, username, praise)
                // order; id, avatarfid and createdAt stay null.
                this.username = username;
                this.content = content;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvatarfid() {
                return avatarfid;
            }

            public void setAvatarfid(String avatarfid) {
                this.avatarfid = avatarfid;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }
        }
    }
}
