/*
 * Carries one page of Topic albums on the shared list-response base; data is null until set.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of albums.
 */
public class SpecialList extends BaseListEntity implements Serializable {

    private List<Topic> data;

    public List<Topic> getData() {
        return data;
    }

    public void setData(List<Topic> data) {
        this.data = data;
    }
}
