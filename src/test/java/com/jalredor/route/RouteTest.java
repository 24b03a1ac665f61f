package com.jalredor.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PatternMatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Route resolves a URI through the activities' intent filters and passes the request's extras. */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE, application = Application.class)
public class RouteTest {

    /**
     * An empty subclass is enough as the target, since only its class name is checked.
     */
    public static class DetailsActivity extends Activity {
    }

    private Activity from;

    @Before
    public void setUp() throws Exception {
        // A started activity serves as the context navigate launches from, so started intents can
        // be read off its shadow.
        from = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName target = new ComponentName(from.getPackageName(), DetailsActivity.class.getName());
        shadowOf(from.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("dongfangshijie");
        filter.addDataAuthority("www.3dov.cn", null);
        // With PATTERN_PREFIX, any path beginning with /video/details/ matches; the URI in the
        // first test uses exactly that prefix.
        filter.addDataPath("/video/details/", PatternMatcher.PATTERN_PREFIX);
        shadowOf(from.getPackageManager()).addIntentFilterForActivity(target, filter);
    }

    @Test
    public void routeWithExtrasOpensItsActivity() {
        boolean opened = Route.getInstance()
                .createRequest("dongfangshijie://www.3dov.cn/video/details/")
                .withInt("bundle_req_id", 7)
                .withString("title", "x")
                .navigate(from);

        assertTrue(opened);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), started.getComponent().getClassName());
        // The int and string extras set on the request must arrive on the started intent. The
        // default of 0 would expose a missing int extra.
        assertEquals(7, started.getIntExtra("bundle_req_id", 0));
        assertEquals("x", started.getStringExtra("title"));
    }

    @Test
    public void unknownUriOpensNothing() {
        final List<String> results = new ArrayList<>();
        // results::add collects what navigate reports, and the first entry must be
        // RESULT_NOT_FOUND.
        boolean opened = Route.getInstance()
                .createRequest("dongfangshijie://www.3dov.cn/no/such/screen")
                .navigate(from, results::add);

        assertFalse(opened);
        // An empty URI string also opens nothing and returns false.
        assertFalse(Route.getInstance().createRequest("").navigate(from));
        assertNull(shadowOf(from).getNextStartedActivity());
        assertEquals(Route.RESULT_NOT_FOUND, results.get(0));
    }
}
