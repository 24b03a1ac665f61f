/*
 * Pages a fixed set of prebuilt ListViews in a ViewPager. Each page is added to the container when
 * instantiated and removed when destroyed, and the view itself serves as the page key. Titles come
 * from a fixed array of three labels indexed by position.
 */
package com.peldavex.mobile.cibn.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

public class OrderAdapter extends PagerAdapter {
    private List<ListView> pages;
    private static final String[] pageTitles = new String[]{"全部订单","已完成订单","未完成订单"};

    public OrderAdapter(List<ListView> pages){
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.e("TAG","postion"+position);
        // Only positions 0 to 2 have titles; any higher position throws here.
        return pageTitles[position];
    }
}
