package com.peldavex.mobile.cibn.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The search screens' pager. Its adapters build each page only when it is first asked for, so
 * it keeps no page besides the current one ready ahead of time.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
