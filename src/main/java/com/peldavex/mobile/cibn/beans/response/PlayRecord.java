package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

/**
 * A play record of the user/getPlayRecordList reply, with its video and file type; it is shown where the base record is.
 */
public class PlayRecord extends com.peldavex.mobile.cibn.beans.PlayRecord {
    public String videoType;
    public String fileType;

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
