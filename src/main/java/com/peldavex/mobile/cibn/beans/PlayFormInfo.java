package com.peldavex.mobile.cibn.beans;

/**
 * Request of one page of a play list (id of the list, page, page size).
 */
public class PlayFormInfo {
    public long id;
    public int page;
    public int size;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }



    public PlayFormInfo() {
    }

    public PlayFormInfo(long id, int page, int size) {
        this.id = id;
        this.page = page;
        this.size = size;
    }
}
