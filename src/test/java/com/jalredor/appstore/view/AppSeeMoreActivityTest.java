package com.jalredor.appstore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
 * The see-more list of one game type: its apps fill the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSeeMoreActivityTest {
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
    public void seeMoreListsTheTypesApps() throws Exception {
        server.answer("getGameAppByType", "{\"totalCount\":3,\"applicationList\":[" + StoreServer.app(1, "A") + ","
                + StoreServer.app(2, "B") + "," + StoreServer.app(3, "C") + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppSeeMoreActivity.class);
        intent.putExtra("game_type_id", 2);
        final AppSeeMoreActivity activity = Robolectric.buildActivity(AppSeeMoreActivity.class, intent).setup().get();
        StoreServer.await(() -> activity.findViewById(R.id.hI) != null
                && StoreServer.rows((ListView) activity.findViewById(R.id.hI)) == 3);

        ListView list = (ListView) activity.findViewById(R.id.hI);
        assertEquals(3, StoreServer.rows(list));
        assertTrue(server.requests.get(0).contains("\"gametype\":2"));
    }
}
