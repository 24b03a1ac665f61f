/*
 * Extends BaseEntity with a keyword list held in a field named data but exposed through getList
 * and setList; null until set.
 */
package com.bramerix.entity;

import java.util.List;

public class HotLablesEntity extends BaseEntity {

    private List<Keywords> data;

    public HotLablesEntity(int code, String msg, long timestamp) {
        super(code, msg, timestamp);
    }

    public List<Keywords> getList() {
        return data;
    }

    public void setList(List<Keywords> data) {
        this.data = data;
    }
}
