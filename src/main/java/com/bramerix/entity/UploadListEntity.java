/*
 * Wraps a list of UploadEntity items in one serializable object. The list is null until set, so
 * anyone reading it must check for null first.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The uploads kept on the device.
 */
public class UploadListEntity implements Serializable {

    private List<UploadEntity> uploadEntityList;

    public List<UploadEntity> getUploadEntityList() {
        return uploadEntityList;
    }

    public void setUploadEntityList(List<UploadEntity> uploadEntityList) {
        this.uploadEntityList = uploadEntityList;
    }
}
