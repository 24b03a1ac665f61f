/*
 * Carries one page of Resource items on the shared list-response base; each Resource compares by
 * resourceId.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of resources.
 */
public class SpecialImage extends BaseListEntity implements Serializable {

    private List<Resource> data;

    public List<Resource> getData() {
        return data;
    }

    public void setData(List<Resource> data) {
        this.data = data;
    }
}
