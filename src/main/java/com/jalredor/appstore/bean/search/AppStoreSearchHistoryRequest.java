package com.jalredor.appstore.bean.search;

/**
 * 搜索页面，获得历史搜索项传service bean
 *
 */
public class AppStoreSearchHistoryRequest {
    /**
     * 模块ID
     */
    public int moduleId = 3;
    /**
     * 当前页码
     */
    public int page = 0;
    /**
     * 每页数量
     */
    public int size = 12;
}
