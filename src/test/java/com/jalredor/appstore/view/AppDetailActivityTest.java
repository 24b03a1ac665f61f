package com.jalredor.appstore.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
 * App details (/appstore/details): the app's info and snapshots, and its related apps below.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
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
    public void detailsShowInfoSnapshotsAndRelatedApps() throws Exception {
        server.answer("getApplication_4_0", StoreServer.app(7, "Seven"));
        server.answer("getYouLike", "{\"appArray\":[" + StoreServer.app(8, "Eight") + "," + StoreServer.app(9, "Nine") + "]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class);
        intent.putExtra("appId", "7");
        intent.putExtra("appname", "Seven");
        final AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        final ListView related = (ListView) activity.findViewById(R.id.hL);
        final RecyclerView snapshots = (RecyclerView) activity.findViewById(R.id.nj);
        StoreServer.await(() -> StoreServer.rows(related) == 2
                && snapshots.getAdapter().getItemCount() == 2);

        assertEquals("Seven", ((TextView) activity.findViewById(R.id.qY)).getText().toString());
        assertEquals("12MB", ((TextView) activity.findViewById(R.id.si)).getText().toString());
        assertEquals(2, snapshots.getAdapter().getItemCount());
        assertEquals(2, StoreServer.rows(related));
        assertEquals(true, server.requests.get(0).contains("\"appId\":\"7\"") || server.requests.get(1).contains("\"appId\":\"7\""));
    }
}
