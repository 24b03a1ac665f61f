/*
 * Builds a LoadMoreListView of three rows whose load-more listener counts its calls in a
 * one-element array, then drives it through the footer state calls and through touch events under
 * Robolectric. The footer test looks the three footer views up by id through the list and checks
 * which one is visible after each state call. The drag and tap tests first make the list the
 * activity's content and idle the main looper, so a layout pass has placed the rows and the footer
 * before any touch is dispatched.
 */
package com.peldavex.mobile.cibn.common.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.peldavex.mobile.cibn.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The load-more list's footer: loading, retry (tap reloads) and no-more, and a tap on it is no row
 * tap; a drag to the bottom loads more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreListViewTest {

    @Test
    public void footerStatesAndRetry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener, which may only capture effectively
        // final locals, report how often it ran; it starts at 0.
        final int[] loads = {0};
        LoadMoreListView list = listOfThree(activity, loads);
        // The footer views are found through the list itself, so the footer is already part of the
        // list's hierarchy before the list is shown anywhere.
        View loading = list.findViewById(R.id.ak);
        View retry = list.findViewById(R.id.al);
        View noMore = list.findViewById(R.id.am);
        assertNotNull(loading);

        list.showLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
        // In the loading state a click on the retry view must not start a load, so the count stays
        // 0.
        retry.performClick();
        assertEquals(0, loads[0]);

        list.showRetry();
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        // Once retry is showing, the same click calls the listener exactly once.
        retry.performClick();
        assertEquals(1, loads[0]);

        // Moving on to no-more must also hide the retry view that was visible a moment ago.
        list.showNoMore();
        assertEquals(View.VISIBLE, noMore.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void dragReleasedAtTheBottomLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] loads = {0};
        LoadMoreListView list = listOfThree(activity, loads);
        // As the content view the list gets a size; idling runs the layout that creates the row
        // and footer views.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Down at y=100, a move to y=20 at +10 ms and a release there at +30 ms drag the content
        // up by 80 px; with only three rows this reaches the bottom, so the release should call
        // the listener once.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 20, 0));
        // Runs anything the release posted before the count and the footer are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads[0]);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ak).getVisibility());
    }

    @Test
    public void aTapOnTheFooterIsNoRowTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This test counts row taps, so the load counter is a throwaway array.
        LoadMoreListView list = listOfThree(activity, new int[1]);
        final int[] taps = {0};
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                taps[0]++;
            }
        });
        activity.setContentView(list);
        // The footer is put into its no-more state before layout, so the tap below lands on that
        // form of it.
        list.showNoMore();
        shadowOf(Looper.getMainLooper()).idle();
        // Three short rows fit on screen, so the last laid-out child is the footer.
        View footer = list.getChildAt(list.getChildCount() - 1);
        // Vertical middle of the footer, e.g. top 150 and bottom 200 give 175.
        int y = (footer.getTop() + footer.getBottom()) / 2;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 10 ms apart form a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, y, 0));
        // Advancing the clock by one second lets any click the list posts after a tap run before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, taps[0]);
    }

    /** A list of three rows whose load-more listener counts its calls in loads[0]. */
    private static LoadMoreListView listOfThree(Activity activity, final int[] loads) {
        // Built in code with no XML attributes, so the view's own defaults apply.
        LoadMoreListView list = new LoadMoreListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        return list;
    }
}
