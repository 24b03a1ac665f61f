/*
 * Base view holder for LazyBaseAdapter rows. The constructor inflates the subclass layout, lets
 * the subclass look up its views, then tags the root view with the holder, so a recycled view can
 * hand its holder back. setData records the row position before the subclass binds the item.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseHolder<T> {
    private int position;
    private View rootView;

    public BaseHolder(Context context) {
        super();
        // getLayoutId and initViews run inside this super constructor, before subclass field
        // initializers. A subclass field set in initViews must therefore have no initializer, or
        // the initializer overwrites it.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        initViews(rootView);
        rootView.setTag(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    public View getRootView() {
        return rootView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The position is stored first, so getPosition already returns the new row while bindData is
     * running.
     */
    public void setData(int position, T t) {
        this.position = position;
        bindData(t, position);
    }

    protected abstract void bindData(T t, int position);

}
