/*
 * Holds one community item, picture or video, with its images, video, author, counters, keywords,
 * links and flags. Identity rests only on resourceId: equals and hashCode ignore every other
 * field, so two copies with different titles or counts act as one in sets and list lookups. The
 * class does no checks of its own, so any field can be null or zero until it is set.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One picture or video of the community (resourceType 1 picture, 2 video).
 */
public class Resource implements Serializable {

    private int resourceId;
    private int resourceType; // 1 图片 2 视频
    private int type;
    private int type3d;
    private String title;
    private String description;
    private String img2d;
    private String img3d;
    private String video;
    private String videoIcon;
    private String userId;
    private String userName;
    private String userImg;
    /**
     * The three counters are plain ints set from outside; nothing here bounds them or increments
     * them.
     */
    private int starTotal;
    private int commentTotal;
    private int shareTotal;
    /**
     * Held as a long, so values beyond the int range, such as millisecond timestamps, fit; its
     * unit is not fixed here.
     */
    private long createdAt;
    /**
     * Keywords compare by name, so keywords.contains with a Keywords of the same name finds the
     * tag whatever its icon, type or select state.
     */
    private List<Keywords> keywords;
    private String shareLink;
    private String buyLink;
    /**
     * print and selected default to false and, like every field except resourceId, play no part in
     * equals or hashCode, so toggling them never changes identity.
     */
    private boolean print;
    private boolean selected;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType3d() {
        return type3d;
    }

    public void setType3d(int type3d) {
        this.type3d = type3d;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoIcon() {
        return videoIcon;
    }

    public void setVideoIcon(String videoIcon) {
        this.videoIcon = videoIcon;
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

    public List<Keywords> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<Keywords> keywords) {
        this.keywords = keywords;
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

    public boolean isPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Two Resources with the same resourceId are the same (pages merge by it, as the other beans do).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance never equals a plain Resource, even when
        // both have the same resourceId.
        if (o == null || getClass() != o.getClass()) return false;
        // Example: two Resources that both have resourceId 42, one titled A and one titled B, are
        // equal here; with ids 42 and 43 they are not.
        return resourceId == ((Resource) o).resourceId;
    }

    @Override
    public int hashCode() {
        // Returning resourceId itself keeps hashCode consistent with equals: equal ids give equal
        // hashes, so id 42 always hashes to 42.
        return resourceId;
    }
}
