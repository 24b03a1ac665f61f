package com.peldavex.mobile.cibn.beans;

/**
 * Request of one page of a recommendation list of songs.
 */
public class HotSong {
    public int id;
    public int page;
    public int size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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
}
