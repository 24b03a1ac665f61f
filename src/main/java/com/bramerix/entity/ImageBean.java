/*
 * Holds one device picture folder for listing: its name, how many pictures it has, and the path of
 * the picture shown for it. BucketFolderActivity reads all three for each row and returns the
 * name.
 */
package com.bramerix.entity;

import java.io.Serializable;

/**
 * A picture folder of the device: name, picture count, first picture.
 */
public class ImageBean implements Serializable {

    private String folderName;
    private int imageCounts;
    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
