/*
 * Builds the pager pages for the search screens by class name. createFragment instantiates any
 * fragment class through Fragment.instantiate with an empty argument Bundle. The two list builders
 * return the three start pages or the three result pages in a fixed order, which the container
 * fragments treat as tab indexes 0, 1 and 2.
 */
package com.peldavex.mobile.cibn.search.contract;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class SearchFragmentContract {

    /**
     * These are fully qualified class names resolved by reflection, so a renamed or moved class is
     * only found missing at run time; the suggest and empty names are not used by the methods
     * here.
     */
    interface Fragments {

        String searchFragmentClass = "com.peldavex.mobile.cibn.fragment.SearchFragment";
        String searchResultFragmentClass = "com.peldavex.mobile.cibn.fragment.SearchResultFragment";
        String searchSuggestFragmentClass = "com.peldavex.mobile.cibn.fragment.SearchSuggestFragment";

        String appStoreSearchFragmentClass = "com.jalredor.appstore.search.fragment.AppStoreSearchFragment";
        String appStoreSearchResultFragmentClass = "com.jalredor.appstore.search.fragment.AppStoreSearchResultFragment";
        String appStoreSearchSuggestFragmentClass = "com.jalredor.appstore.search.fragment.AppStoreSearchSuggestFragment";

        String picSearchFragmentClass = "com.bramerix.search.fragment.PicSearchFragment";
        String picSearchResultFragmentClass = "com.bramerix.search.fragment.PicSearchResultFragment";
        String picSearchSuggestFragmentClass = "com.bramerix.search.fragment.PicSearchSuggestFragment";

        String emptyFragmentClass = "com.peldavex.mobile.cibn.fragment.EmptyFragment";
    }

    /**
     * Each fragment gets its own new Bundle as arguments, so getArguments() is non-null and
     * callers such as applyKeyword can write into it.
     */
    public static Fragment createFragment(Context context, String className) {
        return Fragment.instantiate(context, className, new Bundle());
    }

    /**
     * List order is the tab order: index 0 pairs with the tv_search_tab_video tab, 1 with appstore
     * and 2 with picture in updateTabs.
     */
    public static ArrayList<Fragment> createSearchFragments(Context context) {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(createFragment(context, Fragments.searchFragmentClass));
        fragments.add(createFragment(context, Fragments.appStoreSearchFragmentClass));
        fragments.add(createFragment(context, Fragments.picSearchFragmentClass));
        return fragments;
    }

    public static ArrayList<Fragment> createSearchResultFragments(Context context) {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(createFragment(context, Fragments.searchResultFragmentClass));
        fragments.add(createFragment(context, Fragments.appStoreSearchResultFragmentClass));
        fragments.add(createFragment(context, Fragments.picSearchResultFragmentClass));
        return fragments;
    }

}
