/*
 * One page of ranked apps as read from a reply: the page number, the total count and this page's
 * apps. Only the app list can be replaced afterwards.
 */
package com.jalredor.appstore.bean;

import java.util.List;

/**
 * One page of a ranked app list.
 */
public class GameRankBean {
    private int page;
    private int totalCount;
    private List<AppInfo> applicationList;

    public int getPage() {
        return page;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<AppInfo> getApplicationList() {
        return applicationList;
    }

    public void setApplicationList(List<AppInfo> applicationList) {
        this.applicationList = applicationList;
    }
}
