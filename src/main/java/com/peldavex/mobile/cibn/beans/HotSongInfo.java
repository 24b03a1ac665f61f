/*
 * Reply holding one page of a recommendation list together with the total number of entries.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Data of moreRecmdList: the songs of a recommendation list.
 */
public class HotSongInfo {
    public int page;
    public int size;
    /**
     * Total entries across all pages; callers can compare it with the count loaded so far to
     * decide whether to request another page.
     */
    public int totalCount;
    /**
     * May be null when the reply has no list.
     */
    public List<RecmdInfo> recmdList;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<RecmdInfo> getRecmdList() {
        return recmdList;
    }

    public void setRecmdList(List<RecmdInfo> recmdList) {
        this.recmdList = recmdList;
    }

    /**
     * Serializable, unlike the outer class, so a single entry can be passed through an Intent.
     */
    public static class RecmdInfo implements java.io.Serializable {
        public int rid;
        public String name;
        /**
         * Poster file id, not a full URL.
         */
        public String posterfid;
        /**
         * Corner mark code as an int.
         */
        public int connerMark;
        public int type;
        /**
         * Link text of the entry.
         */
        public String link;

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosterfid() {
            return posterfid;
        }

        public void setPosterfid(String posterfid) {
            this.posterfid = posterfid;
        }

        public int getConnerMark() {
            return connerMark;
        }

        public void setConnerMark(int connerMark) {
            this.connerMark = connerMark;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
