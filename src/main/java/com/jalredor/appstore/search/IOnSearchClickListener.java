/*
 * Callback contract reporting a search keyword together with a boolean flag.
 */
package com.jalredor.appstore.search;

public interface IOnSearchClickListener {

    void onSearch(String keyword,boolean flag);
}
