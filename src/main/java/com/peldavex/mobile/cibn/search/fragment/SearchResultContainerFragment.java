/*
 * Hosts the three search result pages in a LazyViewPager with the same tab row as the start pages,
 * and hands the current keyword to every page. The index and keyword are read from the arguments
 * in initViews and again whenever the fragment is shown. applyKeyword copies the keyword into each
 * child's arguments before the pager moves. Tab clicks and page changes set the static
 * selectedIndex, move the pager without animation and restyle the tabs, and the bindings held in
 * unbinder are released in onDestroyView.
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
import butterknife.Unbinder;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.common.swipeback.SwipeBackListener;
import com.peldavex.mobile.cibn.custom.LazyViewPager;
import com.peldavex.mobile.cibn.search.contract.SearchFragmentContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Created in code with a listener. The no-argument constructor is for the fragment manager, which
 * rebuilds the fragment when the screen is recreated; onAttach then takes the host as the listener.
 */
@SuppressLint("ValidFragment")
public class SearchResultContainerFragment extends Fragment {

    @BindView(R.id.Qj)
    LazyViewPager lazyViewPager;

    private Context context;

    private SearchContainerFragmentPagerAdapter pagerAdapter;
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
     * Both fields are static and shared by every instance of this class. keyword starts as "" but
     * takes whatever getString returns, which is null when the argument is absent.
     */
    static int selectedIndex = 0;
    static private String keyword = "";

    SwipeBackListener swipeBackListener;

    private static boolean pendingInit = false;

    /**
     * Holds the binding from initViews so onDestroyView can release it; it is null before binding
     * and after release.
     */
    private Unbinder unbinder;

    public SearchResultContainerFragment() {
    }

    @SuppressLint("ValidFragment")
    public SearchResultContainerFragment(SwipeBackListener swipeBackListener) {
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
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing unbinder after the call keeps a second onDestroyView from calling unbind twice,
        // which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        swipeBackListener = (SwipeBackListener) context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Re-reads both arguments, pushes the keyword into the pages, then moves the pager to
            // the requested page.
            selectedIndex = getArguments().getInt("index");
            keyword = getArguments().getString("keyword");
            applyKeyword();
            reloadCurrentPage();

            // hide and show the page again when it is already the current one
            if(selectedIndex == lazyViewPager.getCurrentItem()) {
                // commitNow runs each transaction at once and in this order, so the child passes
                // through hidden and then shown before this method returns. An index outside 0..2
                // throws here.
                getChildFragmentManager().beginTransaction().hide(fragments.get(selectedIndex)).commitNow();
                getChildFragmentManager().beginTransaction().show(fragments.get(selectedIndex)).commitNow();
            }
        }
    }

    private void initViews(View view) {
        // The Unbinder is kept, unlike in SearchContainerFragment, so the views are released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // Cleared first because onViewCreated can run again on the same instance and the list
        // would otherwise double.
        fragments.clear();
        fragments.addAll(SearchFragmentContract.createSearchResultFragments(context));

        pagerAdapter = new SearchContainerFragmentPagerAdapter(getChildFragmentManager());
        lazyViewPager.setAdapter(pagerAdapter);
        lazyViewPager.addOnPageChangeListener(pageChangeListener);
        selectedIndex = getArguments().getInt("index");
        keyword = getArguments().getString("keyword");
        // The keyword is written into the pages before setCurrentItem, so the page being selected
        // already holds it in its arguments.
        applyKeyword();
        lazyViewPager.setCurrentItem(selectedIndex, false);
        updateTabs(selectedIndex);
    }

    /**
     * Writes into each page's existing arguments Bundle, which createFragment always supplies.
     * Example: keyword "abc" sets "keyword" to "abc" in all three pages.
     */
    private void applyKeyword() {
        for(Fragment fragment : fragments) {
            fragment.getArguments().putString("keyword", keyword);
        }
    }

    LazyViewPager.OnPageChangeListener pageChangeListener = new LazyViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swipe-back is allowed only while page 0 is shown.
            if (position == 0) {
                swipeBackListener.setSwipeBackEnabled(true);
            } else {
                swipeBackListener.setSwipeBackEnabled(false);
            }
            selectedIndex = lazyViewPager.getCurrentItem();
            updateTabs(selectedIndex);
            // Sets the pager to the page it has just selected; the same call path is used by tab
            // clicks and re-show.
            reloadCurrentPage();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Jumps with no animation to selectedIndex, so callers must set selectedIndex first.
     */
    final void reloadCurrentPage() {
        lazyViewPager.setCurrentItem(selectedIndex, false);
    }

    /**
     * Same reporting and styling as SearchContainerFragment.updateTabs; the host must implement
     * SearchView.OnQueryTextListener, and only indexes 0..2 are highlighted.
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
     * Unlike the start-page container, this sets selectedIndex from the id and then jumps without
     * animation. An unknown id keeps the previous index.
     */
    @OnClick({R.id.ry, R.id.rw, R.id.rx})
    public void onSwitchTabClick(View view) {
        if (view.getId() == R.id.ry) {
            selectedIndex = 0;
        } else
        if (view.getId() == R.id.rw) {
            selectedIndex = 1;
        } else
        if (view.getId() == R.id.rx) {
            selectedIndex = 2;
        }
        reloadCurrentPage();
        updateTabs(selectedIndex);
    }

    /**
     * Serves the prebuilt result pages from fragments through the child fragment manager; the
     * count is 3 after initViews.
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
