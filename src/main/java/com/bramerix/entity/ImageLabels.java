/*
 * Wraps the full list of label groups on the shared response base; data is null until set.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * All label groups.
 */
public class ImageLabels extends BaseEntity implements Serializable {

    private List<Label> data;

    public List<Label> getData() {
        return data;
    }

    public void setData(List<Label> data) {
        this.data = data;
    }
}
