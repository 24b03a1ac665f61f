/*
 * Carries one page of Resource items on the shared list-response base; each Resource compares by
 * resourceId.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a user's resources.
 */
public class MyPictureListEntity extends BaseListEntity implements Serializable {

    private List<Resource> data;

    public List<Resource> getData() {
        return data;
    }

    public void setData(List<Resource> data) {
        this.data = data;
    }
}
