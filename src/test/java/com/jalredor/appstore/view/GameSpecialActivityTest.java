package com.jalredor.appstore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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
 * A game special (/appstore/game/special): its name in the title and its games in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSpecialActivityTest {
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
    public void specialShowsItsNameAndGames() throws Exception {
        server.answer("getSpecial", "{\"name\":\"VR精选\",\"totalCount\":2,\"gameSpecialBeanList\":["
                + StoreServer.app(4, "Four") + "," + StoreServer.app(5, "Five") + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameSpecialActivity.class);
        intent.putExtra("special_id", 5);
        final GameSpecialActivity activity = Robolectric.buildActivity(GameSpecialActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.hJ);
        StoreServer.await(() -> StoreServer.rows(list) == 2);

        assertEquals("VR精选", ((TextView) activity.findViewById(R.id.rb)).getText().toString());
        assertEquals(2, StoreServer.rows(list));
        assertTrue(server.requests.get(0).contains("\"specialId\":5"));
    }
}
