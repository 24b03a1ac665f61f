package com.bramerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleView extends ImageView {

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
