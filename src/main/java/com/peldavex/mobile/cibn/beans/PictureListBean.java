/*
 * Paging request for a channel; the constructor fixes the page size at 10.
 */
package com.peldavex.mobile.cibn.beans;

public class PictureListBean {
    public int page;
    public int size;
    public int channelId;

    public PictureListBean(int page, int channelId) {
        this.page = page;
        this.size = 10;
        this.channelId = channelId;
    }
}
