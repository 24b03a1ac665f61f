/*
 * Carries one video shown in a discover group: its int vid, name, two poster file ids, story text
 * and int counters and flags for play times, duration, 3D and corner mark. MapDetailsResponse
 * holds a list of these, and the class is Serializable so an item can be passed alone.
 */
package com.peldavex.mobile.cibn.beans.found;

import java.io.Serializable;

/**
 * One video of a discover group (getGroupVideos).
 */
public class MapDetailsInfo implements Serializable {
    public int vid;
    public String vname;
    public String posterfid;
    /**
     * A second poster id kept beside posterfid; either may be null, since nothing here fills one
     * from the other.
     */
    public String posterfid2;
    public String storyplot;
    public int playtimes;
    public int duration;
    /**
     * An int, not a boolean, so callers compare it as a number; an unset value reads as 0.
     */
    public int is3d;
    public int connerMark;

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getPosterfid() {
        return posterfid;
    }

    public void setPosterfid(String posterfid) {
        this.posterfid = posterfid;
    }

    public String getPosterfid2() {
        return posterfid2;
    }

    public void setPosterfid2(String posterfid2) {
        this.posterfid2 = posterfid2;
    }

    public String getStoryplot() {
        return storyplot;
    }

    public void setStoryplot(String storyplot) {
        this.storyplot = storyplot;
    }

    public int getPlaytimes() {
        return playtimes;
    }

    public void setPlaytimes(int playtimes) {
        this.playtimes = playtimes;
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

    public int getConnerMark() {
        return connerMark;
    }

    public void setConnerMark(int connerMark) {
        this.connerMark = connerMark;
    }
}
