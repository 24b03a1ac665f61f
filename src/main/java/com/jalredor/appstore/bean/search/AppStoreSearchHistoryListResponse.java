/*
 * One page of the user's search history: page number, page size, total count and entries, each an
 * id plus keywords. The outer fields are private with no setters, so only reflection, as JSON
 * libraries such as Gson use, can fill them; the nested entries can also be built with their
 * constructor.
 */
package com.jalredor.appstore.bean.search;

import java.util.List;

/**
 * 搜索页面，获得历史搜索项返回的service bean
 *
 */
public class AppStoreSearchHistoryListResponse {

    /**
     * 当前页码
     */
    private int page;
    /**
     * 每页数量
     */
    private int size;
    /**
     * 总的结果数量
     */
    private int totalCount;
    /**
     * 返回结果列表
     */
    private List<AppStoreSearchHistoryInfoBean> searchHistoryList;

    /**
     * Getters hand back the stored values unchanged.
     */
    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns the list itself, not a copy, so caller edits change this response; it is null when
     * never filled.
     */
    public List<AppStoreSearchHistoryInfoBean> getSearchHistoryList() {
        return searchHistoryList;
    }

    @Override
    public String toString() {
        return "AppStoreSearchHistoryListResponse{" +
                "page=" + page +
                ", size=" + size +
                ", totalCount=" + totalCount +
                ", searchHistoryList=" + searchHistoryList +
                '}';
    }

    /**
     * Static nested, so it can be built without an outer instance; the two-argument constructor is
     * its only one.
     */
    public static class AppStoreSearchHistoryInfoBean {
        /**
         * id
         */
        private int id;
        /**
         * 关键词
         */
        private String keywords;

        public AppStoreSearchHistoryInfoBean(int id, String keywords) {
            this.id = id;
            this.keywords = keywords;
        }

        public int getId() {
            return id;
        }

        public String getKeywords() {
            return keywords;
        }

        @Override
        public String toString() {
            // keywords is wrapped in single quotes, so empty or space-padded values stay visible
            // in the output.
            return "AppStoreSearchHistoryInfoBean{" +
                    "id=" + id +
                    ", keywords='" + keywords + '\'' +
                    '}';
        }
    }
}
