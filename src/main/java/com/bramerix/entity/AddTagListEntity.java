/*
 * Wraps a keyword list that starts empty rather than null, though the setter can still replace it
 * with null.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddTagListEntity implements Serializable {
    private List<Keywords> addTagList = new ArrayList<>();

    public List<Keywords> getAddTagList() {
        return addTagList;
    }

    public void setAddTagList(List<Keywords> addTagList) {
        this.addTagList = addTagList;
    }
}
