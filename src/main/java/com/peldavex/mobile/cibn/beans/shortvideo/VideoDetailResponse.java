/*
 * Holds a list of short-video entries, each with its name, address, like and share counts, a liked
 * flag and the poster's id and name. The entry class is static, so it needs no enclosing instance.
 */
package com.peldavex.mobile.cibn.beans.shortvideo;

import java.util.List;

/**
 * Data of getMiniVideo: the short video's details.
 */
public class VideoDetailResponse {
    /**
     * A list even for one video's details; it stays null until set, so check it before reading the
     * first entry.
     */
    public List<VideoBean> video;

    public List<VideoBean> getVideo() {
        return video;
    }

    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }

    public static class VideoBean {
        /**
         * A number here, while userId below is a string.
         */
        public int id;
        public String name;
        public String url;
        public String posterfid;
        public int type;
        /**
         * Counts are held as given; nothing here changes them.
         */
        public int likeTimes;
        public int shareNum;
        public boolean isLiked;
        public String userId;
        public String username;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPosterfid() {
            return posterfid;
        }

        public void setPosterfid(String posterfid) {
            this.posterfid = posterfid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLikeTimes() {
            return likeTimes;
        }

        public void setLikeTimes(int likeTimes) {
            this.likeTimes = likeTimes;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        /**
         * Returns the same field as isLiked(); the two names read one flag.
         */
        public boolean isIsLiked() {
            return isLiked;
        }

        public boolean isLiked() {
            return isLiked;
        }

        /**
         * The only setter of the flag; both getters see the change.
         */
        public void setIsLiked(boolean isLiked) {
            this.isLiked = isLiked;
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
    }
}
