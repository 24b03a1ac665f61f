/*
 * Holds the page asked for plus the names, media url and progress counters of one upload. Unlike
 * PostBean, it has no video url or uploading flag and is not Serializable.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Request (page) of the user's uploads and the state of one upload in progress.
 */
public class MyUploadVideoBean {
    /**
     * The page is text, not a number, so callers pass it as a string.
     */
    public String page;
    public String videoName;
    public String mediaName;
    public String mediaUrl;
    /**
     * current and total are plain longs, and nothing checks that current stays at or below total.
     */
    public long current;
    public long total;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
