/*
 * A page of Comment items, adding the data list to the paging fields inherited from
 * BaseListEntity.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments.
 */
public class CommentList extends BaseListEntity implements Serializable {

    private List<Comment> data;

    public List<Comment> getData() {
        return data;
    }

    public void setData(List<Comment> data) {
        this.data = data;
    }
}
