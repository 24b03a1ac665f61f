package com.peldavex.mobile.cibn.beans.response;

/**
 * Data of the getPlayRecord reply: where the user stopped the video and its length, in seconds.
 */
public class MediaPlayRecordResponse {
    public long playTime;
    public long totalTime;

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
