/*
 * Callback that switches a pager to an item index, identified by a string tag.
 */
package com.jalredor.appstore;

/**
 *  TabPager切换方法回调
 */
public interface IChangeViewPagerItemListener {

    public void setViewPagerItem(String tag, int item);
}
