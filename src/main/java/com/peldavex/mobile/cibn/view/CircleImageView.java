package com.peldavex.mobile.cibn.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar view under the name the detail and comment screens use; it is the
 * custom.CircleImageView.
 */
public class CircleImageView extends com.peldavex.mobile.cibn.custom.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
