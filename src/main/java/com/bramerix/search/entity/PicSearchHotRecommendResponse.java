/*
 * Plain holder for hot search words and a total count, with getters and setters; the fields stay 0
 * and null until set.
 */
package com.bramerix.search.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Hot search words.
 */
public class PicSearchHotRecommendResponse implements Serializable {

    /**
     * Stored apart from the list, so nothing here ties it to the list's size.
     */
    private int totalCount;
    private List<String> hotKeywordsList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<String> getHotKeywordsList() {
        return hotKeywordsList;
    }

    public void setHotKeywordsList(List<String> hotKeywordsList) {
        this.hotKeywordsList = hotKeywordsList;
    }
}
