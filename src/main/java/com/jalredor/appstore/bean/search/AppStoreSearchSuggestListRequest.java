/*
 * Search-suggestion request: the typed keyword, a service type value and how many suggestions to
 * return, all set by the constructor.
 */
package com.jalredor.appstore.bean.search;

/**
 * 搜索提示请求
 */
public class AppStoreSearchSuggestListRequest {
    public String keyword;
    public int serviceType;
    public int resultCount;

    public AppStoreSearchSuggestListRequest(String keyword, int serviceType, int resultCount) {
        this.keyword = keyword;
        this.serviceType = serviceType;
        this.resultCount = resultCount;
    }
}
