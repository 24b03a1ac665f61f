package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The adapter stand-in binds its items under the header row and reports taps by data position. */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE, application = Application.class)
public class BaseQuickAdapterTest {

    static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TextAdapter() {
            super(0, null);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setId(android.R.id.text1);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
            return tv;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.a(android.R.id.text1, item);
        }
    }

    @Test
    public void bindsPagesAndReportsDataPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        TextAdapter adapter = new TextAdapter();
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        adapter.updateDatSet(Arrays.asList("x", "y"), 1);
        adapter.updateDatSet(Arrays.asList("z"), 2);
        adapter.addHeaderView(new TextView(activity));
        final int[] clicked = {-1};
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter ad, View view, int position) {
                clicked[0] = position;
            }
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);

        assertEquals(4, adapter.getItemCount());
        assertEquals("x", ((TextView) rv.getChildAt(1)).getText().toString());
        assertEquals("z", ((TextView) rv.getChildAt(3)).getText().toString());

        float y = rv.getChildAt(2).getTop() + 10;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicked[0]);

        adapter.updateDatSet(Arrays.asList("n"), 1);
        assertEquals(Arrays.asList("n"), adapter.getData());
    }
}
