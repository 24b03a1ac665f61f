/*
 * Wraps one search-result item as an untyped payload plus an int dataSource tag and three display
 * settings: whether a header is shown, whether a show-more control appears, and the header text.
 * The shorter constructors chain to the full one, so omitted settings default to false, false and
 * an empty header text.
 */
package com.bramerix.search.entity;

public class PicSearchResultMulti {

    private int dataSource;

    private Object data;

    /**
     * These initializers are always overwritten, because every constructor ends in the
     * five-argument one.
     */
    private boolean isShowHeader = false;
    private boolean isShowMore = false;
    private String headerContent = "";

    public PicSearchResultMulti(Object data, int dataSource, boolean isShowHeader, boolean isShowMore, String headerContent) {
        this.data = data;
        this.dataSource = dataSource;
        this.isShowHeader = isShowHeader;
        this.isShowMore = isShowMore;
        this.headerContent = headerContent;
    }

    public PicSearchResultMulti(Object data, int dataSource) {
        // Delegates with both flags false; the four-argument constructor then adds the empty
        // header text.
        this(data, dataSource, false, false);
    }

    public PicSearchResultMulti(Object data, int dataSource, boolean isShowHeader, boolean isShowMore) {
        this(data, dataSource, isShowHeader, isShowMore, "");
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

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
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

    public String getHeaderContent() {
        return headerContent;
    }

    public void setHeaderContent(String headerContent) {
        this.headerContent = headerContent;
    }
}
