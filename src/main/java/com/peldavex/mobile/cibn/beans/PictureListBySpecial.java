/*
 * Holds a special id and a picture id as a pair, each with a getter and setter over
 * package-private fields.
 */
package com.peldavex.mobile.cibn.beans;

public class PictureListBySpecial {
    int specialId;
    int pictureId;

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public int getSpecialId() {
        return specialId;
    }
}
