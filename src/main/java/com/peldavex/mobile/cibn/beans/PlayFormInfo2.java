/*
 * Adds a vid and a list order to PlayFormInfo, and the constructor also fills the inherited id,
 * page and size fields.
 */
package com.peldavex.mobile.cibn.beans;

public class PlayFormInfo2 extends PlayFormInfo {
    public long vid;
    public int listorder;

    public PlayFormInfo2(long id, long vid, int listorder, int page, int size) {
        this.id = id;
        this.vid = vid;
        this.listorder = listorder;
        this.page = page;
        this.size = size;
    }
}
