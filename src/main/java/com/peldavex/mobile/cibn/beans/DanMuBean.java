/*
 * One class serves as both the danmaku request and the reply. Only rid, type and playTime are
 * filled for a request, and danmakuList is read from the reply.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

/**
 * Request (video rid, type, play time in seconds) and data (danmakuList: c the colour, m the text) of getDanmakuList.
 */
public class DanMuBean {
    /**
     * A long here, while comment requests use an int rid.
     */
    public long rid;
    public int type;
    public int playTime;
    /**
     * Null until a reply is loaded.
     */
    public List<DanmakuList> danmakuList;

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public List<DanmakuList> getDanmakuList() {
        return danmakuList;
    }

    public void setDanmakuList(List<DanmakuList> danmakuList) {
        this.danmakuList = danmakuList;
    }

    /**
     * One danmaku entry; both values are strings.
     */
    public static class DanmakuList {
        public String c;
        public String m;

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }
    }
}
