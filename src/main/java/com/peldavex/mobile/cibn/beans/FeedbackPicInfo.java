package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;

/**
 * A picture attached to a feedback: the local bitmap or the uploaded url, and its slot.
 */
public class FeedbackPicInfo implements Serializable {
    /** Local only: neither sent nor serialized. */
    public transient android.graphics.Bitmap bitmap;
    public String picUrl;
    public int position;

    public android.graphics.Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
