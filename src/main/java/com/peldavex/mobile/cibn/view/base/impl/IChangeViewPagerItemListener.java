/*
 * Asks a host to show a pager item, given a position and top text.
 */
package com.peldavex.mobile.cibn.view.base.impl;

public interface IChangeViewPagerItemListener {

    /***
     * 改变fragmentPager的显示item
     */
    public void setViewPagerItem(String textTop, int position);
}
