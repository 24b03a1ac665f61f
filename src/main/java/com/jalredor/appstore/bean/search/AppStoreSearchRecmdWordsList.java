/*
 * Reply listing the hot search keywords with page, page size and total count. Only totalCount and
 * the list have getters.
 */
package com.jalredor.appstore.bean.search;

import java.util.List;

/**
 * 热门搜索词返回结果
 */
public class AppStoreSearchRecmdWordsList {
    public int page;
    public int size;
    public int totalCount;
    public List<String> hotKeywordsList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<String> getHotKeywordsList() {
        return hotKeywordsList;
    }
}
