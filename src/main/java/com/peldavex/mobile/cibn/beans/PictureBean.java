/*
 * Holds picture query fields; the constructor sets only pictureId, so the others start at zero.
 */
package com.peldavex.mobile.cibn.beans;

public class PictureBean {
    public int pictureId;
    public int page;
    public int size;
    public int channelId;
    public int refId;
    public int type;

    public PictureBean(int pictureId) {
        this.pictureId = pictureId;
    }
}
