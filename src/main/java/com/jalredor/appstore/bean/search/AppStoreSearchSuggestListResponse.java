/*
 * Search suggestions response: paging totals plus entries, each with id, name and hits.
 */
package com.jalredor.appstore.bean.search;

import java.util.List;

/**
 * 搜索提示返回结果
 *
 */
public class AppStoreSearchSuggestListResponse {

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
    public List<SearchSuggestInfoBean> suggestList;

    /**
     * Non-static inner class, so creating one in Java code needs an enclosing response instance.
     */
    public class SearchSuggestInfoBean {

        public int id;

        public String name;

        public int hits;
    }
}
