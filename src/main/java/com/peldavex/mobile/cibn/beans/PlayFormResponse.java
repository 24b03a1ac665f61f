/*
 * Holds a play list's header in the nested PlayForm (id and name) beside one page of its videos
 * and a total count. All three start null or 0 until filled.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

/**
 * Data of a play list page: the list and one page of its videos.
 */
public class PlayFormResponse {
    public PlayForm playForm;
    /**
     * This is set apart from videoList, so it is not derived from that list's size.
     */
    public int totalCount;
    public List<PlayFormListBean> videoList;

    public PlayForm getPlayForm() {
        return playForm;
    }

    public void setPlayForm(PlayForm playForm) {
        this.playForm = playForm;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<PlayFormListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<PlayFormListBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * The class is static nested, so it can be created without a PlayFormResponse instance.
     */
    public static class PlayForm {
        public long id;
        public String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
