package com.peldavex.mobile.cibn.beans;

/**
 * playDuration is set once in the constructor and has no setter.
 */
public class PlayRecordResponse {
    private long playDuration;

    public PlayRecordResponse(long playDuration) {
        this.playDuration = playDuration;
    }

    public long getPlayDuration() {
        return playDuration;
    }
}
