/*
 * Pairs a short video's number with the username that likes it.
 */
package com.peldavex.mobile.cibn.beans.shortvideo;

/**
 * Request of a like of a short video.
 */
public class LikeRequest {
    public int videoId;
    public String username;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }



    /**
     * The only constructor, so both values must be given when the request is built.
     */
    public LikeRequest(int videoId, String username) {
        this.videoId = videoId;
        this.username = username;
    }
}
