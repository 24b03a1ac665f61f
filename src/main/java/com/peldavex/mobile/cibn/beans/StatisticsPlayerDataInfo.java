/*
 * Holds one player report. vid, liveId and mid are stored as strings, and each has a long overload
 * that turns a number into its decimal text, so either form reads back as a String.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Payload of a player statistics report.
 */
public class StatisticsPlayerDataInfo {
    public int type;
    public String info;
    public String vid;
    public String liveId;
    public String mid;
    public String playerVersion;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    // StatisticsUtils passes these ids as numbers.
    public void setVid(long vid) {
        this.vid = String.valueOf(vid);
    }

    /**
     * Uses the same conversion as setVid(long): 77L is stored as "77", and the getter then returns
     * that text.
     */
    public void setLiveId(long liveId) {
        this.liveId = String.valueOf(liveId);
    }

    /**
     * An int id widens to this long overload, while a String id uses the plain setter.
     */
    public void setMid(long mid) {
        this.mid = String.valueOf(mid);
    }
}
