/*
 * Provides the steps that app-level tests share: go from the welcome screen into the main
 * activity, poll until a condition holds, collect or find texts in a view tree, and tap. Waiting
 * pairs a real sleep with main-looper idling, so work finished on other threads can post back and
 * then run. home() stores the main activity and the home list in public static fields, which later
 * steps read, so it must be called before they are used.
 */
package com.peldavex.mobile.cibn.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavex.mobile.cibn.activity.MainUIActivity;
import com.peldavex.mobile.cibn.activity.WelcomeActivity;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


/** The steps the home part's and cibn-core's job tests take: start the app, wait, find and tap. */
public final class HomeJobs {

    /**
     * Holds static helpers only, so it has no instances.
     */
    private HomeJobs() {
    }

    /**
     * A check that await polls; callers pass it as a lambda.
     */
    public interface Cond {
        boolean ok();
    }

    /**
     * Runs at most 100 rounds of a 50 ms sleep plus 50 ms of looper time, about 5 s; it returns
     * quietly on timeout, so callers assert afterwards, as awaitText does.
     */
    public static void await(Cond cond) throws InterruptedException {
        for (int i = 0; i < 100 && !cond.ok(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets the replies still on their way reach the main thread (a test's end drops them). */
    public static void settle() throws InterruptedException {
        // Always runs all 20 rounds, about 1 s real and 1 s of looper time, whatever state the app
        // is in.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull("nothing was opened", intent);
        // The class is taken from the intent's component; a mismatch with T shows up as a
        // ClassCastException at the caller's assignment.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The activity is built with the intent, so it sees that intent's extras.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static Intent next(Activity from) {
        // Takes the next activity start the shadow recorded from this activity; it is null when
        // there is none, which open rejects.
        return shadowOf(from).getNextStartedActivity();
    }

    public static MainUIActivity startApp() throws Exception {
        // A new process: the home opens on its first tab.
        HomeFragment.position = 0;
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Two seconds of looper time let the welcome screen's delayed start of the next screen
        // run.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Opens whatever the welcome screen started.
        return open(next(welcome));
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first, returns the first exact match and ignores visibility, unlike texts().
     */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static MainFragment mainFragment(MainUIActivity main) {
        // The home fragment's pager holds the main fragment at page 0.
        return (MainFragment) ((android.support.v4.app.FragmentPagerAdapter) main.homeFragment.viewPager
                .getAdapter()).getItem(0);
    }

    /** Scrolls the list to position, so that row's views exist. */
    public static void showRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling runs the layout that the scroll requested, which creates that row's views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until text shows on the activity's screen (at most 5 s). */
    public static View awaitText(Activity activity, String text) throws InterruptedException {
        final View root = activity.getWindow().getDecorView();
        // The whole decor view is searched again on each poll.
        await(() -> texts(root).contains(text));
        // On timeout the failure lists every visible text that was found.
        assertTrue(text + " not in " + texts(root), texts(root).contains(text));
        return findText(root, text);
    }

    /** Taps the nearest view from v up that listens to taps. */
    public static void tap(View v) {
        // Walks up the parents until one has a click listener, then taps that view.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Taps the view id in the row (the nearest ancestor holding it) of v. */
    public static void tap(View v, int id) {
        // Walks up until the subtree holds the id, then taps the first match in that subtree.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(id).performClick();
    }

    /**
     * Set by home() and read by later test steps.
     */
    public static MainUIActivity main;
    public static RecyclerView homeList;

    public static MainUIActivity home() throws Exception {
        main = startApp();
        // Waits until the main fragment has created its refresh view.
        await(() -> mainFragment(main).refresh_pv_main != null);
        homeList = mainFragment(main).refresh_pv_main.getRefreshableView();
        // Waits until the home list has at least one row.
        await(() -> homeList.getAdapter().getItemCount() > 0);
        return main;
    }
}
