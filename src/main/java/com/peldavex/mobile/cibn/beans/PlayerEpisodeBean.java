/*
 * Holds the data for one episode handed to a player: ids, a resume time, the video and picture
 * addresses, type codes and a list of MediaListAttrResponse entries. It is a mutable bean whose
 * private fields are each read and written through a plain getter and setter, with no checks or
 * copies. It implements Serializable, so an instance can be passed as a whole through Java
 * serialization.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also serializes mediaList, so each element in it has to be
 * serializable for that to succeed.
 */
public class PlayerEpisodeBean implements Serializable {
    private int vid;
    private int recordTime;
    private String VideoURL;
    private String Sname;
    private String picUrl;
    private int watchType;
    private int mediaType;

    /**
     * Returns the stored list itself, so changes made through the result are seen by this bean.
     */
    public ArrayList<MediaListAttrResponse> getMediaList() {
        return mediaList;
    }

    public void setMediaList(ArrayList<MediaListAttrResponse> mediaList) {
        this.mediaList = mediaList;
    }

    private ArrayList<MediaListAttrResponse> mediaList;

    private String calrity;

    public String getCalrity() {
        return calrity;
    }

    public void setCalrity(String calrity) {
        this.calrity = calrity;
    }

    public int getVstyle() {
        return vstyle;
    }

    public void setVstyle(int vstyle) {
        this.vstyle = vstyle;
    }

    private int vstyle;


    private int mediaId;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    private int isDanmu;


    public int getIsDanmu() {
        return isDanmu;
    }

    public void setIsDanmu(int isDanmu) {
        this.isDanmu = isDanmu;
    }



    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public String getVideoURL() {
        return VideoURL;
    }

    /**
     * The parameter name differs from the field VideoURL only in case, so the unqualified
     * assignment still targets the field.
     */
    public void setVideoURL(String videoURL) {
        VideoURL = videoURL;
    }

    public String getSname() {
        return Sname;
    }

    public void setSname(String sname) {
        Sname = sname;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getWatchType() {
        return watchType;
    }

    public void setWatchType(int watchType) {
        this.watchType = watchType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * The text shows VideoURL, Sname, watchType and mediaType, and a null string prints as null;
     * the ids have to be read through their getters.
     */
    @Override
    public String toString() {
        return "PlayerEpisodeBean [VideoURL=" + VideoURL + ", Sname=" + Sname
                + ", watchType=" + watchType + ", mediaType=" + mediaType + "]";
    }
}
