package com.peldavex.mobile.cibn.base.impl;

import android.content.Context;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.base.BaseTabPager;

/**
 * The picture tab of the older home page (fragment.HomeFragment): its page is the default tab
 * page, and switching to one of its items opens the picture community's main screen.
 */
public class PictureTabPager extends BaseTabPager {

    public PictureTabPager(Context context) {
        super(context);
        init();
        initView();
    }

    @Override
    public void setViewPagerItem(String url, int position) {
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/pic/main").navigate(context);
    }
}
