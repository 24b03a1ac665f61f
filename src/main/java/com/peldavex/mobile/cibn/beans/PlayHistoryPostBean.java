package com.peldavex.mobile.cibn.beans;

public class PlayHistoryPostBean {
    /**
     * Page and size are the strings "0" and "30", not ints.
     */
    public String page="0";
    public String size="30";

    public PlayHistoryPostBean() {
    }
}
