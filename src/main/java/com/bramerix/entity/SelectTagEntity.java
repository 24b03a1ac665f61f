/*
 * Holds one search-screen tag: an int id, its text, and two independent booleans, flag and select,
 * which both start false. No equality is defined, so instances compare by identity.
 */
package com.bramerix.entity;

import java.io.Serializable;

/**
 * A tag chosen on the search screen.
 */
public class SelectTagEntity implements Serializable {

    private int id;
    private String tag;
    private boolean flag;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
