/*
 * Opens AppDetailActivity through Route with a details URI and two string extras, then waits on
 * the activity's own fields and views for the backend's reply. The activity the route started is
 * taken from StoreBackend.next. setUp starts a fresh backend for each test and tearDown stops it,
 * so the third test can stop it early to make the load fail. Checks poll through
 * StoreBackend.await because the data comes back asynchronously.
 */
package com.jalredor.appstore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredor.appstore.R;
import com.jalredor.appstore.StoreBackend;
import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * App details as the discover page opens them (route /appstore/details with appId as a string and
 * appname): the app's info and snapshots, and apps of the same type below; an app the server
 * does not know leaves the page in its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = StoreBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void detailsShowInfoSnapshotsAndRelatedApps() throws Exception {
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/details")
                .withString("appId", "1001").withString("appname", "Star Runner")
                .start(RuntimeEnvironment.getApplication());
        final AppDetailActivity activity = StoreBackend.next(AppDetailActivity.class);
        final ListView related = (ListView) activity.findViewById(R.id.hL);
        final RecyclerView snapshots = (RecyclerView) activity.findViewById(R.id.nj);
        // Waits for both the loaded appInfo and three related rows, so the later reads of the text
        // views and both adapters see filled data rather than an empty layout.
        assertTrue(StoreBackend.await(() -> activity.appInfo != null && StoreBackend.rows(related) == 3));

        assertEquals("Star Runner", ((TextView) activity.findViewById(R.id.qY)).getText().toString());
        assertEquals("Run and jump through space.", ((TextView) activity.findViewById(R.id.rs)).getText().toString());
        assertEquals("5.7M", ((TextView) activity.findViewById(R.id.si)).getText().toString());
        assertEquals(3, snapshots.getAdapter().getItemCount());
        // The first related item is read straight from the list's adapter as an AppInfo, not from
        // a laid-out row view.
        assertEquals("Puzzle Cube", ((com.jalredor.appstore.bean.AppInfo) related.getAdapter().getItem(0)).getName());
    }

    @Test
    public void unknownAppShowsTheEmptyState() throws Exception {
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/details")
                .withString("appId", "9999").withString("appname", "Gone").start(RuntimeEnvironment.getApplication());
        final AppDetailActivity activity = StoreBackend.next(AppDetailActivity.class);
        // For an id the backend has no app for, the loading view reaching its empty state is the
        // signal the load has finished, and appInfo stays null.
        assertTrue(StoreBackend.await(() -> activity.loadingView.getState() == LoadingState.STATE_EMPTY));
        assertEquals(null, activity.appInfo);
    }

    @Test
    public void anAppInstalledWhileTheDetailsCouldNotLoadLeavesThePageUp() throws Exception {
        // The backend is stopped before the route starts, so the details request gets no reply and
        // the page settles in its empty state.
        backend.stop();
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/details")
                .withString("appId", "1001").withString("appname", "Star Runner")
                .start(RuntimeEnvironment.getApplication());
        final AppDetailActivity activity = StoreBackend.next(AppDetailActivity.class);
        assertTrue(StoreBackend.await(() -> activity.loadingView.getState() == LoadingState.STATE_EMPTY));
        // A package-added broadcast for an unrelated package arrives while the page shows its
        // empty state. Idling the main looper delivers it before the check that the activity is
        // not finishing.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
