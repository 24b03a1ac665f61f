package com.bramerix.entity;

import java.io.Serializable;

/**
 * Head of a paged list answer: page asked for, pageSize items in this page (0 = no more), count in all.
 */
public class BaseListEntity extends BaseEntity implements Serializable {

    private int page;
    private int pageSize;
    private int count;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
