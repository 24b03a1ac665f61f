/*
 * Serializable wrapper around one list of ImageBean entries, exposed through a plain getter and
 * setter.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The picture folders of the device.
 */
public class AlbumListEntity implements Serializable {

    private List<ImageBean> list;

    public List<ImageBean> getList() {
        return list;
    }

    public void setList(List<ImageBean> list) {
        this.list = list;
    }
}
