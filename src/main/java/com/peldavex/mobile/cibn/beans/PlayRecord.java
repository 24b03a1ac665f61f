/*
 * Stores one history entry as public fields with matching accessors, and computes nothing. The
 * server fields identify the video, its media and poster, record the play position and length, and
 * list the media entries. The flags delete, isChecked and isLocalVideo sit alongside them. Being
 * Serializable, it can be passed whole only if the MediaListAttrResponse objects in mediaList are
 * also serializable, because ArrayList writes out each of its elements.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the user's play history. playDuration and duration are in seconds; is3d holds flag bits (8 means a VR video). delete and isChecked are the list's editing state, not server data.
 */
public class PlayRecord implements Serializable {
    public String vid;
    public String mediaId;
    public String vname;
    public String vfid;
    public String posterfid;
    /**
     * Both values are whole-second ints, and nothing here keeps playDuration at or below duration.
     */
    public int playDuration;
    public int duration;
    /**
     * Test a flag with a bit mask, not with equality. For example, 9 has the 8 bit set (9 & 8 is
     * 8), so it counts as VR even though it is not 8.
     */
    public int is3d;
    public int isDanmaku;
    public String calrity;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList.
     */
    public ArrayList<MediaListAttrResponse> mediaList;
    public int vstyle;
    /**
     * intervalDays and createdAt stay as the text received.
     */
    public String intervalDays;
    public String createdAt;
    /**
     * This is an int rather than a boolean, and this class gives its values no meaning.
     */
    public int delete;
    public boolean isChecked;
    public boolean isLocalVideo;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getVfid() {
        return vfid;
    }

    public void setVfid(String vfid) {
        this.vfid = vfid;
    }

    public String getPosterfid() {
        return posterfid;
    }

    public void setPosterfid(String posterfid) {
        this.posterfid = posterfid;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIs3d() {
        return is3d;
    }

    public void setIs3d(int is3d) {
        this.is3d = is3d;
    }

    public int getIsDanmaku() {
        return isDanmaku;
    }

    public void setIsDanmaku(int isDanmaku) {
        this.isDanmaku = isDanmaku;
    }

    public String getCalrity() {
        return calrity;
    }

    public void setCalrity(String calrity) {
        this.calrity = calrity;
    }

    public ArrayList<MediaListAttrResponse> getMediaList() {
        return mediaList;
    }

    public void setMediaList(ArrayList<MediaListAttrResponse> mediaList) {
        this.mediaList = mediaList;
    }

    public int getVstyle() {
        return vstyle;
    }

    public void setVstyle(int vstyle) {
        this.vstyle = vstyle;
    }

    public String getIntervalDays() {
        return intervalDays;
    }

    public void setIntervalDays(String intervalDays) {
        this.intervalDays = intervalDays;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Named setIsChecked to pair with the isChecked getter; setIsLocalVideo follows the same
     * pattern.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    public void setIsLocalVideo(boolean isLocalVideo) {
        this.isLocalVideo = isLocalVideo;
    }


}
