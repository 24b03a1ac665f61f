package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.peldavex.mobile.cibn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The search screen refuses a blank query and shows results for a real one. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void blankQueryStartsNoSearch() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.fK);

        input.setText("   ");
        assertTrue(activity.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null));
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("searchResultFragment"));

        input.setText("星际");
        activity.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("searchResultFragment"));
    }
}
