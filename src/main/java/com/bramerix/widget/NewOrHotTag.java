/*
 * Horizontal strip of two text tabs built in code. A tap first marks the tapped tab through
 * defSelect, then passes the view and position 1 (hot) or 2 (new) to the listener set for that
 * tab, if there is one. Neither tab is marked until defSelect is called or a tab is tapped.
 */
package com.bramerix.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two tabs, hot (1) and new (2), one of them selected; a tap selects the tab and calls its
 * listener.
 */
public class NewOrHotTag extends LinearLayout {

    public interface HotOnClick {
        void onClick(View v, int postion);
    }

    public interface NewOnclick {
        void onClick(View v, int postion);
    }

    private final TextView tvHot;
    private final TextView tvNew;
    private HotOnClick hotClick;
    private NewOnclick newClick;

    public NewOrHotTag(Context context) {
        this(context, null);
    }

    public NewOrHotTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvHot = tab(context, "最热");
        tvNew = tab(context, "最新");
        tvHot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection happens before the listener call, so the listener already sees the tab
                // marked.
                defSelect(1);
                if (hotClick != null) {
                    hotClick.onClick(v, 1);
                }
            }
        });
        tvNew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                defSelect(2);
                if (newClick != null) {
                    newClick.onClick(v, 2);
                }
            }
        });
    }

    /**
     * Creates one centred 14sp tab with 10dp side padding and half that above and below, then
     * appends it to this layout. Tab order therefore follows the call order, with hot first.
     */
    private TextView tab(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /** Shows tab 1 (hot) or 2 (new) as selected. */
    public void defSelect(int position) {
        // Any position other than 1 or 2 unmarks both tabs; the marked tab gets the highlight
        // colour and the other the grey one.
        tvHot.setSelected(position == 1);
        tvNew.setSelected(position == 2);
        tvHot.setTextColor(position == 1 ? Color.parseColor("#FF6A00") : Color.parseColor("#666666"));
        tvNew.setTextColor(position == 2 ? Color.parseColor("#FF6A00") : Color.parseColor("#666666"));
    }

    /**
     * Passing null is allowed; taps then only change the selection.
     */
    public void setHotClick(HotOnClick hotClick) {
        this.hotClick = hotClick;
    }

    public void setNewClick(NewOnclick newClick) {
        this.newClick = newClick;
    }
}
