/*
 * Wraps one page of good-luck entries with its paging numbers: page, size and a long totalCount.
 * Only getters exist, so the fields are filled from outside the class.
 */
package com.peldavex.mobile.cibn.beans.lottery;

import java.util.List;

/**
 * 好运列表接口的返回bean
 */

public class GoodLuckListResponse {
    private int page;
    private int size;
    private long totalCount;

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public long getTotalCount() {
        return totalCount;
    }

    /**
     * Returns the stored list reference itself, not a copy, and it is null if nothing was ever
     * assigned.
     */
    public List<GoodLuckList> getGoodluckList() {
        return goodluckList;
    }

    private List<GoodLuckList> goodluckList;

    @Override
    public String toString() {
        return "GoodLuckListResponse{" +
                "page=" + page +
                ", size=" + size +
                ", totalCount=" + totalCount +
                ", goodluckList=" + goodluckList +
                '}';
    }
}
