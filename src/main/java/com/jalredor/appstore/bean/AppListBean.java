/*
 * Paging request for an app list, defaulting to page 0, size 10 and navigateId 1.
 */
package com.jalredor.appstore.bean;

public class AppListBean {
    public int page = 0;
    public int size = 10;
    public long navigateId = 1;

    public AppListBean() {
    }

    public AppListBean(int page, int size, long navigateId) {
        this.page = page;
        this.size = size;
        this.navigateId = navigateId;
    }

    /**
     * Sets only navigateId; page and size keep 0 and 10.
     */
    public AppListBean(long navigateId) {
        this.navigateId = navigateId;
    }

    @Override
    public String toString() {
        // For example, new AppListBean(2) prints AppListBean{page=0, size=10, navigateId=2}.
        return "AppListBean{" +
                "page=" + page +
                ", size=" + size +
                ", navigateId=" + navigateId +
                '}';
    }
}
