package com.bramerix.entity;

import java.io.Serializable;

/**
 * An activity's detail, with the server time (seconds).
 */
public class WrapActEntity extends BaseEntity implements Serializable {

    private ActEntity data;
    private long timestamp;

    public ActEntity getData() {
        return data;
    }

    public void setData(ActEntity data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
