/*
 * Opens GameSpecialActivity through Route with special_id as an int extra, against a backend
 * started before each test and stopped after it. The first test waits for four rows before reading
 * the title. The second builds the activity itself from the route's started intent so it can drive
 * the lifecycle. It then counts AppDownloadHelper's listeners field, read by reflection.
 */
package com.jalredor.appstore.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.jalredor.appstore.R;
import com.jalredor.appstore.StoreBackend;
import com.jalredor.route.Route;
import com.jalredor.video.download.downHelper.AppDownloadHelper;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A game special as the discover page opens it (route /appstore/game/special with special_id as an
 * int): its name in the title and its games in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSpecialActivityTest {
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
    public void specialShowsItsNameAndGames() throws Exception {
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/game/special")
                .withInt("special_id", 1101).start(RuntimeEnvironment.getApplication());
        final GameSpecialActivity activity = StoreBackend.next(GameSpecialActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.hJ);
        // Rows appear only after the backend replies, so the title is checked once the four rows
        // are there.
        assertTrue(StoreBackend.await(() -> StoreBackend.rows(list) == 4));

        assertEquals("Games for the weekend", ((TextView) activity.findViewById(R.id.rb)).getText().toString());
    }

    @Test
    public void aClosedSpecialLeavesNoListenerOnTheDownloadHelper() throws Exception {
        // The field is read once. Because the same list object is checked later, additions and
        // removals by the activity show up in its size.
        List<?> listeners = ReflectionHelpers.getField(AppDownloadHelper.getInstance(), "listeners");
        int before = listeners.size();
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/game/special")
                .withInt("special_id", 1101).start(RuntimeEnvironment.getApplication());
        // Instead of StoreBackend.next, the route's intent is taken from the application's started
        // activities and built with Robolectric. This gives the test an ActivityController to
        // pause, stop and destroy.
        ActivityController<GameSpecialActivity> special = Robolectric.buildActivity(GameSpecialActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        final ListView list = (ListView) special.get().findViewById(R.id.hJ);
        assertTrue(StoreBackend.await(() -> StoreBackend.rows(list) == 4));
        // While the special is open, exactly one listener has been added.
        assertEquals(before + 1, listeners.size());

        // Running the full teardown sequence must remove that listener again, leaving the count
        // where it began.
        special.pause().stop().destroy();
        assertEquals(before, listeners.size());
    }
}
