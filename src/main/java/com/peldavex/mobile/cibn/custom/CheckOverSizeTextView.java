/*
 * A TextView that tells a listener, after every draw, whether the last allowed line of its text
 * ends in an ellipsis. checkOverSize reads the layout's ellipsis count and stores the result in
 * ellipsized, which isEllipsized returns later. expand and collapse switch between showing all
 * lines and cutting at a given line count; displayAll and limitLines only delegate to them.
 */
package com.peldavex.mobile.cibn.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class CheckOverSizeTextView extends TextView {
    private static final String TAG = "CheckOverSizeTextView";

    protected boolean ellipsized;
    private OnOverSizeChangedListener listener;

    public CheckOverSizeTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public CheckOverSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckOverSizeTextView(Context context) {
        super(context);
    }

    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            // This runs on every draw, so the listener is called again with the same state, not
            // only when the state changes.
            listener.onOverSizeChanged(checkOverSize());
        }
    }
    /**
     * 判断文本是否超出最大行数，若超过，返回true，否则返回false
     */
    public boolean checkOverSize() {
        int maxLines = this.getMaxLines();
        boolean ret = false;
        try {
            // Before the first layout pass there is no layout, so false is returned and ellipsized
            // keeps its old value.
            if(getLayout() == null){
                return ret;
            }
            // Index maxLines - 1 is the last visible line, and a positive ellipsis count there
            // means the text was cut. If the call throws IllegalArgumentException, the previous
            // ellipsized value is returned.
            ellipsized = getLayout().getEllipsisCount(maxLines - 1) > 0;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        ret = ellipsized;
        return ret;
    }

    public boolean isEllipsized() {
        return ellipsized;
    }

    /**
     * 设置显示全部
     */
    public void expand() {
        // Lifting the line limit and turning ellipsizing off lets every line show.
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
    }

    /**
     * 设置收缩样式
     */
    public void collapse(int maxlines) {
        // With END ellipsizing, text longer than maxlines lines ends in an ellipsis, which is what
        // checkOverSize detects.
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(maxlines);
    }
    
    public OnOverSizeChangedListener getOnOverSizeChangedListener() {
        return listener;
    }

    public void setOnOverSizeChangedListener(
            OnOverSizeChangedListener listener) {
        this.listener = listener;
    }

    public interface OnOverSizeChangedListener {
        void onOverSizeChanged(boolean state);
    }

    /** Shows every line. */
    public void displayAll() {
        expand();
    }

    /** Shows at most maxLines lines. */
    public void limitLines(int maxLines) {
        collapse(maxLines);
    }
}
