/*
 * Serializable holder for one list of bucket image entries, null until set.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

public class AlbumPicListEntity implements Serializable {
    private List<BucketImgEntity> list;

    public List<BucketImgEntity> getList() {
        return list;
    }

    public void setList(List<BucketImgEntity> list) {
        this.list = list;
    }
}
