package com.jalredor.appstore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.R;
import com.jalredor.appstore.StoreBackend;
import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.home.HomeJobs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The store home as the home page's game entry opens it (route /appstore/main) against the
 * backend replacement: the columns become the tabs; the hot column shows banners, today's pick,
 * its apps and the second row; the ranking puts the three most downloaded on top; the category
 * column lists its types, and a type's "more" opens the see-more list of that type. With no
 * reply and no cached column list, the hot column alone shows and the toast says so.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMainActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = StoreBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static AppMainActivity openFromHome() {
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/main").navigate(RuntimeEnvironment.getApplication());
        return StoreBackend.next(AppMainActivity.class);
    }

    @Test
    public void homePageGameEntranceOpensTheStoreOnAFreshStart() throws Exception {
        HomeJobs.home();
        HomeJobs.showRow(HomeJobs.homeList, 1);
        ((View) HomeJobs.findText(HomeJobs.homeList, "\u6e38\u620f").getParent()).performClick();
        final AppMainActivity activity = HomeJobs.open(HomeJobs.next(HomeJobs.main));
        // the program's start gave the store this run's application
        assertEquals(RuntimeEnvironment.getApplication(), AppStoreInit.getContext());
        assertTrue(StoreBackend.await(() -> activity.viewlist.size() == 4
                && ((GameHotPageView) activity.viewlist.get(0)).gameAppAdapter.getCount() == 6));
        // the pictures still on their way
        HomeJobs.settle();
    }

    @Test
    public void hotColumnShowsBannersTodaysPickAndApps() throws Exception {
        final AppMainActivity activity = openFromHome();
        assertTrue(StoreBackend.await(() -> activity.viewlist.size() == 4 && activity.viewlist.get(0) instanceof GameHotPageView
                && ((GameHotPageView) activity.viewlist.get(0)).gameAppAdapter.getCount() == 6));

        assertEquals("Hot", activity.pager.getAdapter().getPageTitle(0));
        assertEquals("New", activity.pager.getAdapter().getPageTitle(3));
        GameHotPageView hot = (GameHotPageView) activity.viewlist.get(0);
        assertEquals("Star Runner", hot.gameAppAdapter.infos.get(0).getName());
        assertEquals(6, hot.bannerList.size());
        assertEquals(View.VISIBLE, hot.root.findViewById(R.id.rl_home_banner).getVisibility());
        ListView today = (ListView) hot.root.findViewById(R.id.lv_today_recmd);
        assertEquals(1, today.getAdapter().getCount());
        assertEquals("Recommended", ((TextView) hot.root.findViewById(R.id.tv_recmd1)).getText().toString());
        assertEquals(6, ((RecyclerView) hot.root.findViewById(R.id.rcl_hot_remd)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedPullUpLeavesTheHotAppsAsTheyWere() throws Exception {
        // storage mounted, so the hot page's reply is cached
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final AppMainActivity activity = openFromHome();
        assertTrue(StoreBackend.await(() -> activity.viewlist.size() == 4
                && ((GameHotPageView) activity.viewlist.get(0)).gameAppAdapter.getCount() == 6));
        final GameHotPageView hot = (GameHotPageView) activity.viewlist.get(0);
        backend.stop();
        // what a pull-up does
        hot.page++;
        hot.loadApplicationListData();
        assertTrue(StoreBackend.await(() -> hot.page == 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, hot.gameAppAdapter.getCount());
    }

    @Test
    public void rankingAndCategoriesLoadWhenSelectedAndMoreOpensTheType() throws Exception {
        final AppMainActivity activity = openFromHome();
        assertTrue(StoreBackend.await(() -> activity.viewlist.size() == 4));
        tapTab(activity, 1);
        final GameRankPager rank = (GameRankPager) activity.viewlist.get(1);
        assertTrue(StoreBackend.await(() -> rank.rankGameAdapter.getCount() == 3));
        // most downloaded first: the top three go to the podium, the rest to the list
        assertEquals("Sky Map", ((TextView) rank.root.findViewById(R.id.dR)).getText().toString());
        assertEquals("Racing 3D", rank.rankGameAdapter.infos.get(0).getName());

        tapTab(activity, 2);
        final RecyclerView types = findRecycler(activity.viewlist.get(2).root);
        assertTrue(StoreBackend.await(() -> types.getAdapter().getItemCount() == 3));
        RecyclerView.ViewHolder games = types.getAdapter().createViewHolder(types, types.getAdapter().getItemViewType(0));
        types.getAdapter().bindViewHolder(games, 0);
        games.itemView.findViewById(R.id.hg).performClick();

        final AppSeeMoreActivity more = StoreBackend.next(AppSeeMoreActivity.class);
        // The list is added when the first page arrives.
        assertTrue(StoreBackend.await(() -> more.findViewById(R.id.hI) != null
                && StoreBackend.rows((ListView) more.findViewById(R.id.hI)) == 4));
    }

    @Test
    public void withNoReplyAndNoCacheOnlyTheHotColumnShows() throws Exception {
        backend.stop();
        final AppMainActivity activity = openFromHome();
        assertTrue(StoreBackend.await(() -> "读取缓存失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, activity.viewlist.size());
        assertTrue(activity.viewlist.get(0) instanceof GameHotPageView);
    }

    /** A tap on the column's tab. */
    private static void tapTab(AppMainActivity activity, int index) {
        ((ViewGroup) activity.indicator.getChildAt(0)).getChildAt(index).performClick();
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
