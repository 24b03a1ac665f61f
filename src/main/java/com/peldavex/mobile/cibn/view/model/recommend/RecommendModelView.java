/*
 * Abstract base for recommend blocks. Subclasses supply getView to inflate their layout and
 * setItems to store data, then call loadOnce, which inflates and fills the view on the first call
 * only. The loaded flag also drives isEmpty.
 */
package com.peldavex.mobile.cibn.view.model.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.peldavex.mobile.cibn.view.model.contract.ModelViewContract;

public abstract class RecommendModelView extends FrameLayout implements ModelViewContract.View {
    /**
     * 视图是否已加载
     */
    private boolean loaded = false;
    protected Context context;
    OnRefreshCompleteListener refreshListener;

    public RecommendModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public RecommendModelView(Context context) {
        this(context,null);
        this.context = context;
    }

    public RecommendModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * 判断是否只需要加载一次
     */
    protected final void loadOnce() {
        if (!loaded) {
            // loaded is set after inflation but before setView, so later calls are skipped even if
            // setView throws.
            View v = getView();
            loaded = true;
            setView(v);
        }
    }

    @Override
    public void setView(View view) {
        // Subclasses call this first in their own setView so that their @BindView fields are
        // filled before they are read.
        ButterKnife.bind(view);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public boolean isEmpty() {
        // Reports empty until the first loadOnce.
        return !loaded;
    }

    @Override
    public void clearView() {

    }

    public void setRefreshListener(OnRefreshCompleteListener listener) {
        refreshListener = listener;
    }

    public interface OnRefreshCompleteListener {
        void onRefreshComplete(int ModelId);
    }
}
