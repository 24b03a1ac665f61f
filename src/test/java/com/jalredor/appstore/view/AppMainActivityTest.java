package com.jalredor.appstore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.R;
import com.jalredor.appstore.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The store home (/appstore/main): the column list from the server becomes the tabs, and the hot
 * column shows its banners and its app list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMainActivityTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        AppStoreInit.getInstance().initialize(RuntimeEnvironment.getApplication());
        server = new StoreServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeShowsColumnsAndHotApps() throws Exception {
        server.answer("getNavigateList", "{\"navigateList\":[{\"id\":72,\"name\":\"精选\"},{\"id\":73,\"name\":\"排行\"}]}");
        server.answer("getGameAppList_4_0", 72, "{\"applicationList\":[" + StoreServer.app(1, "Alpha") + ","
                + StoreServer.app(2, "Beta") + "],\"application\":" + StoreServer.app(3, "Gamma")
                + ",\"recmdList\":[{\"name\":\"Banner\",\"posterfid\":\"" + StoreServer.image("b.png") + "\"}],\"recmdPlace2Name\":\"热门推荐\","
                + "\"recmdList2\":[" + StoreServer.app(31, "R1") + "," + StoreServer.app(32, "R2") + ","
                + StoreServer.app(33, "R3") + "," + StoreServer.app(34, "R4") + "]}");
        server.answer("getGameAppList_4_0", 73, "{\"applicationList\":[]}");

        final AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        StoreServer.await(() -> activity.viewlist.size() == 2 && activity.viewlist.get(0) instanceof GameHotPageView
                && ((GameHotPageView) activity.viewlist.get(0)).gameAppAdapter.getCount() == 2);

        assertEquals(2, activity.viewlist.size());
        assertNotNull(activity.pager.getAdapter());
        assertEquals("精选", activity.pager.getAdapter().getPageTitle(0));
        assertEquals("排行", activity.pager.getAdapter().getPageTitle(1));
        GameHotPageView hot = (GameHotPageView) activity.viewlist.get(0);
        assertEquals(2, hot.gameAppAdapter.getCount());
        assertEquals("Alpha", hot.gameAppAdapter.infos.get(0).getName());
        ListView today = (ListView) hot.root.findViewById(R.id.lv_today_recmd);
        assertEquals(1, today.getAdapter().getCount());
        assertEquals("热门推荐", ((android.widget.TextView) hot.root.findViewById(R.id.tv_recmd1)).getText().toString());
        android.support.v7.widget.RecyclerView recommended =
                (android.support.v7.widget.RecyclerView) hot.root.findViewById(R.id.rcl_hot_remd);
        assertEquals(4, recommended.getAdapter().getItemCount());
    }

    @Test
    public void rankAndCategoryColumnsLoadWhenSelected() throws Exception {
        server.answer("getNavigateList", "{\"navigateList\":[{\"id\":72,\"name\":\"精选\"},{\"id\":73,\"name\":\"排行\"},{\"id\":74,\"name\":\"分类\"}]}");
        server.answer("getGameAppList_4_0", 72, "{\"applicationList\":[" + StoreServer.app(1, "Alpha") + "],\"application\":" + StoreServer.app(3, "Gamma") + "}");
        StringBuilder rank = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            rank.append(i > 1 ? "," : "").append(StoreServer.app(10 + i, "Rank" + i));
        }
        server.answer("getGameAppList_4_0", 73, "{\"applicationList\":[" + rank + "]}");
        server.answer("getGameAppList_4_0", 74, "{\"applicationList1\":[" + StoreServer.app(21, "Classic") + "],\"applicationList2\":["
                + StoreServer.app(22, "Naked3D") + "],\"applicationList3\":[]}");

        final AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        StoreServer.await(() -> activity.viewlist.size() == 3);
        activity.pager.setCurrentItem(1);
        final GameRankPager rankPager = (GameRankPager) activity.viewlist.get(1);
        StoreServer.await(() -> rankPager.rankGameAdapter.getCount() == 2);
        // the first three go to the top banner, the rest to the list
        assertEquals(2, rankPager.rankGameAdapter.getCount());
        assertEquals("Rank4", rankPager.rankGameAdapter.infos.get(0).getName());
        assertEquals("Rank1", ((android.widget.TextView) rankPager.root.findViewById(R.id.dR)).getText().toString());

        activity.pager.setCurrentItem(2);
        final android.support.v7.widget.RecyclerView categories = findRecycler(activity.viewlist.get(2).root);
        StoreServer.await(() -> categories.getAdapter().getItemCount() == 3);
        assertEquals(3, categories.getAdapter().getItemCount());
    }

    private static android.support.v7.widget.RecyclerView findRecycler(android.view.View view) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.support.v7.widget.RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
