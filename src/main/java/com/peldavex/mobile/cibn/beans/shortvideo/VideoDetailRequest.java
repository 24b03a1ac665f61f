/*
 * Pairs a short video's number with a user id, held as the string userid.
 */
package com.peldavex.mobile.cibn.beans.shortvideo;

/**
 * Request of a short video's details.
 */
public class VideoDetailRequest {
    public int videoId;
    public String userid;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }



    /**
     * The only constructor; both values are required, and userid is stored as given.
     */
    public VideoDetailRequest(int videoId, String userid) {
        this.videoId = videoId;
        this.userid = userid;
    }
}
