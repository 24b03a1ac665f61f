/*
 * A ViewGroup that places its children left to right and starts a new row when the next child
 * would pass the available width, showing at most two rows. onMeasure groups the visible children
 * into rows and rowHeights, and onLayout positions each row from those lists, so layout relies on
 * the latest completed measure. rowHeight stores the first laid-out child's height. Once it is
 * set, a measure that finds the first child taller calls the listener and returns without
 * regrouping.
 */
package com.peldavex.mobile.cibn.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    public interface IOnViewChangedlistener {
        public void onViewChanged();
    }

    /**
     * Number of rows kept; a child that would start a third row ends the measure loop.
     */
    private static final int MAX_LINES = 2;
    /**
     * Height of the first child laid out, margins excluded; it stays 0 until the first layout and
     * is never reset afterwards.
     */
    private int rowHeight = 0;
    private IOnViewChangedlistener listener;
    /**
     * Parallel lists: rows.get(i) holds the children of row i, and rowHeights.get(i) holds its
     * height including vertical margins.
     */
    private List<List<View>> rows = new ArrayList<List<View>>();
    private List<Integer> rowHeights = new ArrayList<Integer>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewChangedListener(IOnViewChangedlistener l) {
        listener = l;
    }

    /**
     * Every child gets MarginLayoutParams so that onMeasure and onLayout can cast to it and read
     * margins.
     */
    @Override
    protected LayoutParams generateLayoutParams(
            LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(
            AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a measured size first, so the early return below still leaves the view with a
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int tempWidth = 0;
        int tempHeight = 0;
        int maxWidth = 0;
        int totalHeight = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthModle = MeasureSpec.getMode(widthMeasureSpec);
        int heightModle = MeasureSpec.getMode(heightMeasureSpec);

        // 子View高度超过已记录的行高时，只通知监听者，不重新测量
        if (rowHeight > 0 && getChildCount() > 0 && getChildAt(0).getMeasuredHeight() > rowHeight) {
            // Reached when the first child is now taller than the recorded height, e.g. 48 against
            // 40. The size from super stands, and rows keep their contents from the previous
            // measure.
            if (listener != null)
                listener.onViewChanged();
            return;
        }

        rows.clear();
        rowHeights.clear();

        final int count = getChildCount();
        int newRowLine = 0;
        List<View> tempViews = new ArrayList<View>();
        for (int i = 0; i < count; i ++) {
            View child = getChildAt(i);
            // A gone child in last position still adds the open row's width and height to the
            // totals, because the end-of-loop check is skipped for it.
            if (child.getVisibility() == GONE) {
                if (i == count - 1) {
                    maxWidth = Math.max(maxWidth, tempWidth);
                    totalHeight += tempHeight;
                }
                continue;
            }
            // Zero specs measure each child against an UNSPECIFIED parent of size 0, so
            // wrap-content children take their natural size.
            measureChild(child, 0, 0);

            MarginLayoutParams params = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth() + params.leftMargin
                    + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin
                    + params.bottomMargin;
            // A row wraps when the child does not fit. For example, width 300, a row already at
            // 250 and a child of 80 give 330 > 300, so the row closes and the child starts the
            // next row.
            if (tempWidth + childWidth > width) {
                maxWidth = Math.max(maxWidth, tempWidth);
                rowHeights.add(tempHeight);
                rows.add(tempViews);
                tempViews = new ArrayList<>();
                tempViews.add(child);
                newRowLine ++;
                totalHeight += tempHeight;
                tempWidth = childWidth;
                tempHeight = childHeight;

            } else {
                tempWidth += childWidth;
                tempHeight = Math.max(tempHeight, childHeight);
                tempViews.add(child);
            }
            // A second wrap means a third row would start; its child is dropped and the loop
            // stops. totalHeight then covers the two full rows, and the final add below appends an
            // empty third row.
            if (newRowLine == MAX_LINES) {
                tempViews.clear();
                break;
            }

            if (i == count - 1) {
                maxWidth = Math.max(maxWidth, tempWidth);
                totalHeight += tempHeight;
            }

        }
        rows.add(tempViews);
        rowHeights.add(tempHeight);
        // Exact specs are used as given. Otherwise the widest row and the summed row heights are
        // used, including under AT_MOST, whose limit is not applied.
        setMeasuredDimension(widthModle == MeasureSpec.EXACTLY ? width
                : maxWidth, heightModle == MeasureSpec.EXACTLY ? height
                        : totalHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int tempLeft = 0;
        int tempTop = 0;
        int rowSize = rows.size();
        for (int i = 0; i < rowSize; i++) {
            // Index MAX_LINES is the empty trailing row, so it is skipped; children after the
            // break are never in rows and are never laid out.
            if (i != MAX_LINES) {
                List<View> rowContainView = rows.get(i);
                for (int j = 0; j < rowContainView.size(); j++) {
                    View child = rowContainView.get(j);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    // Captured only once, from the first visible child that is laid out; onMeasure
                    // compares against it.
                    if (rowHeight == 0) {
                        rowHeight = child.getMeasuredHeight();
                    }
                    MarginLayoutParams params = (MarginLayoutParams) child
                            .getLayoutParams();

                    // Each child starts after its left margin, and the cursor moves by its width
                    // plus both margins, e.g. margins 4 and 6 on a child 50 wide move it 60.
                    int left = tempLeft + params.leftMargin;
                    int top = tempTop + params.topMargin;
                    int right = left + child.getMeasuredWidth();
                    int bottom = top + child.getMeasuredHeight();
                    child.layout(left, top, right, bottom);
                    tempLeft += child.getMeasuredWidth() + params.rightMargin + params.leftMargin;
                }
                tempLeft = 0;
                // Rows stack by their recorded heights, which include vertical margins.
                tempTop += rowHeights.get(i);
            }
        }
    }
}
