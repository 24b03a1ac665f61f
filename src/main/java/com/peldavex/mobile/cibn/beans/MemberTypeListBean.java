/*
 * Holds one member type as a plain id and name pair, readable and writable through public fields
 * or accessors.
 */
package com.peldavex.mobile.cibn.beans;

/**
 * One member type.
 */
public class MemberTypeListBean {
    public long id;
    public String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
