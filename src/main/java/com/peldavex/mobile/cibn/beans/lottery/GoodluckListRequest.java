/*
 * Paging request for the good-luck list: the no-argument constructor asks for page 0 with 20
 * entries, and the other stores page and size exactly as given, without checking them.
 */
package com.peldavex.mobile.cibn.beans.lottery;

/**
 * 好运列表接口的请求bean
 */

public class GoodluckListRequest {
    private int page;
    private int size;

    public GoodluckListRequest(int currentpage,int defualtPage){
        this.page = currentpage;
        this.size = defualtPage;

    }
    public GoodluckListRequest() {
        this.page = 0;
        this.size = 20;
    }

    @Override
    public String toString() {
        return "GoodluckListRequest{" +
                "page='" + page + '\'' +
                ", size=" + size +
                '}';
    }
}
