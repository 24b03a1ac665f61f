package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pull-to-refresh stand-in: a pull past the header's size starts a refresh and calls the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE, application = Application.class)
public class PullToRefreshListViewTest {

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10f;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
            layout(v);
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullDownAndUpCallTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView ptr = new PullToRefreshListView(activity);
        activity.setContentView(ptr);
        ListView list = ptr.getRefreshableView();
        assertNotNull(list);
        ptr.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        final List<String> calls = new ArrayList<>();
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
                calls.add("up");
            }
        });
        layout(ptr);
        // The list's own header and footer rows come with the three items.
        assertEquals(5, list.getCount());

        drag(ptr, 100, 600);
        assertTrue(ptr.isRefreshing());
        assertEquals(Arrays.asList("down"), calls);
        ptr.onRefreshComplete();
        assertFalse(ptr.isRefreshing());

        layout(ptr);
        drag(ptr, 600, 100);
        assertEquals(Arrays.asList("down", "up"), calls);
        ptr.onRefreshComplete();

        ptr.setRefreshing();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, calls.size());
    }

    @Test
    public void shortPullDoesNotRefreshAndDisabledModeIgnoresPulls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshScrollView ptr = new PullToRefreshScrollView(activity);
        TextView content = new TextView(activity);
        content.setText("content");
        ptr.addView(content);
        activity.setContentView(ptr);
        assertTrue(ptr.getRefreshableView() instanceof ScrollView);
        assertEquals(content, ptr.getRefreshableView().getChildAt(0));
        final int[] refreshes = {0};
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> v) {
                refreshes[0]++;
            }
        });
        layout(ptr);
        drag(ptr, 100, 130);
        assertEquals(0, refreshes[0]);
        assertFalse(ptr.isRefreshing());

        ptr.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(ptr, 100, 700);
        assertEquals(0, refreshes[0]);

        ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        drag(ptr, 100, 700);
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void loadingLayoutProxySetsTheFooterLabels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView ptr = new PullToRefreshListView(activity);
        ptr.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        assertEquals("上拉加载", ptr.getFooterLayout().getLabelText().toString());
        assertEquals("下拉刷新", ptr.getHeaderLayout().getLabelText().toString());
    }
}
