/*
 * Holds one page of hot keywords as plain strings, with page, size and totalCount alongside.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

/**
 * Data of getHotKeywordsList: the hot search keywords.
 */
public class SearchRecmdWordsList {
    public int page;
    public int size;
    /**
     * Kept on its own; nothing here ties it to hotKeywordsList's size.
     */
    public int totalCount;
    /**
     * Null until set; each entry is a bare keyword with no id or count.
     */
    public List<String> hotKeywordsList;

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

    public List<String> getHotKeywordsList() {
        return hotKeywordsList;
    }

    public void setHotKeywordsList(List<String> hotKeywordsList) {
        this.hotKeywordsList = hotKeywordsList;
    }
}
