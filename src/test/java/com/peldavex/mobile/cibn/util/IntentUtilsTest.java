/*
 * Checks the IntentUtils start helpers with Robolectric. Each call starts Target from a built
 * activity, and the test reads the recorded intent and its extras. In the list cases, Target is
 * then built from that intent and the lists are read back through the getters, as the receiving
 * side would read them.
 */
package com.peldavex.mobile.cibn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Screens open each other with their extras, and the receiving side reads the lists back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntentUtilsTest {

    /**
     * An empty destination screen; it is public and static so Robolectric can create it by
     * reflection, both as an intent component and when built from a sent intent.
     */
    public static class Target extends Activity {
    }

    @Test
    public void startWithFinishClosesCaller() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing true finishes the calling activity after the target is started; passing false,
        // below, leaves the caller running.
        IntentUtils.startActivity(from, Target.class, true);
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(Target.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.startActivity(other, Target.class, false);
        assertFalse(other.isFinishing());
    }

    @Test
    public void extrasArriveUnderTheirKeys() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The overloads pick the extra type from the value: an int is read with getIntExtra, a
        // long with getLongExtra.
        IntentUtils.startActivity(from, Target.class, "subjectId", 7);
        assertEquals(7, Shadows.shadowOf(from).getNextStartedActivity().getIntExtra("subjectId", 0));
        IntentUtils.startActivity(from, Target.class, "id", 9L);
        assertEquals(9L, Shadows.shadowOf(from).getNextStartedActivity().getLongExtra("id", 0));
        IntentUtils.startActivityWithExtra(from, Target.class, "from_where", "usercenter");
        assertEquals("usercenter", Shadows.shadowOf(from).getNextStartedActivity().getStringExtra("from_where"));
        // Keys and values pair by index, the first key with the first value.
        IntentUtils.startActivity(from, Target.class, new String[]{"HTMLLINK", "TITLENAME"}, new String[]{"http://x", "t"});
        Intent html = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals("http://x", html.getStringExtra("HTMLLINK"));
        assertEquals("t", html.getStringExtra("TITLENAME"));
        // Puts true under the first key and the last argument, as a serializable extra, under the
        // second key.
        IntentUtils.startActivityWithBean(from, Target.class, "isLocal", "VIDEO_MSG_LIST", "bean");
        Intent play = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("isLocal", false));
        assertEquals("bean", play.getSerializableExtra("VIDEO_MSG_LIST"));
    }

    @Test
    public void listsRoundTrip() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ids = Arrays.asList("12", "13");
        IntentUtils.startActivity(from, Target.class, "SPECIAL_CONTENT_MSG", ids);
        Intent sent = Shadows.shadowOf(from).getNextStartedActivity();
        // The target is built from the sent intent so that the getter reads it the way the
        // receiving screen would.
        Target target = Robolectric.buildActivity(Target.class, sent).setup().get();
        assertEquals(ids, IntentUtils.getStringListExtra(target, "SPECIAL_CONTENT_MSG"));

        ArrayList<Integer> vids = new ArrayList<>(Arrays.asList(5));
        IntentUtils.startActivityWithList(from, Target.class, "DETAIL_MSG", vids, false);
        Target detail = Robolectric.buildActivity(Target.class, Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(Integer.valueOf(5), IntentUtils.getIntegerArrayListExtra(detail, "DETAIL_MSG").get(0));
        // target was started with a different key, so asking it for DETAIL_MSG gives null.
        assertEquals(null, IntentUtils.getIntegerListExtra(target, "DETAIL_MSG"));
    }
}
