/*
 * Serializable bean for one comment: id, text, author id, name and avatar, praise total and
 * creation time. Identity rests on commentId alone, through equals and hashCode. Collections
 * therefore treat two instances with the same id as one, whatever their other fields hold.
 */
package com.bramerix.entity;

import java.io.Serializable;

/**
 * One comment on a resource.
 */
public class Comment implements Serializable {

    private int commentId;
    private String comment;
    private String userId;
    private String userName;
    private String userImg;
    private int starTotal;
    private long createdAt;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public int getStarTotal() {
        return starTotal;
    }

    public void setStarTotal(int starTotal) {
        this.starTotal = starTotal;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Two Comments with the same commentId are the same (pages merge by it, as the other beans do).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a subclass instance never equals a plain Comment.
        if (o == null || getClass() != o.getClass()) return false;
        return commentId == ((Comment) o).commentId;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, consistent with equals: two Comments with id 7 land in the
        // same bucket, and a HashSet keeps only one of them.
        return commentId;
    }
}
