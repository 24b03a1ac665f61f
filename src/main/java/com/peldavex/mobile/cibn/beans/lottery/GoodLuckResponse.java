/*
 * Holds the good-luck reply for a user: paging numbers, remaining times and draw counts, status
 * flags and a page of GoodLuckList entries. All fields are private and only restTimes has a
 * setter, so it is the one value that code outside the class can change after the object is
 * filled.
 */
package com.peldavex.mobile.cibn.beans.lottery;

import java.util.List;

/**
 * 好运的返回bean
 */

public class GoodLuckResponse {
    private int page;
    private int size;
    private long totalCount;
    private int restTimes;
    private int restDrawNum;
    //首页是否中奖
    private int isLucky;
    //未完成任务数
    private int surplusTask;
    //完善的信息状态
    private int isAddressed;

    /**
     * Overwrites the remaining-times count in place; there is no check, so any int, including a
     * negative one, is stored as given.
     */
    public void setRestTimes(int restTimes) {
        this.restTimes = restTimes;
    }

    public int getSurplusTask() {
        return surplusTask;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public int getRestTimes() {
        return restTimes;
    }

    public int getRestDrawNum() {
        return restDrawNum;
    }

    public int getIsLucky() {
        return isLucky;
    }

    public int getIsAddressed() {
        return isAddressed;
    }

    public List<GoodLuckList> getGoodluckList() {
        return goodluckList;
    }

    private List<GoodLuckList> goodluckList;

    /**
     * Lists every field, printing the entry list through each GoodLuckList's own toString.
     */
    @Override
    public String toString() {
        return "GoodLuckResponse{" +
                "page=" + page +
                ", size=" + size +
                ", totalCount=" + totalCount +
                ", restTimes=" + restTimes +
                ", restDrawNum=" + restDrawNum +
                ", isLucky=" + isLucky +
                ", surplusTask=" + surplusTask +
                ", isAddressed=" + isAddressed +
                ", goodluckList=" + goodluckList +
                '}';
    }
}
