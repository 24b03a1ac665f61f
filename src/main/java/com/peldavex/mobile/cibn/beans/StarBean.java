package com.peldavex.mobile.cibn.beans;

/**
 * Request of one star's or trainee's page.
 */
public class StarBean {
    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
