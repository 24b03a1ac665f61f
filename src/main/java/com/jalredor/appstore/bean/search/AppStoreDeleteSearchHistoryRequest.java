/*
 * Body for deleting one search-history entry; moduleId keeps its default and historyId comes from
 * the constructor.
 */
package com.jalredor.appstore.bean.search;

/**
 * 搜索页面，删除历史回传service bean
 *
 */
public class AppStoreDeleteSearchHistoryRequest {
    /**
     * 模块ID
     */
    public int moduleId = 3;

    public int historyId;

    public AppStoreDeleteSearchHistoryRequest(int historyId) {
        this.historyId = historyId;
    }
}
