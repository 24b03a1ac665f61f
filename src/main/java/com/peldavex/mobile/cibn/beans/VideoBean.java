/*
 * Holds one video's name, vid, FID, VType and PicUrl with plain getters and setters.
 */
package com.peldavex.mobile.cibn.beans;

public class VideoBean {
    /**
     * Field names keep their upper-case start except vid, so anything that maps by field name sees
     * VName, FID, VType and PicUrl with capitals.
     */
    private String VName;
    private int vid;
    private String FID;
    private int VType;
    private String PicUrl;

    public String getVName() {
        return VName;
    }

    public void setVName(String name) {
        VName = name;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String fid) {
        FID = fid;
    }

    public int getVType() {
        return VType;
    }

    public void setVType(int vType) {
        VType = vType;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

}
