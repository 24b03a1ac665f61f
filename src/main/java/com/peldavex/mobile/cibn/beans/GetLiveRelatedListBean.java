/*
 * Paging query for items related to one live id, with all three values held as public longs.
 */
package com.peldavex.mobile.cibn.beans;

public class GetLiveRelatedListBean {

    public long liveId;
    public long page;
    public long size;

    public GetLiveRelatedListBean(long _liveId, long _page, long _size) {
        liveId = _liveId;
        page = _page;
        size = _size;
    }

    /**
     * Defaults to the first page, page 0, with 6 items.
     */
    public GetLiveRelatedListBean(long _liveId) {
        liveId = _liveId;
        page = 0;
        size = 6;
    }
}
