/*
 * Carries one danmaku submission as public fields with matching getters and setters. The
 * seven-argument constructor fills every field at once, and there is no no-argument constructor,
 * so each instance has to be built through it.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * Request of addDanmaku: one danmaku text sent at playTime (seconds) of the video rid.
 */
public class SubmitDanmuBean {
    public int type;
    public int playTime;
    public long rid;
    public String dmData;
    public String color;
    public String date;
    public int font;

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

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getDmData() {
        return dmData;
    }

    public void setDmData(String dmData) {
        this.dmData = dmData;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }



    /**
     * Arguments are stored in declaration order. type and playTime are both int, and dmData, color
     * and date are all String, so swapping two arguments of the same type still compiles and sends
     * wrong values, e.g. passing 12 as type and 3 as playTime instead of the reverse.
     */
    public SubmitDanmuBean(int type, int playTime, long rid, String dmData, String color, String date, int font) {
        this.type = type;
        this.playTime = playTime;
        this.rid = rid;
        this.dmData = dmData;
        this.color = color;
        this.date = date;
        this.font = font;
    }
}
