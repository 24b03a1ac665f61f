/*
 * Holds a single long id behind a getter and setter.
 */
package com.peldavex.mobile.cibn.beans;

public class ParentId {
    long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
