/*
 * Shows one user-center tab page inside a NoScrollViewPager whose adapter reads the shared
 * tabPagers list directly. request() fills that list and attaches the adapter. The adapter adds
 * each tab pager's prebuilt root view to the pager and calls loadData when a page is instantiated.
 * init() reloads the first page's data once the list has been filled.
 */
package com.peldavex.mobile.cibn.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.base.BaseTabPager;
import com.peldavex.mobile.cibn.base.impl.UserCenterTabPager;
import com.peldavex.mobile.cibn.custom.NoScrollViewPager;
import com.peldavex.mobile.cibn.fragment.impl.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 视图包含：个人中心
 */

public class UserManagerFragment extends BaseFragment {
    public NoScrollViewPager viewPager;
    private UserManagerPagerAdapter pagerAdapter;
    /**
     * Shared with the adapter below: getCount is this list's size, so pages exist only after
     * request() adds to it.
     */
    public List<BaseTabPager> tabPagers=new ArrayList<>();
    @Override
    protected int generateContentViewID() {
        return R.layout.dF;
    }
    @Override
    protected void request() {
        stopLoading();
        hasLoadedData = true;
        // The empty check makes the list fill and pager setup run once, and later request() calls
        // keep the existing page; clear() on an empty list changes nothing.
        if (tabPagers.isEmpty()){
            tabPagers.clear();
            tabPagers.add(new UserCenterTabPager(mContext));
            // Runs after the add, so the adapter sees a count of 1 when it is attached; mRootView
            // must already be inflated here.
            setupViewPager(mRootView);
        }
    }

    @Override
    public void init() {
        super.init();
        // Without braces only the next statement is conditional; before the first request() the
        // list is empty and nothing loads.
        if (!tabPagers.isEmpty())
        tabPagers.get(0).loadData();
    }

    private void setupViewPager(View view) {
        viewPager = (NoScrollViewPager) view.findViewById(R.id.Qc);
        pagerAdapter = new UserManagerPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, false);
    }

    private class UserManagerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return tabPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseTabPager tabPager = tabPagers.get(position);
            View rootView = tabPager.root;
            // The adapter is attached only to viewPager, so the container passed in is that same
            // pager.
            viewPager.addView(rootView);
            // Called each time a page is instantiated, so a page that is destroyed and recreated
            // loads its data again.
            tabPager.loadData();
            // The root view itself is the page key, which is why isViewFromObject compares by
            // identity.
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View rootView=tabPagers.get(position).root;
            viewPager.removeView(rootView);
        }
    }
}
