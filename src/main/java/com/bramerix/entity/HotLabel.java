package com.bramerix.entity;

import java.io.Serializable;

/**
 * One label group with its keywords.
 */
public class HotLabel extends BaseEntity implements Serializable {

    private Label data;

    public Label getData() {
        return data;
    }

    public void setData(Label data) {
        this.data = data;
    }
}
