/*
 * Holds one album: its id, title, description, icon string, keywords, member resources, counters,
 * creation time and share link. Identity rests only on albumId, so equals and hashCode ignore all
 * the rest, including the resources list. Any field can be null or zero until set.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An album (special topic): a set of resources under a title.
 */
public class Topic implements Serializable {

    private int albumId;
    private String title;
    private String description;
    private String icons;
    private List<Keywords> keywords;
    /**
     * Each Resource inside compares by resourceId, so resources.contains finds an item by its id
     * alone.
     */
    private List<Resource> resources;
    private int starTotal;
    private int commentTotal;
    private int shareTotal;
    private long createdAt;
    private String shareLink;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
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

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public List<Keywords> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<Keywords> keywords) {
        this.keywords = keywords;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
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

    /**
     * Two Topics with the same albumId are the same (pages merge by it, as the other beans do).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance never equals a plain Topic.
        if (o == null || getClass() != o.getClass()) return false;
        // Example: Topics with albumId 5 titled X and Y are equal; Topics with ids 5 and 6 are
        // not, even if every other field matches.
        return albumId == ((Topic) o).albumId;
    }

    @Override
    public int hashCode() {
        // Returns albumId directly, so equal albums hash alike; id 5 hashes to 5.
        return albumId;
    }
}
