package com.jalredor.appstore.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.R;
import com.jalredor.appstore.StoreServer;
import com.peldavex.mobile.cibn.custom.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Store search: the start page shows the hot keywords and the history, typing shows suggestions,
 * and a submitted keyword shows the results with their count.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoreSearchActivityTest {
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
    public void hotWordsHistoryAndResults() throws Exception {
        server.answer("getHotKeywordsList", "{\"totalCount\":3,\"hotKeywordsList\":[\"赛车\",\"VR\",\"射击\"]}");
        server.answer("user/getSearchHistoryList", "{\"totalCount\":1,\"searchHistoryList\":[{\"id\":4,\"keywords\":\"跑酷\"}]}");
        server.answer("getSuggestList", "{\"totalCount\":2,\"suggestList\":[{\"id\":1,\"name\":\"赛车\",\"hits\":9},{\"id\":2,\"name\":\"赛艇\",\"hits\":3}]}");
        server.answer("search", "{\"page\":0,\"size\":20,\"totalCount\":2,\"resultList\":["
                + StoreServer.app(1, "Racer") + "," + StoreServer.app(2, "Racer 2") + "]}");

        final AppStoreSearchActivity activity = Robolectric.buildActivity(AppStoreSearchActivity.class).setup().get();
        final ListView hot = (ListView) activity.findViewById(R.id.aL);
        final FlowLayout history = (FlowLayout) activity.findViewById(R.id.aK);
        StoreServer.await(() -> StoreServer.rows(hot) == 3 && history.getChildCount() == 1);
        assertEquals(3, StoreServer.rows(hot));
        assertEquals("跑酷", ((TextView) history.getChildAt(0).findViewById(R.id.ba)).getText().toString());

        ((android.widget.EditText) activity.findViewById(R.id.search_input)).setText("赛");
        StoreServer.await(() -> activity.findViewById(R.id.hN) != null
                && StoreServer.rows((ListView) activity.findViewById(R.id.hN)) == 2);
        assertEquals(2, StoreServer.rows((ListView) activity.findViewById(R.id.hN)));

        activity.onQueryTextSubmit("赛车");
        StoreServer.await(() -> activity.findViewById(R.id.hM) != null
                && StoreServer.rows((ListView) activity.findViewById(R.id.hM)) == 2);
        ListView resultList = (ListView) activity.findViewById(R.id.hM);
        assertEquals(2, StoreServer.rows(resultList));
        assertEquals("搜索结果2个", ((TextView) activity.findViewById(R.id.bb)).getText().toString());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("search ") && r.contains("赛车")));
    }
}
