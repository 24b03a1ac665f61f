/*
 * Pairs an int type with a long rid. There are no getters, so once the object is built its values
 * show only through toString.
 */
package com.peldavex.mobile.cibn.beans.share;

public class ShareTypeRequest {

    private int type;

    private long rid;

    public ShareTypeRequest()
    {

    }

    public ShareTypeRequest (int type,long rid)
    {
        this.type = type;
        this.rid = rid;
    }

    @Override
    public String toString() {
        return "ShareTypeRequest{" +
                "type=" + type +
                ", rid=" + rid +
                '}';
    }
}
