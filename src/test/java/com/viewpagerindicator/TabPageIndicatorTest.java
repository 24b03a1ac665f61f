package com.viewpagerindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tabs follow the pager's titles; a tab click turns the page, a page turn selects the tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabPageIndicatorTest {

    private static PagerAdapter adapter(final String[] titles) {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
    }

    @Test
    public void adapterSetAfterBindingStillGivesTabs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        TabPageIndicator indicator = new TabPageIndicator(activity);
        indicator.setViewPager(pager);
        pager.setAdapter(adapter(new String[]{"游戏", "应用"}));
        assertEquals(2, ((LinearLayout) indicator.getChildAt(0)).getChildCount());
    }

    @Test
    public void tabsFollowPager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] titles = {"推荐", "电影", "综艺"};
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(adapter(titles));
        TabPageIndicator indicator = new TabPageIndicator(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(indicator);
        root.addView(pager);
        activity.setContentView(root);
        indicator.setViewPager(pager);
        final int[] selected = {-1};
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected[0] = position;
            }
        });
        LinearLayout tabs = (LinearLayout) indicator.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("电影", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, selected[0]);
        assertTrue(tabs.getChildAt(2).isSelected());
        assertTrue(!tabs.getChildAt(0).isSelected());
    }
}
