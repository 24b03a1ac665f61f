/*
 * Carries the same page, name, media and progress fields as MyUploadVideoBean, plus the video url
 * and an uploading flag. It implements Serializable so the whole object can be passed in one
 * piece.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;

/**
 * Progress of a video upload, broadcast by the upload service.
 */
public class PostBean implements Serializable {
    public String page;
    public String videoName;
    public String videoUrl;
    public String mediaName;
    public String mediaUrl;
    /**
     * current and total are raw longs. A share such as 512 of 2048 (a quarter) must be computed by
     * the reader, and a total of 0 needs guarding before dividing.
     */
    public long current;
    public long total;
    /**
     * The flag is kept apart from current and total, so a bean can carry progress numbers while
     * the flag is false.
     */
    public boolean isUploading;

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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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

    public boolean isUploading() {
        return isUploading;
    }

    public void setIsUploading(boolean isUploading) {
        this.isUploading = isUploading;
    }
}
