/*
 * Holds the seven text fields that describe an uploaded video; every field is a public String with
 * a getter and setter, and the class can be written out by Java serialization.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;

/**
 * Request of a video upload's description.
 */
public class UploadVideoBean implements Serializable {
    /**
     * There is no constructor, so userid and every other field stays null until assigned;
     * lowercase userid and username differ in case from the matching VideoLocalBean fields.
     */
    public String userid;
    public String username;
    public String type;
    public String tag;
    public String des;
    public String title;
    public String videoUrl;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
