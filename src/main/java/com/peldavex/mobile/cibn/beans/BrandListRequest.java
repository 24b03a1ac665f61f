/*
 * Paging query for a block by id: page starts at 0, size is 15 items, and channelId is always 0
 * because no constructor or setter changes it.
 */
package com.peldavex.mobile.cibn.beans;

public class BrandListRequest {

    private long id = 0;   //板块id
    private int page = 0;     //页号
    private int size = 15;    //每页个数
    private long channelId = 0;

    /**
     * Repeats the defaults from the field initializers, so both constructors leave channelId at 0
     * and size at 15.
     */
    public BrandListRequest(long id) {
        this.id = id;
        this.channelId = 0;
        this.page = 0;
        this.size = 15;
    }

    public BrandListRequest(long id, int page) {
        this.id = id;
        this.channelId = 0;
        this.page = page;
        this.size = 15;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }
}
