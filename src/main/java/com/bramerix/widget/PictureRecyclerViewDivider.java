/*
 * Item decoration that reserves a gap after each list item and paints the drawable into it.
 * getItemOffsets and onDraw both take the gap thickness from size(), so the space reserved and the
 * space painted match. With LinearLayoutManager.HORIZONTAL the gap sits right of each item; any
 * other orientation value puts it below.
 */
package com.bramerix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable under each row (orientation 0, vertical lists) or right of each
 * column (1, horizontal lists).
 */
public class PictureRecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;

    public PictureRecyclerViewDivider(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableId);
    }

    private int size() {
        if (divider == null) {
            return 0;
        }
        // Uses the drawable's intrinsic width for horizontal lists and its height otherwise; a
        // drawable with no intrinsic size still gets a 1 px gap.
        int s = orientation == LinearLayoutManager.HORIZONTAL ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        return s > 0 ? s : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, size(), 0);
        } else {
            outRect.set(0, 0, 0, size());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Only the children currently attached are decorated. Each gap starts past the item's
        // right or bottom margin and spans the item's own height or width.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int left = child.getRight() + lp.rightMargin;
                divider.setBounds(left, child.getTop(), left + size(), child.getBottom());
            } else {
                int top = child.getBottom() + lp.bottomMargin;
                divider.setBounds(child.getLeft(), top, child.getRight(), top + size());
            }
            divider.draw(c);
        }
    }
}
