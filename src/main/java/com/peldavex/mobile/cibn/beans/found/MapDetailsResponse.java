/*
 * Holds one page of a discover group's videos as a list of MapDetailsInfo, plus a link string and
 * a totalCount kept apart from the list.
 */
package com.peldavex.mobile.cibn.beans.found;

import java.util.List;

/**
 * Data of getGroupVideos: one page of a group's videos and the group's link.
 */
public class MapDetailsResponse {
    public String link;
    /**
     * Not derived from videoList, so it can differ from videoList.size().
     */
    public int totalCount;
    public List<MapDetailsInfo> videoList;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MapDetailsInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<MapDetailsInfo> videoList) {
        this.videoList = videoList;
    }
}
