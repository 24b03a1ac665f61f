package com.peldavex.mobile.cibn.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The search engine screen refuses a blank query and opens the result page for a real one. */
@RunWith(RobolectricTestRunner.class)
public class SearchEngineActivityTest {

    @Test
    public void blankQueryIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchEngineActivity.class);
        intent.putExtra("default_search_index", 0);
        SearchEngineActivity activity = Robolectric.buildActivity(SearchEngineActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.fK);
        TextView right = (TextView) activity.findViewById(R.id.Mj);
        String results = SearchEngineActivity.SearchFragmentContract.resultContainerFragmentName;

        input.setText("   ");
        activity.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        ShadowLooper.idleMainLooper();
        assertEquals("取消", right.getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(results));

        input.setText("星际");
        assertEquals("搜索", right.getText().toString());
        activity.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(results));
    }
}
