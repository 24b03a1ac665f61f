/*
 * Carries a play position and a total length for a video id and a media id, with both lengths
 * clamped at construction.
 */
package com.peldavex.mobile.cibn.beans;

public class PlayBean {
    public long duartion;
    public long playDuration;
    public int vid;
    public int mediaId;

    /**
     * @param vid  视频ID
     * @param mediaId
     * @param playDuration 负值按0处理
     * @param duartion 负值按0处理
     */
    public PlayBean(int vid, int mediaId, long playDuration, long duartion) {
        this.playDuration = playDuration;
        this.duartion = duartion;
        // Clamped after assignment: a playDuration of -5 is stored as 0, while 0 and positive
        // values pass through; the fields are public, so later direct writes are not clamped.
        if (playDuration < 0) {
            this.playDuration = 0;
        }
        if (duartion < 0) {
            this.duartion = 0;
        }
        this.vid = vid;
        this.mediaId = mediaId;
    }
}
