/*
 * Uses Screen, a minimal SwipeBackActivity with a TextView as content, to check that a drag from
 * the left edge finishes the activity. Each test gives the swipe layout a fixed 480×800 frame,
 * replays the same synthetic drag from x=2 to x=400 along y=300, and then checks isFinishing. The
 * only difference between the two tests is whether swipe-back was switched off beforehand.
 */
package com.peldavex.mobile.cibn.common.swipeback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/** Dragging a screen's content right from the left edge closes it, unless swipe-back is off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeBackActivityTest {

    /**
     * Public and static so that Robolectric can create the activity through its no-argument
     * constructor.
     */
    public static class Screen extends SwipeBackActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }
    }

    private void drag(SwipeBackLayout layout, float toX) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at x=2, inside the left edge of the layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
        // Moves run at x = 30, 70, … 390, since the next step, 430, is past 400; each event time
        // is x ms after the down.
        for (float x = 30; x <= toX; x += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) x, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        // The release comes at the target x, 2000 ms after the down.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, toX, 300, 0));
        // 600 ms of main-looper time let the settle animation and the finish that follows it run.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void dragFromEdgeFinishes() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        SwipeBackLayout layout = screen.getSwipeBackLayout();
        // The swipe layout is the decor view's first child, so it sits between the window and the
        // content.
        assertSame(layout, ((ViewGroup) screen.getWindow().getDecorView()).getChildAt(0));
        // A 480-wide frame gives the edge and distance checks a width; the drag covers 398 px of
        // it.
        layout.layout(0, 0, 480, 800);
        drag(layout, 400);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void disabledSwipeKeepsScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Swipe-back is turned off before the identical drag.
        screen.setSwipeBackEnable(false);
        SwipeBackLayout layout = screen.getSwipeBackLayout();
        layout.layout(0, 0, 480, 800);
        drag(layout, 400);
        assertFalse(screen.isFinishing());
    }
}
