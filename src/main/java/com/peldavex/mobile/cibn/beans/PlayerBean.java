/*
 * Serializable state for playing one video: ids, a position, an episode list, a media list, a
 * record time and two timing values. All fields are plain getter and setter pairs with no checks
 * between them, and lists are stored by reference. The local-video flag has two setters,
 * setLocalVideo and setIsLocalVideo, that write the same field.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerBean implements Serializable {


    private String picUrl;
    private int mediaId;
    /**
     * Field name starts with a capital S; accessors are getSeriesList and setSeriesList, and
     * serializing this bean succeeds only if the list elements are serializable too.
     */
    private ArrayList<PlayerEpisodeBean> SeriesList;
    private long recordTime;
    private int vid;
    private int isDanmaku;
    private int pos;
    private boolean isLocalVideo;
    private String calrity;
    /**
     * Stored by reference through setMediaList, so the caller and this bean share the list; its
     * elements must also be serializable for the bean to serialize.
     */
    private ArrayList<MediaListAttrResponse> mediaList;
    /**
     * Both timing fields start at 0 explicitly, the same value Java gives a long by default.
     */
    private long play_end_time = 0;
    private long play_full_time = 0;

    public void setLocalVideo(boolean localVideo) {
        isLocalVideo = localVideo;
    }

    public ArrayList<MediaListAttrResponse> getMediaList() {
        return mediaList;
    }

    public void setMediaList(ArrayList<MediaListAttrResponse> mediaList) {
        this.mediaList = mediaList;
    }

    public String getCalrity() {
        return calrity;
    }

    public void setCalrity(String calrity) {
        this.calrity = calrity;
    }


    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    public void setIsLocalVideo(boolean localVideo) {
        isLocalVideo = localVideo;
    }

    public int getIsDanmaku() {
        return isDanmaku;
    }

    public void setIsDanmaku(int isDanmaku) {
        this.isDanmaku = isDanmaku;
    }

    public void setPlay_end_time(long play_end_time) {
        this.play_end_time = play_end_time;
    }

    public long getPlay_end_time() {
        return play_end_time;
    }

    public void setPlay_full_time(long play_full_time) {
        this.play_full_time = play_full_time;
    }

    public long getPlay_full_time() {
        return play_full_time;
    }

    public int getMediaId() {
        return mediaId;
    }

    /**
     * The parameter is named episodeId but is stored as mediaId and read back through getMediaId.
     */
    public void setMediaId(int episodeId) {
        this.mediaId = episodeId;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }


    public ArrayList<PlayerEpisodeBean> getSeriesList() {
        return SeriesList;
    }

    public void setSeriesList(ArrayList<PlayerEpisodeBean> seriesList) {
        SeriesList = seriesList;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }


}
