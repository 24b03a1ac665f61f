package com.bramerix.shortvideo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of short videos (getMiniVideoList): the total count and the videos of this page.
 */
public class ShortVideoListResponse implements Serializable {

    private int totalCount;
    private List<ShortVideoList> videoList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<ShortVideoList> getVideoList() {
        return videoList;
    }
}
