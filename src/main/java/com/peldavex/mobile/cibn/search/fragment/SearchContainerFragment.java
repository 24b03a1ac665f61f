/*
 * Hosts the three search start pages in a LazyViewPager with a tab row above it, keeping the pager
 * position, the tab styling and the host activity in step. initViews builds the pages, attaches
 * the adapter and listener, then jumps to the index passed in the arguments. Page changes and tab
 * clicks both update the static selectedIndex and call updateTabs. The host activity must
 * implement SwipeBackListener, which is enabled only on page 0, and
 * SearchView.OnQueryTextListener, which receives each selected index as text.
 */
package com.peldavex.mobile.cibn.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.common.swipeback.SwipeBackListener;
import com.peldavex.mobile.cibn.custom.LazyViewPager;
import com.peldavex.mobile.cibn.search.contract.SearchFragmentContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Created in code with a listener. The no-argument constructor is for the fragment manager, which
 * rebuilds the fragment when the screen is recreated; onAttach then takes the host as the listener.
 * The lint check against other constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class SearchContainerFragment extends Fragment {

    @BindView(R.id.Qj)
    LazyViewPager lazyViewPager;

    private Context context;

    private SearchContainerFragmentPagerAdapter pagerAdapter;
    /**
     * The pager's pages; the adapter reads this list live, so it must be filled before the adapter
     * is set.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @BindView(R.id.Ml)
    TextView tv_search_tab_appstore;
    @BindView(R.id.oa)
    ImageView iv_search_tab_appstore_icon;

    @BindView(R.id.Mm)
    TextView tv_search_tab_picture;
    @BindView(R.id.ob)
    ImageView iv_search_tab_picture_icon;

    @BindView(R.id.Mn)
    TextView tv_search_tab_video;
    @BindView(R.id.oc)
    ImageView iv_search_tab_video_icon;

    /**
     * Static, so it is one value shared by every instance of this class and outlives a single
     * fragment; it is set from the "index" argument and from page changes.
     */
    static int selectedIndex = 0;

    SwipeBackListener swipeBackListener;

    private static boolean pendingInit = false;

    public SearchContainerFragment() {
    }

    public SearchContainerFragment(SwipeBackListener swipeBackListener) {
        this.swipeBackListener = swipeBackListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dR, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // This replaces any listener given to the constructor; a host that does not implement
        // SwipeBackListener fails here with ClassCastException.
        swipeBackListener = (SwipeBackListener) context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when a hide/show transaction shows this fragment again. Bundle.getInt returns 0
        // when "index" is absent, so a missing argument means the first page.
        if (!hidden) {
            selectedIndex = getArguments().getInt("index");
            lazyViewPager.setCurrentItem(selectedIndex, false);
        }
    }

    private void initViews(View view) {
        ButterKnife.bind(this, view);

        // onViewCreated runs again each time the view is recreated while this field survives, so
        // without the clear the list would grow from 3 to 6 pages.
        fragments.clear();
        // context is set in onAttach, which the lifecycle runs before the view is created.
        fragments.addAll(SearchFragmentContract.createSearchFragments(context));

        pagerAdapter = new SearchContainerFragmentPagerAdapter(getChildFragmentManager());
        lazyViewPager.setAdapter(pagerAdapter);
        lazyViewPager.addOnPageChangeListener(pageChangeListener);
        selectedIndex = getArguments().getInt("index");
        // The adapter is set first so the index is in range; false jumps straight to the page, so
        // index 2 opens the third page with no scroll animation.
        lazyViewPager.setCurrentItem(selectedIndex, false);
        // Called directly so the tab styling matches the start page even if no page-selected
        // callback follows the jump.
        updateTabs(selectedIndex);
    }

    LazyViewPager.OnPageChangeListener pageChangeListener = new LazyViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                swipeBackListener.setSwipeBackEnabled(true);
            } else {
                swipeBackListener.setSwipeBackEnabled(false);
            }
            // The index is read back from the pager rather than taken from position; both name the
            // newly selected page.
            selectedIndex = lazyViewPager.getCurrentItem();
            updateTabs(selectedIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Sends the index to the host as text, for example "1" for the app store tab, so the activity
     * must implement SearchView.OnQueryTextListener. The matching label gets the selected color
     * and its icon becomes VISIBLE, while the other two get the unselected color and GONE. An
     * index outside 0..2 highlights nothing.
     */
    final void updateTabs(int index) {
        ((SearchView.OnQueryTextListener)getActivity()).onQueryTextSubmit(""+index);
        tv_search_tab_video.setTextColor(index == 0 ? Color.parseColor("#ff6600") : Color.parseColor("#999999"));
        tv_search_tab_appstore.setTextColor(index == 1 ? Color.parseColor("#ff6600") : Color.parseColor("#999999"));
        tv_search_tab_picture.setTextColor(index == 2 ? Color.parseColor("#ff6600") : Color.parseColor("#999999"));
        iv_search_tab_video_icon.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        iv_search_tab_appstore_icon.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        iv_search_tab_picture_icon.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps the ry, rw and rx containers to pages 0, 1 and 2 and scrolls with animation. It then
     * reads the resulting page back, so updateTabs can also run a second time through
     * onPageSelected.
     */
    @OnClick({R.id.ry, R.id.rw, R.id.rx})
    public void onSwitchTabClick(View view) {
        if (view.getId() == R.id.ry) {
            lazyViewPager.setCurrentItem(0);
        } else
        if (view.getId() == R.id.rw) {
            lazyViewPager.setCurrentItem(1);
        } else
        if (view.getId() == R.id.rx) {
            lazyViewPager.setCurrentItem(2);
        }
        selectedIndex = lazyViewPager.getCurrentItem();
        updateTabs(selectedIndex);
    }

    /**
     * Returns the prebuilt instances from fragments instead of creating pages in getItem; it works
     * with the child fragment manager, so the pages belong to this fragment.
     */
    private class SearchContainerFragmentPagerAdapter extends FragmentPagerAdapter {

        public SearchContainerFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
