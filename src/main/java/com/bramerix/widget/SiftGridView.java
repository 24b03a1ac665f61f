package com.bramerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SiftGridView extends GridView {

    public SiftGridView(Context context) {
        super(context);
    }

    public SiftGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
