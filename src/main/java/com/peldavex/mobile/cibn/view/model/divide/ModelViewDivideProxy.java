/*
 * Hosts one of three divider layouts inside a FrameLayout: a caller picks a Resources constant,
 * and inflateLayout adds that layout as a child of this view.
 */
package com.peldavex.mobile.cibn.view.model.divide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.peldavex.mobile.cibn.R;

/**
 * Divide view wrapper.
 */
public class ModelViewDivideProxy extends FrameLayout{

    /**
     * Each constant carries the layout resource id that inflateLayout inflates.
     */
    public enum Resources{
        NORMAL(R.layout.dj),
        SEE_MORE(R.layout.di),
        LINE_2PX(R.layout.dh);

        private int layoutRes;
        Resources(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public int getLayoutRes() {
            return layoutRes;
        }
    }

    public ModelViewDivideProxy(Context context) {
        this(context, null);
    }

    public ModelViewDivideProxy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModelViewDivideProxy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Because this view is passed as the root, the layout is attached here and the returned View
     * is this proxy, not the inflated child; calling it twice adds two dividers.
     */
    public View inflateLayout(ModelViewDivideProxy.Resources data){
        return LayoutInflater.from(getContext()).inflate(data.getLayoutRes(), this);
    }
}
