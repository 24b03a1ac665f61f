package com.bramerix.utils;

/**
 * ScrollviewTool for a page whose PullToRefreshScrollView (id pull_to_frefresh) holds a
 * RecyclerView that does not scroll itself (nested scrolling off): the page pulls and pages as a
 * whole. T is the adapter of that RecyclerView.
 */
public class NestedScrollviewTool<T> extends ScrollviewTool {

    public NestedScrollviewTool(Object object) {
        super(object);
    }

    public NestedScrollviewTool(Object object, int pageSize) {
        super(object, pageSize);
    }
}
