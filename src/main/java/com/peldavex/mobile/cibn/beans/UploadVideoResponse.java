/*
 * Holds one page of a user's uploaded videos: totalCount and videoList sit on the outer class, and
 * each listed video is a nested VideoResonseBean with its id, name, media and poster addresses and
 * file size.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the user's uploaded videos: one page.
 */
public class UploadVideoResponse {
    /**
     * Stored apart from videoList, so it need not equal videoList.size(); a caller that pages must
     * not infer one from the other.
     */
    public int totalCount;
    public List<VideoResonseBean> videoList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<VideoResonseBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoResonseBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Static, so items can be built without an enclosing UploadVideoResponse, and Serializable on
     * its own even though the outer page class is not.
     */
    public static class VideoResonseBean implements java.io.Serializable {
        public int id;
        public String mediaName;
        public String mediaUrl;
        public String posterUrl;
        /**
         * A long, so sizes above the int limit of 2147483647 still fit.
         */
        public long filesize;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getPosterUrl() {
            return posterUrl;
        }

        public void setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
        }

        public long getFilesize() {
            return filesize;
        }

        public void setFilesize(long filesize) {
            this.filesize = filesize;
        }
    }
}
