/*
 * Pages a fixed array of views in a ViewPager; the page count and the page list both come from the
 * array given at construction, and each page view is also its own key object.
 */
package com.peldavex.mobile.cibn.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

//导航视图适配器
public class WatchBootAdapter extends PagerAdapter{

    //界面列表
    private ArrayList pageViews = new ArrayList();

    View [] pages;

    public WatchBootAdapter(View [] p){
        pages = p;
        // 将要分页显示的View装入列表中
        addPageViews();
    }

    private void addPageViews(){
        for(int i=0;i<pages.length;i++)
            pageViews.add(pages[i]);
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

    //这个方法用来实例化页卡
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View)pageViews.get(position),0);
        // Returning the view itself as the key lets isViewFromObject match pages by identity.
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView((View)pageViews.get(position));
    }
}
