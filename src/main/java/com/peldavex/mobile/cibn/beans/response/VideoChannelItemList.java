/*
 * One page of a channel's video list, given as page number, page size, total count and the videos
 * on that page, all in public fields. VideoChannelItemBean is an inner class, so each video entry
 * is tied to an enclosing list instance.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

public class VideoChannelItemList {
    public int page;
    public int size;
    public int totalCount;
    public List<VideoChannelItemBean> videoList;

    @Override
    public String toString() {
        return "VideoChannelItemList{" +
                "page=" + page +
                ", size=" + size +
                ", totalCount=" + totalCount +
                ", videoList=" + videoList +
                '}';
    }

    /**
     * Mixes public fields with private ones (is3d, doubanscore) that are reached through
     * accessors.
     */
    public class VideoChannelItemBean {
        public int vid;
        public String posterfid;
        public String posterfid2;
        public String vname;
        public int connerMark;

        public int getIs3d() {
            return is3d;
        }

        /**
         * Has only a getter, so nothing in this class ever assigns is3d.
         */
        private int is3d;

        private int doubanscore;

        public int getDoubanscore() {
            return doubanscore;
        }

        public void setDoubanscore(int doubanscore) {
            this.doubanscore = doubanscore;
        }

        /**
         * Leaves out doubanscore, so it never appears in this string.
         */
        @Override
        public String toString() {
            return "VideoChannelItemBean{" +
                    "vid=" + vid +
                    ", posterfid='" + posterfid + '\'' +
                    ", posterfid2='" + posterfid2 + '\'' +
                    ", vname='" + vname + '\'' +
                    ", connerMark=" + connerMark +
                    ", is3d=" + is3d +
                    '}';
        }
    }
}
