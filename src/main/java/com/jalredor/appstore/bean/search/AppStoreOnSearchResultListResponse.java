/*
 * One page of search results: page number, page size, total count and the AppInfo entries
 * themselves.
 */
package com.jalredor.appstore.bean.search;

import com.jalredor.appstore.bean.AppInfo;

import java.util.ArrayList;

/**
 * 搜索点击结果页
 *
 */
public class AppStoreOnSearchResultListResponse {
    /**
     * 当前页码
     */
    public int page;
    /**
     * 每页数量
     */
    public int size;
    /**
     * 总的结果数量
     */
    public int totalCount;
    /**
     * 返回结果列表
     */
    public ArrayList<AppInfo> resultList;

    /**
     * The list part relies on ArrayList.toString, which calls each AppInfo's toString; a null
     * resultList prints as null.
     */
    @Override
    public String toString() {
        return "AppStoreOnSearchResultListResponse [page=" + page + ", size="
                + size + ", totalCount=" + totalCount + ", resultList="
                + resultList + "]";
    }
}
