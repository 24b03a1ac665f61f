package com.bramerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SiftListView extends ListView {

    public SiftListView(Context context) {
        super(context);
    }

    public SiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
