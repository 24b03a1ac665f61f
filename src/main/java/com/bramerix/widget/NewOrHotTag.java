package com.bramerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NewOrHotTag extends LinearLayout {

    public NewOrHotTag(Context context) {
        super(context);
    }

    public NewOrHotTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
