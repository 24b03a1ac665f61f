/*
 * Item decoration that gives every item a left inset and draws a strip under each visible child
 * across the parent's width inside its padding. The three-argument constructor replaces the
 * theme's list divider with a given drawable and uses its intrinsic height both as strip thickness
 * and as the left inset.
 */
package com.peldavex.mobile.cibn.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewDividerLabelVideoList extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private int leftOffset = 2;
    private Drawable divider;
    private int orientation;
    private int dividerHeight;

    public RecyclerViewDividerLabelVideoList(Context context, int orientation) {
        // Only 0 and 1 are accepted; any other value throws IllegalArgumentException.
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u53c2\u6570\uff01");
        }
        this.orientation = orientation;
        // Reads the theme's android:listDivider; the TypedArray must be recycled once read.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public RecyclerViewDividerLabelVideoList(Context context, int orientation, int drawableId) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        // With the two-argument constructor dividerHeight stays 0 and leftOffset stays 2, so the
        // strip has no height.
        dividerHeight = divider.getIntrinsicHeight();
        leftOffset = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left inset is reserved; no space is added below items for the strip drawn in
        // onDraw.
        outRect.set(leftOffset, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    private void drawDividers(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        // The strip spans the RecyclerView's padded width, not the child's own width.
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts below the child's bottom margin so the strip does not cover the margin.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    private int getSpanIndex(View view) {
        return ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
    }
}
