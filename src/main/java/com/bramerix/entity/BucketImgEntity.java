/*
 * Serializable holder for one picture: two paths, a name, two separate int type fields and a
 * selected flag, all set through setters. It has only the implicit constructor, so a new instance
 * starts with null strings, zero types and selected false.
 */
package com.bramerix.entity;

import java.io.Serializable;

/**
 * A picture found on the device.
 */
public class BucketImgEntity implements Serializable {

    private String imgPath;
    private String img_name;
    private String savePath;
    private int type;
    private int imgType;
    /**
     * A plain flag; nothing in this class keeps it in step with any list of selections.
     */
    private boolean selected;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
