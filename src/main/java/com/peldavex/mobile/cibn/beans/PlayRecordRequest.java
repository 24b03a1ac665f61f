package com.peldavex.mobile.cibn.beans;

public class PlayRecordRequest {
    private int vid;

    public int getVid() {
        return vid;
    }

    public PlayRecordRequest(int vid) {
        this.vid = vid;
    }

    /**
     * Prints only vid, for example PlayRecordRequest{vid=42}.
     */
    @Override
    public String toString() {
        return "PlayRecordRequest{" +
                "vid=" + vid +
                '}';
    }
}
