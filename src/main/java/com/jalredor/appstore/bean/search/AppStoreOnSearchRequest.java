/*
 * Search request body: the keyword, the page to fetch and the page size, all set once by the
 * constructor.
 */
package com.jalredor.appstore.bean.search;

/**
 * 搜索请求: keyword, page and page size
 */
public class AppStoreOnSearchRequest {
    public String keyword;
    public int page;
    public int size;

    public AppStoreOnSearchRequest(String keyword, int page, int size) {
        this.keyword = keyword;
        this.page = page;
        this.size = size;
    }
}
