package com.jalredor.appstore.bean;

/**
 * Request of one page of a game special: page number, special id and the total seen so far.
 */
public class GameSpecialListRequestBean {
    public String page;
    public int specialId;
    public int size = 10;
    public int totalCount;

    public GameSpecialListRequestBean(String page, int specialId) {
        this.page = page;
        this.specialId = specialId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
