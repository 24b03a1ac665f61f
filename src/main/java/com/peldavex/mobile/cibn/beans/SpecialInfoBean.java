/*
 * Holds page and size for a paged request; the one-argument constructor uses a size of 10.
 */
package com.peldavex.mobile.cibn.beans;

public class SpecialInfoBean {
    public int page;
    public int size;

    public SpecialInfoBean(int page, int size) {
        this.page = page;
        this.size = size;
    }

    public SpecialInfoBean(int page) {
        this.page = page;
        this.size = 10;
    }
}
