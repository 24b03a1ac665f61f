/*
 * Wraps a ViewPager that it creates itself, and feeds that pager from one banner list that
 * setBannerData replaces. The private adapter builds each page through the supplied view loader,
 * or through a default loader that does nothing. The auto-advance task reposts itself on the
 * view's handler while looping is set. Attach and detach pause and resume it without clearing that
 * flag.
 */
package com.jalredor.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalredor.viewpager.listener.OnBannerItemClickListener;
import com.jalredor.viewpager.listener.OnDefaultViewLoader;
import com.jalredor.viewpager.modle.BannerInfo;
import com.peldavex.mobile.cibn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner pager that loops: with more than one banner the pager counts a large number of pages
 * and page p shows banner p % size, starting in the middle so it can be swiped both ways.
 * startLoop advances one page every few seconds until stopLoop or detach. Page change listeners
 * get the raw (looped) position; banner clicks get the banner index.
 * The page layout is R.layout.lvp_item (ImageView im or il for the poster, TextView in for the
 * corner mark, ImageView io for the 3D mark).
 */
public class LoopViewPagerContainer extends FrameLayout {
    /**
     * Page count reported for two or more banners; the start page sits near 5000, so roughly 5000
     * swipes each way fit before the pager's ends.
     */
    private static final int LOOP_PAGES = 10000;
    /**
     * Milliseconds between automatic advances, and also the first wait after startLoop or after
     * reattaching.
     */
    private static final long LOOP_DELAY = 4000L;

    private final ViewPager viewPager;
    private final ArrayList<BannerInfo> banners = new ArrayList<>();
    private OnDefaultViewLoader viewLoader;
    private OnBannerItemClickListener clickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final int itemLayout = R.layout.lvp_item;
    private boolean looping;
    private final LoopAdapter adapter = new LoopAdapter();

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once looping is off or fewer than two banners remain, since a
            // pager with one page has nowhere to advance.
            if (!looping || banners.size() < 2) return;
            // Moves one raw page forward with animation; because pages map by modulo, the last
            // banner is followed by the first.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            postDelayed(this, LOOP_DELAY);
        }
    };

    public LoopViewPagerContainer(Context context) {
        this(context, null);
    }

    public LoopViewPagerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopViewPagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registered once, so a listener set or replaced later through setOnPageChangeListener
        // takes effect without re-registering anything on the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null)
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewLoader(OnDefaultViewLoader loader) {
        this.viewLoader = loader;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setBannerData(List<BannerInfo> data) {
        // Refills the same list object in place, because the adapter, the click handler and
        // getBanners all read this instance.
        banners.clear();
        if (data != null) banners.addAll(data);
        // Detaching and reattaching the adapter makes the pager drop its existing pages and build
        // new ones for the new list.
        viewPager.setAdapter(null);
        viewPager.setAdapter(adapter);
        if (banners.size() > 1) {
            int middle = LOOP_PAGES / 2;
            // Starts on a multiple of the banner count so the first page shows banner 0; with 3
            // banners, 5000 % 3 = 2, start 4998, and 4998 % 3 = 0.
            viewPager.setCurrentItem(middle - middle % banners.size(), false);
        }
    }

    public void setBanners(List<BannerInfo> data) {
        setBannerData(data);
    }

    public void setBannerInfos(List<BannerInfo> data) {
        setBannerData(data);
    }

    public ArrayList<BannerInfo> getBanners() {
        return banners;
    }

    /** Index of the banner shown now. */
    public int getCurrentBanner() {
        // An empty list returns 0 to avoid division by zero; with one banner the pager count is 1,
        // so the raw item is already the index.
        return banners.isEmpty() ? 0 : viewPager.getCurrentItem() % banners.size();
    }

    public void startLoop() {
        // Clears any pending run first, so repeated calls keep a single scheduled task instead of
        // stacking faster advances.
        removeCallbacks(loopTask);
        looping = true;
        postDelayed(loopTask, LOOP_DELAY);
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(loopTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only when startLoop was called and stopLoop was not, because detaching removed
        // the callback but left looping set.
        if (looping) {
            removeCallbacks(loopTask);
            postDelayed(loopTask, LOOP_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // With zero or one banner the real size is used, so no looping happens and
            // instantiateItem never takes a modulo by zero.
            return banners.size() > 1 ? LOOP_PAGES : banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % banners.size();
            // Without a loader the page is inflated but left unfilled, since the default bindItem
            // is empty.
            OnDefaultViewLoader loader = viewLoader != null ? viewLoader : new OnDefaultViewLoader() {
            };
            View page = loader.createView(container, itemLayout);
            loader.loadView(page, banners.get(index));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the captured list index rather than the raw position, and reads
                    // clickListener at click time, so a listener set later still applies.
                    if (clickListener != null) clickListener.onBannerClick(index, banners);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every existing page as stale on a data change, so pages are recreated rather
            // than reused with old banner data.
            return POSITION_NONE;
        }
    }
}
