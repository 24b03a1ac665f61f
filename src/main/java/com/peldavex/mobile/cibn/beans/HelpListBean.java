package com.peldavex.mobile.cibn.beans;

/**
 * Request of the help list of one type.
 */
public class HelpListBean {
    public String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
