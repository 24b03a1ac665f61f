/*
 * Describes one VR channel with an id, title, description, a list of image addresses and a list of
 * nested VideosEntity items, each pairing a vid string with a title. The class and its items are
 * Serializable and have no constructors, so both lists start null.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One VR channel: its title, description, images (the second is the poster) and videos.
 */
public class VRClassifyBean implements Serializable {
    public String id;
    public String title;
    public String desc;
    /**
     * Per the class comment the poster is image.get(1), so a list with fewer than two entries has
     * no poster and that call throws IndexOutOfBoundsException; a one-image list allows only index
     * 0.
     */
    public List<String> image;
    public List<VideosEntity> videos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public List<VideosEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosEntity> videos) {
        this.videos = videos;
    }

    public static class VideosEntity implements java.io.Serializable {
        public String vid;
        public String title;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
