/*
 * Carries one page of Dynamic posts on the shared list-response base; data is null until set.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of plaza posts.
 */
public class PlazaList extends BaseListEntity implements Serializable {

    private List<Dynamic> data;

    public List<Dynamic> getData() {
        return data;
    }

    public void setData(List<Dynamic> data) {
        this.data = data;
    }
}
