/*
 * Builds a TagFlowLayout with two text tags inside a bare activity and records each select and
 * unselect that the adapter reports. It then clicks tags to check that checked state and reports
 * agree, including a tap that the click listener undoes.
 */
package com.bramerix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tags: a tap is reported first, then toggles the tag; a refused tap (unchecked by the listener) ends unchecked. */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE, application = Application.class)
public class TagFlowLayoutTest {

    @Test
    public void tapTogglesAndRefusedTapStaysUnchecked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is built in code inside a started activity so that its children get a real
        // context.
        final TagFlowLayout flow = new TagFlowLayout(activity);
        final List<String> looks = new ArrayList<>();
        // setAdapter adds one child per item at once; the count of 2 is checked below before any
        // layout pass.
        flow.setAdapter(new TagAdapter<String>(Arrays.asList("a", "b")) {
            @Override
            public View getView(ViewGroup parent, int position, String s) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(s);
                return tv;
            }

            @Override
            public void onSelect(ViewGroup parent, View view, int position) {
                looks.add("+" + position);
            }

            @Override
            public void onUnSelect(ViewGroup parent, View view, int position) {
                looks.add("-" + position);
            }
        });
        // A one-element array, so the anonymous listener can read a flag that the test changes
        // later.
        final boolean[] refuse = {false};
        flow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(ViewGroup parent, View view, int position) {
                if (refuse[0]) {
                    // The refusing listener unchecks the tag itself, then runs the layout's own
                    // checkable and select steps so that the adapter also hears the unselect.
                    TagView tag = (TagView) flow.getChildAt(position);
                    tag.setChecked(false);
                    flow.doSupportCheckable(tag, position);
                    flow.doCustomSelect(tag, position);
                }
            }
        });
        assertEquals(2, flow.getChildCount());
        // Tapping tag 1 twice checks it and then unchecks it, recording "+1" and then "-1".
        flow.getChildAt(1).performClick();
        assertTrue(((TagView) flow.getChildAt(1)).isChecked());
        flow.getChildAt(1).performClick();
        assertFalse(((TagView) flow.getChildAt(1)).isChecked());
        refuse[0] = true;
        // With refuse set, tag 0 gets a select and then the listener's unselect, and it ends
        // unchecked.
        flow.getChildAt(0).performClick();
        assertFalse(((TagView) flow.getChildAt(0)).isChecked());
        // The exact sequence shows that each report belongs to its own tap and that nothing extra
        // fired.
        assertEquals(Arrays.asList("+1", "-1", "+0", "-0"), looks);
    }
}
