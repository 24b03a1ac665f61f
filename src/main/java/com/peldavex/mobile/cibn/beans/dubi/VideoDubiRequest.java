package com.peldavex.mobile.cibn.beans.dubi;

/**
 * Request of isDubi: whether a video has danmaku.
 */
public class VideoDubiRequest {
    public int vid;

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }



    public VideoDubiRequest(int vid) {
        this.vid = vid;
    }
}
