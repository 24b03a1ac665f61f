/*
 * Builds each custom view in code with an activity context and either no attributes or a
 * Robolectric attribute set, then measures, lays out, draws, types into or taps it and checks the
 * result. FlowLayout tests use fixed-size children to check row wrapping, the two-row height limit
 * and a fresh measure after the children are cleared. Other tests cover LimitEditText's length
 * cap, FragmentIndicator's tabs and colours, LiveProgressView's drawing, NoScrollViewPager's touch
 * handling and SimpleExpandableContainer's rows.
 */
package com.peldavex.mobile.cibn.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The custom views as layouts use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomViewsTest {

    /**
     * A new activity per test, set up in setUp below.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Gives a plain View a minimum size so it reports that size as content; the tests pair it with
     * matching layout params.
     */
    private View fixed(int w, int h) {
        View v = new View(activity);
        v.setMinimumWidth(w);
        v.setMinimumHeight(h);
        return v;
    }

    @Test
    public void flowLayoutWrapsRowsAndShowsAtMostTwo() {
        FlowLayout flow = new FlowLayout(activity, null);
        for (int i = 0; i < 3; i++) {
            // Three 200-px children in a 300-px width: only one fits per row, which makes three
            // rows.
            flow.addView(fixed(200, 40), new ViewGroup.MarginLayoutParams(200, 40));
        }
        // Exact width, unspecified height, so the layout chooses its own height.
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 300, flow.getMeasuredHeight());
        assertEquals(0, flow.getChildAt(0).getTop());
        // The second child wraps to the next row, one 40-px row down.
        assertEquals(40, flow.getChildAt(1).getTop());
        // Three rows would need 120 px; 80 means only two rows count toward the height.
        assertEquals(80, flow.getMeasuredHeight());
    }

    @Test
    public void flowLayoutMeasuresAgainAfterChildrenAreCleared() {
        FlowLayout flow = new FlowLayout(activity, null);
        flow.addView(fixed(200, 40), new ViewGroup.MarginLayoutParams(200, 40));
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 300, flow.getMeasuredHeight());
        // Clearing the children after a full measure and layout checks that no row height from the
        // earlier pass is kept.
        flow.removeAllViews();
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With no children the layout measures 0 tall.
        assertEquals(0, flow.getMeasuredHeight());
    }

    @Test
    public void limitEditTextCutsAtLimitAndCallsWatcherOnce() {
        // The attribute set turns the limit on and sets it to 5 characters.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.let_b_limitCount, "5")
                .addAttribute(R.attr.let_c_limitEnabled, "true")
                .build();
        LimitEditText edit = new LimitEditText(activity, attrs);
        final int[] after = {0};
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int a) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                after[0]++;
            }
        });
        edit.setText("abc");
        // Text within the limit passes through with one afterTextChanged call.
        assertEquals(1, after[0]);
        edit.setText("abcdefgh");
        // Eight characters are cut to the first five.
        assertEquals("abcde", edit.getText().toString());
        assertEquals(5, edit.getLimitCount());
    }

    @Test
    public void fragmentIndicatorBuildsTabsAndSelects() {
        // Only the two colours are given; the test below shows the view needs them.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fi_a_textColor, "#FF999999")
                .addAttribute(R.attr.fi_b_selectedTextColor, "#FF1E90FF")
                .build();
        FragmentIndicator indicator = new FragmentIndicator(activity, attrs);
        // The indicator builds three tabs on its own, with no adapter or call needed.
        assertEquals(3, indicator.getChildCount());
        final int[] picked = {-1};
        indicator.setOnIndicateListener(new FragmentIndicator.OnIndicateListener() {
            @Override
            public void onIndicate(View v, int which) {
                picked[0] = which;
            }
        });
        // Tab 0 is selected first, so the tap below must also move the selected colour off it.
        indicator.selectTab(0);
        indicator.getChildAt(1).performClick();
        assertEquals(1, picked[0]);
        TextView title = (TextView) indicator.getChildAt(1).findViewById(R.id.Jx);
        // Expected label of the second tab.
        assertEquals("发现", title.getText().toString());
        // The tapped tab's title takes the selected colour.
        assertEquals(Color.parseColor("#FF1E90FF"), title.getCurrentTextColor());
        TextView first = (TextView) indicator.getChildAt(0).findViewById(R.id.Jx);
        // The tab that was selected before goes back to the normal colour.
        assertEquals(Color.parseColor("#FF999999"), first.getCurrentTextColor());
        // Each tab also holds an ImageView under R.id.mz.
        assertTrue(indicator.getChildAt(0).findViewById(R.id.mz) instanceof ImageView);
    }

    @Test(expected = IllegalArgumentException.class)
    public void fragmentIndicatorNeedsColours() {
        // An empty attribute set lacks the colours, and construction throws.
        new FragmentIndicator(activity, Robolectric.buildAttributeSet().build());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void liveProgressViewDrawsTrackAndProgress() {
        LiveProgressView bar = new LiveProgressView(activity, null);
        bar.layout(0, 0, 400, 20);
        // The progress is set directly as a fraction; 0.25 over 400 px covers about x = 0 to 100.
        bar.progress = 0.25f;
        android.graphics.Bitmap out = android.graphics.Bitmap.createBitmap(400, 20, android.graphics.Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(out));
        // The first quarter shows the progress, the rest the paler track.
        assertTrue(Color.alpha(out.getPixel(50, 10)) > Color.alpha(out.getPixel(350, 10)));
        // The track itself is drawn, not left transparent.
        assertTrue(Color.alpha(out.getPixel(350, 10)) > 0);
    }

    @Test
    public void noScrollViewPagerIgnoresSwipes() {
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        // Action 0 is ACTION_DOWN at (10, 10); a return of false means the pager does not consume
        // the touch.
        assertTrue(!pager.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 10, 10, 0)));
    }

    @Test
    public void expandableContainerRebuildsOnANewAdapter() {
        SimpleExpandableContainer container = new SimpleExpandableContainer(activity);
        // Two rows, each of which supplies a collapsed view, an expanded view and a detail view.
        SimpleExpandableContainer.ISimpleExpandableAdapter rows = new SimpleExpandableContainer.ISimpleExpandableAdapter() {
            @Override
            public int getItemCount() {
                return 2;
            }

            @Override
            public View getItemView(int position) {
                return text("item " + position);
            }

            @Override
            public View getExpandedItemView(int position) {
                return text("open " + position);
            }

            @Override
            public View getDetailView(int position) {
                return text("detail " + position);
            }

            private View text(String s) {
                TextView view = new TextView(activity);
                view.setText(s);
                return view;
            }
        };
        container.setAdapter(rows);
        // Setting the same adapter again must rebuild the rows rather than add to them, so the
        // count stays 2.
        container.setAdapter(rows);
        assertEquals(2, container.getChildCount());
        // Tapping row 1 replaces it with its expanded view and inserts the detail view right after
        // it, at index 2.
        container.getChildAt(1).performClick();
        assertEquals("open 1", ((TextView) container.getChildAt(1)).getText().toString());
        assertEquals("detail 1", ((TextView) container.getChildAt(2)).getText().toString());
    }
}
