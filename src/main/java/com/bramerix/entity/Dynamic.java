/*
 * Serializable bean for one post. It holds an id and a title, and 2D and 3D image urls with a
 * type3d value. It also holds author fields, keywords, an embedded list of Comment, praise,
 * comment and share totals, a creation time, and share and buy links. Like Comment, it takes its
 * identity from its id alone. Lists and sets that use equals therefore treat two instances with
 * the same dynamicId as one, even when their counts differ.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One post of the plaza with its first comments.
 */
public class Dynamic implements Serializable {

    private int dynamicId;
    private String title;
    private String img2d;
    private String img3d;
    private int type3d;
    private String userId;
    private String userName;
    private String userImg;
    /**
     * Kept as one string; splitting it is left to the caller.
     */
    private String keywords; // 逗号分隔
    /**
     * Comments embedded in the post; each one compares by its own commentId.
     */
    private List<Comment> comment;
    private int starTotal;
    /**
     * A stored total, separate from how many Comments the embedded list holds.
     */
    private int commentTotal;
    private int shareTotal;
    private long createdAt;
    private String shareLink;
    private String buyLink;

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg2d() {
        return img2d;
    }

    public void setImg2d(String img2d) {
        this.img2d = img2d;
    }

    public String getImg3d() {
        return img3d;
    }

    public void setImg3d(String img3d) {
        this.img3d = img3d;
    }

    public int getType3d() {
        return type3d;
    }

    public void setType3d(int type3d) {
        this.type3d = type3d;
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

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public int getStarTotal() {
        return starTotal;
    }

    public void setStarTotal(int starTotal) {
        this.starTotal = starTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getShareTotal() {
        return shareTotal;
    }

    public void setShareTotal(int shareTotal) {
        this.shareTotal = shareTotal;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getBuyLink() {
        return buyLink;
    }

    public void setBuyLink(String buyLink) {
        this.buyLink = buyLink;
    }

    /**
     * Two Dynamics with the same dynamicId are the same (pages merge by it, as the other beans do).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a subclass instance never equals a plain Dynamic.
        if (o == null || getClass() != o.getClass()) return false;
        // Only the id is compared. A copy with a new starTotal still equals the old object, so
        // indexOf on a list finds the old entry.
        return dynamicId == ((Dynamic) o).dynamicId;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, matching equals, so hashed collections keep one Dynamic per
        // dynamicId.
        return dynamicId;
    }
}
