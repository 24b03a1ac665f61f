/*
 * Request carrying a single type value, set at construction and changeable through setType; it has
 * no getter.
 */
package com.jalredor.appstore.bean.search;

/**
 * 热门关键字
 *
 */
public class AppStoreSearchHotKeywordsListRequest {
    private int type;

    public AppStoreSearchHotKeywordsListRequest(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
