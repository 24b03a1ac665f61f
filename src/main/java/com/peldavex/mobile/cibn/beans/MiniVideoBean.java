/*
 * Carries one page of short video entries together with a count, and its fields stay null and zero
 * until they are filled.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

/**
 * Data of getMyMiniVideoList: one page of the user's short videos.
 */
public class MiniVideoBean {
    /**
     * This count is set separately from videoList, and nothing here ties it to that list's size.
     */
    public int totalCount;
    public List<com.bramerix.shortvideo.ShortVideoList> videoList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<com.bramerix.shortvideo.ShortVideoList> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<com.bramerix.shortvideo.ShortVideoList> videoList) {
        this.videoList = videoList;
    }
}
