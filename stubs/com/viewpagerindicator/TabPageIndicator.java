// Stand-in for ViewPagerIndicator (com.viewpagerindicator): a horizontally scrolling row of tab
// titles bound to a ViewPager; clicking a tab selects its page, paging selects its tab.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Tab text colors are fixed here, whereas the library takes the tabs' look from the
     * vpiTabPageIndicatorStyle theme attribute.
     */
    private static final int SELECTED_COLOR = 0xFF1E90FF;
    private static final int NORMAL_COLOR = 0xFF666666;

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private BottomIconPagerAdapter iconAdapter;
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // The pager may get its adapter after this call: the tabs follow it then.
        viewPager.addOnAdapterChangeListener(adapterChangeListener);
        notifyDataSetChanged();
    }

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            notifyDataSetChanged();
        }
    };

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    public void setBottomIconPagerAdapter(BottomIconPagerAdapter adapter) {
        iconAdapter = adapter;
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the tabs from the pager adapter's titles. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter leaves an empty tab row here without error, while the library's
        // setViewPager throws IllegalStateException in that case.
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = (int) (12 * density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setFocusable(true);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the already selected tab runs onPageSelected again here; the
                    // library instead reports it to an OnTabReselectedListener, which this stub
                    // does not offer.
                    int old = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(index);
                    if (old == index) {
                        onPageSelected(index);
                    }
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (selectedIndex > count - 1) {
            selectedIndex = Math.max(0, count - 1);
        }
        setCurrentItem(count == 0 ? 0 : viewPager.getCurrentItem());
        requestLayout();
    }

    public void setCurrentItem(int item) {
        selectedIndex = item;
        // Before a pager is bound this only marks the tab here, while the library throws
        // IllegalStateException.
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(item);
        }
        updateTabs();
        scrollToTab(item);
    }

    private void updateTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == selectedIndex;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            Drawable d = null;
            if (iconAdapter != null) {
                int res = selected ? iconAdapter.getSelectedCompoundDrawable()
                        : iconAdapter.getUnselectedCompoundDrawable();
                if (res != 0) {
                    d = getResources().getDrawable(res);
                    int w = Math.max(d.getIntrinsicWidth(), 0);
                    int h = Math.max(d.getIntrinsicHeight(), 0);
                    if (w <= 0) {
                        w = (int) (24 * getResources().getDisplayMetrics().density);
                    }
                    if (h <= 0) {
                        h = (int) (2 * getResources().getDisplayMetrics().density);
                    }
                    d.setBounds(0, 0, w, h);
                }
                int padRes = iconAdapter.getCompoundDrawablePadding();
                if (padRes != 0) {
                    tab.setCompoundDrawablePadding(getResources().getDimensionPixelSize(padRes));
                }
            }
            int location = iconAdapter == null ? 4 : iconAdapter.getCompoundDrawableLocation();
            tab.setCompoundDrawables(location == 1 ? d : null, location == 2 ? d : null,
                    location == 3 ? d : null, location == 4 ? d : null);
        }
    }

    private void scrollToTab(int index) {
        final View tab = tabLayout.getChildAt(index);
        if (tab == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        updateTabs();
        scrollToTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

}
