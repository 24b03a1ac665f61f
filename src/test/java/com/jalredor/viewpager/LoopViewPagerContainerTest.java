/*
 * Puts a LoopViewPagerContainer inside a FrameLayout 400 pixels high on a Robolectric activity,
 * with a view loader and a click listener that record into the test's fields. setUp runs before
 * each test, so loaded and clicked start fresh for each one. The tests feed banner lists through
 * setBannerData, then check the pager's current item, the banner it maps to, the loop timer and
 * the adapter's page count. The main looper is idled between each step and its assertion so that
 * posted layout and timer work has run.
 */
package com.jalredor.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalredor.viewpager.listener.OnBannerItemClickListener;
import com.jalredor.viewpager.listener.OnDefaultViewLoader;
import com.jalredor.viewpager.modle.BannerInfo;
import com.peldavex.mobile.cibn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The looping banner: page p shows banner p % size, clicks report the banner index, it loops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoopViewPagerContainerTest {

    private Activity activity;
    private LoopViewPagerContainer container;
    /**
     * Titles of the banners the loader was asked to show, in the order it was asked.
     */
    private final ArrayList<String> loaded = new ArrayList<>();
    /**
     * Last position the click listener reported; -1 means no click arrived yet.
     */
    private int clicked = -1;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        container = new LoopViewPagerContainer(activity);
        // The fixed height of 400 gives the container a real size to lay its pages out in.
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
        container.setViewLoader(new OnDefaultViewLoader() {
            @Override
            public void loadView(View view, Object data) {
                // Each page handed to the loader must already hold all three views; a missing one
                // fails the test inside the loader.
                assertNotNull(view.findViewById(R.id.im));
                assertNotNull(view.findViewById(R.id.in));
                assertNotNull(view.findViewById(R.id.io));
                ((ImageView) view.findViewById(R.id.im)).setTag(((BannerInfo) data).image);
                loaded.add(((BannerInfo) data).title);
            }
        });
        container.setOnBannerItemClickListener(new OnBannerItemClickListener() {
            @Override
            public void onBannerClick(int position, ArrayList<BannerInfo> banners) {
                clicked = position;
            }
        });
    }

    private ArrayList<BannerInfo> banners(int n) {
        ArrayList<BannerInfo> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new BannerInfo("http://x/" + i + ".png", "b" + i, 0, i % 2));
        return list;
    }

    @Test
    public void bannerInfoKeepsBothSpellings() {
        // The four-argument constructor fills poster and is3D; the three-argument one leaves is3d
        // at 0.
        BannerInfo info = new BannerInfo("p", "t", 1, 1);
        assertEquals("p", info.poster);
        assertEquals(1, info.is3D);
        assertEquals(0, new BannerInfo("p", "t", 1).is3d);
    }

    @Test
    public void pagesMapToBannersAndClickGivesBannerIndex() {
        container.setBannerData(banners(3));
        shadowOf(Looper.getMainLooper()).idle();
        // Right after setBannerData the pager sits on a page that maps to banner 0.
        assertEquals(0, container.getCurrentBanner());
        assertEquals(true, loaded.contains("b0"));
        // Four pages on with three banners: the start page maps to 0, so the new page maps to (0 +
        // 4) % 3 = 1; false skips the smooth scroll.
        container.getViewPager().setCurrentItem(container.getViewPager().getCurrentItem() + 4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getCurrentBanner());
        View page = null;
        ViewGroup pager = container.getViewPager();
        // The pager's children are scanned for the one whose image view carries banner 1's URL as
        // the tag the loader set.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if ("http://x/1.png".equals(child.findViewById(R.id.im).getTag())) page = child;
        }
        assertNotNull(page);
        page.performClick();
        // The listener gets the banner index 1, not the pager position it was reached at.
        assertEquals(1, clicked);
    }

    @Test
    public void startLoopAdvancesOnePage() {
        container.setBannerData(banners(2));
        container.startLoop();
        int before = container.getViewPager().getCurrentItem();
        // 4100 ms of looper time after startLoop must move the pager exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(before + 1, container.getViewPager().getCurrentItem());
        container.stopLoop();
        // After stopLoop a further 9000 ms leaves the page where it was, so no loop step is still
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals(before + 1, container.getViewPager().getCurrentItem());
    }

    @Test
    public void singleBannerDoesNotLoop() {
        container.setBannerData(banners(1));
        // One banner gives an adapter of one page, so there is nothing to loop through.
        assertEquals(1, container.getViewPager().getAdapter().getCount());
    }
}
