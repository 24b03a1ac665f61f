/*
 * Hosts the home pages in a NoScrollViewPager driven by a tab indicator, and restores the selected
 * tab after re-creation. Tab taps set the shared static position, switch pages and report the tab
 * to statistics. On restore, onViewCreated() reads the saved position and flag, initViews() sets
 * pager and tab to that position, and restorePosition() posts a delayed runnable that moves the
 * pager away and back. onAttach() must run before initViews(), which uses the stored context as a
 * FragmentActivity.
 */
package com.peldavex.mobile.cibn.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.custom.FragmentIndicator;
import com.peldavex.mobile.cibn.custom.NoScrollViewPager;
import com.peldavex.mobile.cibn.home.contract.HomeFragmentContract;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements FragmentIndicator.OnIndicateListener {
    /**
     * Static, so all instances share it. RestorePositionRunnable reads it.
     */
    static int position = 0;//index to restore selection state
    /**
     * Static, and changed only in onViewCreated() when a saved state is present, so its value
     * carries over to later instances.
     */
    private static boolean restoredFromState = false;//true if a saved instance state was seen
    private Context context;
    private List<Fragment> fragments = new ArrayList<>();
    private HomePagerAdapter pagerAdapter;

    public NoScrollViewPager viewPager;
    public FragmentIndicator indicator;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dD, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On restore, the position and the flag are read back before the views are set up.
        if(null!=savedInstanceState){
            position = savedInstanceState.getInt("position");
            restoredFromState = savedInstanceState.getBoolean("savedInstanceState", false);
        }
        initViews(view);
        restorePosition();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the two keys that onViewCreated() reads back; the flag is written as true each
        // time, so any restore leads to restorePosition() posting its runnable.
        outState.putInt("position",position);
        outState.putBoolean("savedInstanceState",true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initViews(View rootview) {
        viewPager = (NoScrollViewPager) rootview.findViewById(R.id.Qc);
        indicator = (FragmentIndicator)rootview.findViewById(R.id.km);
        // The list is cleared first because the view, and so this method, can be created again on
        // the same instance.
        fragments.clear();
        fragments.addAll(HomeFragmentContract.createFragments(context));
        // The pager uses the activity's fragment manager, so the hosting context must be a
        // FragmentActivity or this cast throws.
        pagerAdapter = new HomePagerAdapter(((FragmentActivity) context).getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position,false);
        indicator.setOnIndicateListener(this);
        indicator.selectTab(position);
    }

    @Override
    public void onIndicate(View view, int index) {
        position = index;
        viewPager.setCurrentItem(index,false);
        // Indexes 0 to 2 report a tab event; any other index only switches the page.
        switch (index){
            case 0:
                StatisticsHelperDfsj.getInstance().reportVideoHomeTab(Eyes3DApplication
                        .getAppContext());
                break;
            case 1:
                StatisticsHelperDfsj.getInstance().reportFindHomeTab(Eyes3DApplication
                        .getAppContext());
                break;
            case 2:
                StatisticsHelperDfsj.getInstance().reportMineHomeTab();
                break;
        }
    }

    public void setIndicatorVisible(boolean isVisible){
        // indicator is set in initViews(), so calling this before onViewCreated() throws a
        // NullPointerException.
        indicator.setNoticeVisible(isVisible,2);
    }

    void restorePosition(){
        if(restoredFromState){
            // The runnable runs about 100 ms later through the pager, after initViews() has
            // already set the same position once.
            viewPager.postDelayed(new RestorePositionRunnable(this),100);
        }
    }

    private class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Here position is the adapter's parameter and hides the static field of the same
            // name.
            return fragments.get(position);
        }
    }

    static class RestorePositionRunnable implements Runnable {
      final HomeFragment fragment;

      RestorePositionRunnable(HomeFragment fragment) {
        super();
        this.fragment = fragment;
      }

      @Override
      public void run() {
        // move to another page first, then back to the saved one, so the selection is applied again
        if (HomeFragment.position == 1) {
          fragment.viewPager.setCurrentItem(0, false);
          fragment.viewPager.setCurrentItem(HomeFragment.position, false);
          fragment.indicator.selectTab(HomeFragment.position);
        }
        else {
          fragment.viewPager.setCurrentItem(1, false);
          fragment.viewPager.setCurrentItem(HomeFragment.position, false);
          fragment.indicator.selectTab(HomeFragment.position);
        }
      }
    }
}
