/*
 * Mutable bean with public fields; the constructor sets only pictureId, and the rest start at
 * zero.
 */
package com.bramerix.entity;

public class PictureBean {

    public PictureBean(int pictureId) {
        this.pictureId = pictureId;
    }
    public int page;
    public int size;
    public int type;
    public int pictureId;
    public int refId;
    public int channelId;

}
