/*
 * Paging request by label id, with page, size and label all set at construction.
 */
package com.peldavex.mobile.cibn.beans;

public class PictureListByLabel {

    public int page;
    public int size;
    public String labelId;

    public PictureListByLabel(int page, int size, String labelId) {
        this.page = page;
        this.size = size;
        this.labelId = labelId;
    }
}
