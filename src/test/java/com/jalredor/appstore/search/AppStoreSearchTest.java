/*
 * Drives store search end to end against the test backend. It opens the store through Route, taps
 * the store's search button, and waits on the main looper for three things: the hot keyword list,
 * the suggestion list after typing, and the result list and count after a search. It then finishes
 * that screen, opens search again the same way, and checks that the keyword now shows in the
 * history. Each step waits through StoreBackend.await because the lists fill from HTTP replies,
 * and fragments are found by their container tags.
 */
package com.jalredor.appstore.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredor.appstore.R;
import com.jalredor.appstore.StoreBackend;
import com.jalredor.appstore.search.fragment.AppStoreSearchFragment;
import com.jalredor.appstore.search.fragment.AppStoreSearchResultFragment;
import com.jalredor.appstore.view.AppMainActivity;
import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.custom.FlowLayout;
import com.peldavex.mobile.cibn.search.SearchEngineActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Store search as the store's search button opens it (the search screen on its app store index):
 * hot keywords, suggestions while typing, results with their count, and the keyword kept in the
 * history for the next visit.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoreSearchTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test, stopped in tearDown afterwards.
        backend = StoreBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static SearchEngineActivity openFromStore() {
        // Navigating only records the started intent. StoreBackend.next checks its class and
        // builds that activity, and the same holds for the screen the search button starts.
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/main").navigate(RuntimeEnvironment.getApplication());
        AppMainActivity store = StoreBackend.next(AppMainActivity.class);
        store.findViewById(R.id.aS).performClick();
        return StoreBackend.next(SearchEngineActivity.class);
    }

    /**
     * Returns the first child fragment of the given type whose view already exists in the
     * container found by tag. It returns null while the container or the view is missing, so await
     * keeps polling.
     */
    private static <T extends Fragment> T child(SearchEngineActivity activity, String tag, Class<T> type) {
        Fragment container = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (container != null) {
            for (Fragment f : container.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    return type.cast(f);
                }
            }
        }
        return null;
    }

    private static AppStoreSearchFragment home(SearchEngineActivity activity) {
        return child(activity, SearchEngineActivity.SearchFragmentContract.containerFragmentName, AppStoreSearchFragment.class);
    }

    @Test
    public void hotWordsSuggestionsResultsAndHistory() throws Exception {
        final SearchEngineActivity activity = openFromStore();
        // The test expects six hot keyword rows from the backend before typing starts.
        assertTrue(StoreBackend.await(() -> home(activity) != null
                && StoreBackend.rows((ListView) home(activity).getView().findViewById(R.id.aL)) == 6));

        EditText input = (EditText) activity.findViewById(com.peldavex.mobile.cibn.R.id.fK);
        input.setText("star");
        // The suggestion fragment is looked up only once; its view may appear later, so the
        // condition checks it on every poll.
        final Fragment suggest = activity.getSupportFragmentManager()
                .findFragmentByTag(SearchEngineActivity.SearchFragmentContract.appStoreSuggestFragmentName);
        // "Star Runner" by name, "Sky Map" by its description ("Names the stars above you.")
        assertTrue(StoreBackend.await(() -> suggest.getView() != null
                && StoreBackend.rows((ListView) suggest.getView().findViewById(R.id.hN)) == 2));

        // Calls the editor action the way the keyboard's search key would, with no key event.
        activity.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        String results = SearchEngineActivity.SearchFragmentContract.resultContainerFragmentName;
        assertTrue(StoreBackend.await(() -> child(activity, results, AppStoreSearchResultFragment.class) != null
                && StoreBackend.rows((ListView) child(activity, results, AppStoreSearchResultFragment.class)
                .getView().findViewById(R.id.hM)) == 2));
        // The count heading has to agree with the two result rows.
        assertEquals("搜索结果2个", ((TextView) child(activity, results, AppStoreSearchResultFragment.class)
                .getView().findViewById(R.id.bb)).getText().toString());
        // Finished so that the second visit is a new activity, and the history it shows has to
        // outlive this one.
        activity.finish();

        final SearchEngineActivity again = openFromStore();
        assertTrue(StoreBackend.await(() -> home(again) != null
                && ((FlowLayout) home(again).getView().findViewById(R.id.aK)).getChildCount() == 1));
        // The history holds only the searched keyword, shown in the item's R.id.ba text.
        FlowLayout history = (FlowLayout) home(again).getView().findViewById(R.id.aK);
        assertEquals("star", ((TextView) history.getChildAt(0).findViewById(R.id.ba)).getText().toString());
    }
}
