/*
 * Public-field holder for one live item's details: ids, names, poster fids, view, play and praise
 * counts, duration, live address, is3d, bitrates, channel data and remaining time. The fields have
 * no accessors, so any code can read or change them directly; toString prints them all, in a
 * different order from the declarations.
 */
package com.peldavex.mobile.cibn.beans.response;

public class GetLiveDetailsInfoBean {

    public long id;
    public String name;
    public String posterfid;
    public String posterfid2;
    public long views;
    public long playtimes;
    public long praises;
    public int duration;
    public String liveAddr;
    public int is3d;
    public String bitrates;
    public long channelId;
    public String channelName;
    public int remainTime;
    public String storyplot;// 直播间详情里的节目简介

    @Override
    public String toString() {
        return "GetLiveDetailsInfoBean [id=" + id + ", name=" + name
                + ", duration=" + duration + ", channelId=" + channelId
                + ", channelName=" + channelName + ", posterfid=" + posterfid
                + ", posterfid2=" + posterfid2 + ", views=" + views
                + ", playtimes=" + playtimes + ", praises=" + praises
                + ", liveAddr=" + liveAddr + ", is3d=" + is3d + ", bitrates="
                + bitrates + ", remainTime=" + remainTime + ", storyplot="
                + storyplot + "]";
    }

}
