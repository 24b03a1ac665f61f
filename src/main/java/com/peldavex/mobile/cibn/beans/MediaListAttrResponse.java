/*
 * Serializable pairing of a clarity label, held in the field calrity, with a video file id, plus a
 * flag that marks a cached video.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;

public class MediaListAttrResponse implements Serializable {
    private String calrity;
    private String vfid;
    /**
     * Neither constructor sets isCacheVideo, so it starts false.
     */
    private boolean isCacheVideo;

    public boolean isCacheVideo() {
        return isCacheVideo;
    }

    public void setisCacheVideo(boolean cacheVideo) {
        isCacheVideo = cacheVideo;
    }

    public MediaListAttrResponse(String clarity, String vfid) {
        this.calrity = clarity;
        this.vfid = vfid;
    }

    public MediaListAttrResponse() {

    }

    public String getCalrity() {
        return calrity;
    }

    public void setCalrity(String calrity) {
        this.calrity = calrity;
    }

    /**
     * The accessors use the name VFid, while the field is vfid.
     */
    public String getVFid() {
        return vfid;
    }

    public void setVFid(String vFid) {
        this.vfid = vFid;
    }

    /**
     * The output leaves out isCacheVideo.
     */
    @Override
    public String toString() {
        return "MediaListAttrResponse{" +
                "calrity='" + calrity + '\'' +
                ", vfid='" + vfid + '\'' +
                '}';
    }
}
