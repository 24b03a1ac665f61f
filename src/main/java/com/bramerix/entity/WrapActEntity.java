/*
 * Wraps one ActEntity under the status code, message and timestamp it inherits from BaseEntity.
 */
package com.bramerix.entity;

import java.io.Serializable;

/**
 * An activity's detail.
 */
public class WrapActEntity extends BaseEntity implements Serializable {

    /**
     * Null until setData is called.
     */
    private ActEntity data;

    public ActEntity getData() {
        return data;
    }

    public void setData(ActEntity data) {
        this.data = data;
    }
}
