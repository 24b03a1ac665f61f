/*
 * Describes a video file found on the device together with the upload details a user attaches to
 * it. Every field is public with a getter and setter, there is no constructor, and the class is
 * Serializable so one instance can be passed around whole.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;

/**
 * A video file on the device, and the upload fields given to it (tag, description, type, owner).
 */
public class VideoLocalBean implements Serializable {
    public int id;
    public String title;
    public String filePath;
    public String mimeType;
    /**
     * size and duration are long, so large files and long running times do not overflow as an int
     * would; no unit is fixed by this class.
     */
    public long size;
    public long duration;
    /**
     * tag, des and type match UploadVideoBean fields of the same names, while userId and userName
     * differ in case from its userid and username, so copying between the two has to map those
     * names by hand.
     */
    public String tag;
    public String des;
    public String type;
    public String userId;
    public String userName;
    public int isInk;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public int getIsInk() {
        return isInk;
    }

    public void setIsInk(int isInk) {
        this.isInk = isInk;
    }
}
