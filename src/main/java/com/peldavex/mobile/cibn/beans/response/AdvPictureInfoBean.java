/*
 * Carries the start advert settings as plain fields plus a list of nested SourceListBean pictures,
 * each with a source address and its own link; the class and its pictures are Serializable.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.io.Serializable;
import java.util.List;

/**
 * Data of getAdv: whether to show the start advert (isShow 0 hides it), its style (2 full screen) and its pictures.
 */
public class AdvPictureInfoBean implements Serializable {
    public int id;
    /**
     * Per the class comment, 0 hides the advert, so an instance whose isShow was never set also
     * reads as hidden, because an int field defaults to 0.
     */
    public int isShow;
    public int imageStyle;
    public int showTime;
    /**
     * A link for the advert as a whole; each SourceListBean also has a link, so a picture can
     * point somewhere other than this one.
     */
    public String link;
    public List<SourceListBean> sourceList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getImageStyle() {
        return imageStyle;
    }

    public void setImageStyle(int imageStyle) {
        this.imageStyle = imageStyle;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<SourceListBean> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<SourceListBean> sourceList) {
        this.sourceList = sourceList;
    }

    public static class SourceListBean implements java.io.Serializable {
        public String sourceSrc;
        public String link;

        public String getSourceSrc() {
            return sourceSrc;
        }

        public void setSourceSrc(String sourceSrc) {
            this.sourceSrc = sourceSrc;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
