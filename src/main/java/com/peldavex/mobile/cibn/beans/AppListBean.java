/*
 * Paging parameters for an app list, where page, size and navigateId default to 0, 10 and 1.
 */
package com.peldavex.mobile.cibn.beans;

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
     * Keeps page 0 and size 10 from the initializers and changes only navigateId.
     */
    public AppListBean(long navigateId) {
        this.navigateId = navigateId;
    }

    @Override
    public String toString() {
        return "AppListBean{" +
                "page=" + page +
                ", size=" + size +
                ", navigateId=" + navigateId +
                '}';
    }
}
