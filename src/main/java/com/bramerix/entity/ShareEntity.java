/*
 * Collects what one share action needs: an id, a type code, a title, two image addresses, the link
 * and a share count. It is a plain holder with no logic, and every field starts at null or zero.
 */
package com.bramerix.entity;

import java.io.Serializable;

/**
 * What is shared: a resource's (or user's, album's) title, pictures and link.
 */
public class ShareEntity implements Serializable {

    /**
     * A long, so an int resourceId or albumId widens into it without loss.
     */
    private long resourceId;
    private int type;
    private String title;
    private String img2d;
    private String img3d;
    private String shareLink;
    /**
     * A plain int with no checks, stored beside the other data and not derived from it.
     */
    private int shareCount;

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }
}
