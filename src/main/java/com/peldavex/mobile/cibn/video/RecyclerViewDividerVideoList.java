/*
 * Item decoration for a grid whose item views are told apart by their tag string. Views tagged "7"
 * get horizontal insets based on their span index and the second drawable beneath them, views
 * tagged "8" get no insets, and all others reserve space below equal to the divider height and get
 * the first drawable. onDraw paints one strip under each visible child across the parent's padded
 * width.
 */
package com.peldavex.mobile.cibn.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDividerVideoList extends RecyclerView.ItemDecoration {
    /**
     * Tags are compared through getTag().toString(), so any tag object whose text is "7" counts.
     */
    private static final String VIDEO_TAG = "7";

    private static final String SPACER_TAG = "8";

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Paint paint;

    /**
     * Default horizontal spacing of 2 px; the four-argument constructor replaces it with the
     * second drawable's intrinsic height.
     */
    private int itemSpacing = 2;
    private Drawable divider;
    private Drawable videoDivider;
    private int orientation;
    private int dividerHeight;

    public RecyclerViewDividerVideoList(Context context, int orientation) {
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u53c2\u6570\uff01");
        }
        this.orientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public RecyclerViewDividerVideoList(Context context, int orientation, int drawableId, int srcId) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        videoDivider = ContextCompat.getDrawable(context, srcId);
        // The first drawable's height sets strip thickness for every row, and the second's sets
        // the horizontal gap between tagged cells.
        dividerHeight = divider.getIntrinsicHeight();
        itemSpacing = videoDivider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view.getTag() != null && VIDEO_TAG.equals(view.getTag().toString())) {
            // Example with itemSpacing 4: span 0 gets 8 on the left, span 2 gets 4 on the left,
            // and any other span gets 4 left and 8 right.
            int index = getSpanIndex(view);
            if (index == 0) {
                outRect.set(itemSpacing * 2, 0, 0, 0);
            } else if (index == 2) {
                outRect.set(itemSpacing, 0, 0, 0);
            } else {
                outRect.set(itemSpacing, 0, itemSpacing * 2, 0);
            }

        } else if (view.getTag() != null && SPACER_TAG.equals(view.getTag().toString())) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Reserves exactly the strip height below untagged rows, which is where drawDividers
            // paints it.
            outRect.set(0, 0, 0, dividerHeight);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    private void drawDividers(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            // Every row uses dividerHeight for its strip, including rows drawn with the second
            // drawable.
            int bottom = top + dividerHeight;

            // The tag picks the drawable; a missing drawable skips drawing for that row instead of
            // throwing.
            if (child.getTag() != null && VIDEO_TAG.equals(child.getTag().toString())) {
                if (videoDivider != null) {
                    videoDivider.setBounds(left, top, right, bottom);
                    videoDivider.draw(canvas);
                }
            } else {
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }

        }
    }

    /**
     * The cast requires the RecyclerView to use a GridLayoutManager; other layout params throw
     * ClassCastException.
     */
    private int getSpanIndex(View view) {
        return ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
    }
}
