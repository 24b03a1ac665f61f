/*
 * Drives the search screen in Robolectric against a test backend that each test starts and stops.
 * Helpers open the screen through the app's router, pull fragments out of tagged container
 * fragments, and strip list adapters down to their data rows. waitFor polls while running the main
 * looper, because replies from the backend arrive asynchronously. Tests type into the search field
 * and fire the editor action directly. They then check result rows, row recycling, the store tab
 * after the screen is recreated, and the search history across three visits.
 */
package com.peldavex.mobile.cibn.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredor.appstore.search.fragment.AppStoreSearchResultFragment;
import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.SearchResultList;
import com.peldavex.mobile.cibn.fragment.SearchFragment;
import com.peldavex.mobile.cibn.fragment.SearchResultFragment;
import com.peldavex.mobile.cibn.fragment.SearchSuggestFragment;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import backend.BackendServer;
import backend.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Search as the home page's search entry opens it (route .../search/engine, video index) against
 * the backend replacement: hot keywords, suggestions while typing, an empty query refused, results,
 * the history kept for the next visit and deleted with "clear all".
 */
@RunWith(RobolectricTestRunner.class)
public class SearchEngineActivityTest {

    /**
     * Assigned in setUp and stopped in tearDown, which JUnit runs even after a failed test. The
     * play-count test changes the catalogue before searching so that the reply already carries the
     * change.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The condition is checked before each pause, so the method returns at once when it is already
     * true. Otherwise it sleeps 50 ms and drains the main looper up to 100 times, about five
     * seconds in all, so posted UI work and delivered replies get to run. A final check fails the
     * test with the given message.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private SearchEngineActivity openFromHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The route request only starts an intent from the application context. Robolectric
        // records that intent instead of launching it, and the recorded intent is then used to
        // build the activity through setup, which creates, starts and resumes it.
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/search/engine")
                .withInt("default_search_index", 0).navigate(app);
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SearchEngineActivity.class, next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T child(Activity activity, String containerTag, Class<T> type) {
        // The container must already be attached under that tag, because its child fragment
        // manager is read directly. The first child of the requested type is returned, or null
        // when none matches.
        Fragment container = ((SearchEngineActivity) activity).getSupportFragmentManager().findFragmentByTag(containerTag);
        for (Fragment f : container.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    private static SearchFragment home(SearchEngineActivity activity) {
        return child(activity, SearchEngineActivity.SearchFragmentContract.containerFragmentName, SearchFragment.class);
    }

    private static ViewGroup historyChips(SearchEngineActivity activity) {
        // The history checks count and read the children of this view.
        return (ViewGroup) home(activity).getView().findViewById(R.id.gy);
    }

    /** The rows of a list without its header and footer views. */
    private static ListAdapter rows(ListView list) {
        // Unwrapping makes positions and counts refer to data rows only, so position 0 is the
        // first result and not a header.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static ListView resultList(SearchEngineActivity activity) {
        SearchResultFragment r = child(activity, SearchEngineActivity.SearchFragmentContract.resultContainerFragmentName,
                SearchResultFragment.class);
        // Returns null until the result fragment exists and has built its view, which lets waitFor
        // poll it.
        return r == null || r.getView() == null ? null : (ListView) r.getView().findViewById(R.id.sC);
    }

    private SearchEngineActivity search(String keyword) {
        SearchEngineActivity activity = openFromHome();
        EditText input = (EditText) activity.findViewById(R.id.fK);
        input.setText(keyword);
        // Calls the editor action handler as the keyboard would, with no key event. It returns
        // before any results arrive, so callers must wait for them.
        activity.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        return activity;
    }

    @Test
    public void recycledResultRowOpensTheDetailsOfItsVideo() throws Exception {
        SearchEngineActivity activity = search("adventure");
        // The backend returns five rows for this keyword; row 1 belongs to video 102, as the
        // play-count test's catalogue change shows.
        waitFor("results shown", () -> resultList(activity) != null && rows(resultList(activity)).getCount() == 5);
        ListView list = resultList(activity);
        // The list binds a row it scrolled away to the next video.
        View row = rows(list).getView(1, rows(list).getView(0, null, list), list);
        // Clicking inside the recycled row must open the details of the video now bound to it,
        // 102, and not the video at position 0.
        row.findViewById(R.id.BK).performClick();
        Intent details = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(102, details.getIntExtra("bundle_req_id", 0));
    }

    @Test
    public void aResultRowShowsItsOwnPlayCountInTensOfThousands() throws Exception {
        // Set before the search so the reply carries the new count: 25300 / 10000 = 2.53, which
        // the row shows as 2.5 with the unit suffix.
        backend.catalogue.video(102).playtimes = 25300;
        SearchEngineActivity activity = search("adventure");
        waitFor("results shown", () -> resultList(activity) != null && rows(resultList(activity)).getCount() == 5);
        ListView list = resultList(activity);
        // A fresh row with no recycled view keeps the number formatting apart from view reuse.
        View row = rows(list).getView(1, null, list);
        assertEquals("2.5万次", ((TextView) row.findViewById(R.id.Mf)).getText().toString());
    }

    @Test
    public void recycledResultRowShowsNoAttributesOfTheVideoBefore() throws Exception {
        SearchEngineActivity activity = search("adventure");
        waitFor("results shown", () -> resultList(activity) != null && rows(resultList(activity)).getCount() == 5);
        ListView list = resultList(activity);
        ((SearchResultList.SearchResultInfoBean) rows(list).getItem(1)).attrs = new ArrayList<>();
        // The item at position 1 has been given an empty attribute list and is drawn into row 0's
        // view, so the attribute view must be hidden rather than keep row 0's values.
        View row = rows(list).getView(1, rows(list).getView(0, null, list), list);
        assertEquals(View.GONE, row.findViewById(R.id.Mg).getVisibility());
    }

    @Test
    public void resultsComeBackAfterTheScreenIsRecreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity is built with its controller kept in hand, unlike openFromHome, so the test
        // can recreate it as a configuration change would.
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/search/engine")
                .withInt("default_search_index", 0).navigate(app);
        org.robolectric.android.controller.ActivityController<SearchEngineActivity> controller =
                Robolectric.buildActivity(SearchEngineActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        EditText input = (EditText) controller.get().findViewById(R.id.fK);
        input.setText("star");
        controller.get().onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        waitFor("results shown", () -> resultList(controller.get()) != null);
        // After recreate, controller.get() returns the new activity instance, and the earlier
        // instance must not be used.
        controller.recreate();
        // The rebuilt result pages switch to the store tab, which turns the screen's swipe-back off.
        SearchEngineActivity activity = controller.get();
        // The tab is clicked inside the restored result container, which shows that the container
        // and its view survived recreation.
        activity.getSupportFragmentManager().findFragmentByTag(SearchEngineActivity.SearchFragmentContract
                .resultContainerFragmentName).getView().findViewById(R.id.rw).performClick();
        waitFor("apps shown", () -> {
            AppStoreSearchResultFragment apps = child(activity, SearchEngineActivity.SearchFragmentContract
                    .resultContainerFragmentName, AppStoreSearchResultFragment.class);
            return apps != null && apps.getView() != null
                    && rows((ListView) apps.getView().findViewById(com.jalredor.appstore.R.id.hM)).getCount() == 2;
        });
        // Two app rows must be shown first, so the swipe state is read only after the store tab
        // has loaded.
        assertTrue(!activity.isEnableSwipe());
    }

    @Test
    public void storeTabShowsEachFoundAppInItsOwnRow() throws Exception {
        SearchEngineActivity activity = search("star");
        waitFor("results shown", () -> resultList(activity) != null);
        // Here the tab is found from the activity's view, after a normal search with no
        // recreation.
        activity.findViewById(R.id.rw).performClick();
        // runs what the click posted (ButterKnife takes clicks again only after it)
        ShadowLooper.idleMainLooper();
        waitFor("apps shown", () -> {
            AppStoreSearchResultFragment apps = child(activity, SearchEngineActivity.SearchFragmentContract
                    .resultContainerFragmentName, AppStoreSearchResultFragment.class);
            return apps != null && apps.getView() != null
                    && rows((ListView) apps.getView().findViewById(com.jalredor.appstore.R.id.hM)).getCount() == 2;
        });
        ListView list = (ListView) child(activity, SearchEngineActivity.SearchFragmentContract.resultContainerFragmentName,
                AppStoreSearchResultFragment.class).getView().findViewById(com.jalredor.appstore.R.id.hM);
        // Position 1 is drawn into the view made for position 0, so the text checks prove that the
        // row takes the second app's name and description rather than keeping the first app's.
        View row = rows(list).getView(1, rows(list).getView(0, null, list), list);
        assertEquals("Sky Map", ((TextView) row.findViewById(com.jalredor.appstore.R.id.av)).getText().toString());
        assertEquals("Names the stars above you.",
                ((TextView) row.findViewById(com.jalredor.appstore.R.id.V)).getText().toString());
    }

    @Test
    public void searchFromTheHomeEntryKeepsAndClearsHistory() throws Exception {
        SearchEngineActivity activity = openFromHome();
        // The hot keyword list is filled from the backend after the screen opens; four entries are
        // expected, with "Ocean" first.
        waitFor("hot keywords shown", () -> home(activity) != null && home(activity).getView() != null
                && ((ListView) home(activity).getView().findViewById(R.id.sk)).getAdapter().getCount() == 4);
        ListView hot = (ListView) home(activity).getView().findViewById(R.id.sk);
        assertEquals("Ocean", hot.getAdapter().getItem(0));

        EditText input = (EditText) activity.findViewById(R.id.fK);
        TextView right = (TextView) activity.findViewById(R.id.Mj);
        String results = SearchEngineActivity.SearchFragmentContract.resultContainerFragmentName;
        // A query of spaces only is refused: the right-hand text stays on its cancel label and no
        // result container fragment is added.
        input.setText("   ");
        activity.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        assertEquals("取消", right.getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(results));

        // Setting the text alone, without the search action, brings up suggestions, and the
        // suggestion fragment is looked up by its tag.
        input.setText("mountain");
        SearchSuggestFragment suggest = (SearchSuggestFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SearchEngineActivity.SearchFragmentContract.suggestFragmentName);
        ListView suggestions = (ListView) suggest.getView().findViewById(R.id.sD);
        waitFor("suggestions shown", () -> suggestions.getAdapter().getCount() > 0);
        assertEquals("Mountain Road", ((TextView) suggestions.getAdapter().getView(0, null, suggestions)
                .findViewById(R.id.Mk)).getText().toString());

        // Searching the same text gives one result, whose title matches the first suggestion.
        activity.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        waitFor("results shown", () -> resultList(activity) != null && rows(resultList(activity)).getCount() == 1);
        assertEquals("Mountain Road", ((TextView) rows(resultList(activity)).getView(0, null, resultList(activity))
                .findViewById(R.id.Mp)).getText().toString());
        // Finishing ends this visit, so the next openFromHome builds a new activity that must load
        // the history again.
        activity.finish();

        // The next visit shows the search in the history; "clear all" deletes it on the server too.
        SearchEngineActivity again = openFromHome();
        waitFor("history kept", () -> home(again) != null && home(again).getView() != null
                && historyChips(again).getChildCount() == 1);
        // The history entry holds the typed query "mountain", not the result title.
        assertEquals("mountain", ((TextView) historyChips(again).getChildAt(0).findViewById(R.id.Ln)).getText().toString());
        // Clicking R.id.Dc empties the history in this visit.
        home(again).getView().findViewById(R.id.Dc).performClick();
        waitFor("history cleared", () -> historyChips(again).getChildCount() == 0);
        again.finish();

        // A third visit waits for the hot keywords and then expects no history, so the clear held
        // beyond the screen that performed it.
        SearchEngineActivity third = openFromHome();
        waitFor("hot keywords shown", () -> home(third) != null && home(third).getView() != null
                && ((ListView) home(third).getView().findViewById(R.id.sk)).getAdapter().getCount() == 4);
        assertEquals(0, historyChips(third).getChildCount());
    }
}
