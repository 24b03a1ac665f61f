/*
 * Pairs a row payload with an int code that ModelViewFragmentAdapter uses as the view type, so the
 * payload's class has to suit the holder that code selects; the header and more flags start false.
 */
package com.peldavex.mobile.cibn.video.entity;

public class DataWrapper {

    private Object data;
    /**
     * Row code; 7 marks a video row for the adapter's counting and removal on tab change.
     */
    private int dataSource;
    private boolean isShowHeader = false;
    private boolean isShowMore = false;

    public DataWrapper(Object data, int dataType) {
        this.data = data;
        this.dataSource = dataType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataType) {
        this.dataSource = dataType;
    }

    public boolean isShowHeader() {
        return isShowHeader;
    }

    public void setShowHeader(boolean showHeader) {
        isShowHeader = showHeader;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }
}
