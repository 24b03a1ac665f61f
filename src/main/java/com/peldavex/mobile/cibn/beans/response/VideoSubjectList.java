/*
 * One page of subjects with page, size and total count, where each VideoSubjectBean gives a
 * subject's id, name, subhead, poster, description and module id. Both classes override toString
 * to print every field they declare.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

public class VideoSubjectList {

    /**
     * Placed before the fields it prints, which Java allows because the fields are read only when
     * toString is called.
     */
    @Override
    public String toString() {
        return "VideoSubjectList{" +
                "page=" + page +
                ", size=" + size +
                ", totalCount=" + totalCount +
                ", specialList=" + specialList +
                '}';
    }

    public int page;
    public int size;
    public int totalCount;

    public List<VideoSubjectBean> specialList;

    public class VideoSubjectBean {

        public int id;
        public String name;
        public String subhead;
        public String posterfid;
        public String description;
        public int moduleId;


        /**
         * This is the only constructor, and it leaves moduleId at 0; as an inner class it must be
         * called on a VideoSubjectList instance, as in list.new VideoSubjectBean(...).
         */
        public VideoSubjectBean(int id, String name, String subhead, String posterfid, String description) {
            this.id = id;
            this.name = name;
            this.subhead = subhead;
            this.posterfid = posterfid;
            this.description = description;
        }

        @Override
        public String toString() {
            return "VideoSubjectBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", subhead='" + subhead + '\'' +
                    ", posterfid='" + posterfid + '\'' +
                    ", description='" + description + '\'' +
                    ", moduleId=" + moduleId +
                    '}';
        }
    }
}
