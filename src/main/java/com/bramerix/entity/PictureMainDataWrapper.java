/*
 * Tags an untyped data payload with an int naming the level it came from, plus display hints:
 * whether to show a header, whether to show a view-more entry, and the header text. These hints
 * default to false, false and an empty string, and the constructor sets only data and dataSource.
 */
package com.bramerix.entity;

/**
 * 把图片主页数据包一层，表明该数据是从哪一级拿来的
 */
public class PictureMainDataWrapper {
    // 标明此数据源是哪一级
    private int dataSource;
    // 标明数据
    private Object data;
    // 是否显示头部
    private boolean isShowHeader = false;
    // 是否显示查看更多
    private boolean isShowMore = false;
    // 头部标题
    private String headerContent = "";

    public PictureMainDataWrapper(Object data,int dataSource){
        this.data = data;
        this.dataSource = dataSource;
    }

    /**
     * Returns Object, so callers must cast it to the type they expect; a wrong cast fails with
     * ClassCastException at the caller.
     */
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
