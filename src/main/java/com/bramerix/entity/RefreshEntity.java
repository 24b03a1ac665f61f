package com.bramerix.entity;

import java.io.Serializable;

/**
 * Paging state of one list: the page last asked for, and whether the last load said there is more.
 */
public class RefreshEntity implements Serializable {

    private int page;
    private boolean flag;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
