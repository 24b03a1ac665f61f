package com.peldavex.mobile.cibn.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A full-height GridView for choices shown inside scrolling screens and pop-ups.
 */
public class MyGridView extends NoScrollGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
