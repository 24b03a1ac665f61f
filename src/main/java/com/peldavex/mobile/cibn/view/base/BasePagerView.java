/*
 * Base for pager pages built as a LinearLayout that inflates its layout into itself. init runs
 * fixed steps: reloadView creates or detaches the content view, then a one-shot layout listener is
 * registered, then the subclass loads data and wires listeners, so views exist before initData
 * runs. release clears the content view and context, after which isReleased reports true.
 */
package com.peldavex.mobile.cibn.view.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public abstract class BasePagerView extends LinearLayout implements IBase {
    /**
     * Static and created only once, on the main looper, so all instances share it.
     */
    protected static Handler mainHandler;
    protected View contentView;
    public Context context;

    public BasePagerView(Context context) {
        super(context);
        if (mainHandler == null) mainHandler = new Handler(getContext().getMainLooper());
    }

    /**
     * 初始化方法
     */
    public void init() {
        reloadView();
        addLayoutListener();
        initData();
        initListeners();
    }

    protected void addLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first means onLayoutReady runs only after the first global
                // layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onLayoutReady();
            }
        });
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 首次布局完成后调用
     */
    protected void onLayoutReady() {
    }

    /**
     * 显示widget时调用
     */
    public void onShow() {

    }

    /**
     * 主动隐藏widget时调用
     */
    public void onHide() {

    }

    public View reloadView() {
        if (contentView != null) {
            // An existing content view is detached from its parent so it can be attached again;
            // otherwise the context field is set first because inflateView reads it.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) parent.removeView(contentView);
        } else {
            context = getContext();
            contentView = inflateView();
        }
        context = contentView.getContext();
        return contentView;
    }

    @Override
    public View inflateView() {
        // With this view as root, the inflated layout is attached to this view.
        return inflate(context, getLayoutId(), this);
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    @Override
    public boolean isReleased() {
        return contentView == null || context == null;
    }

    public boolean needsInflation() {
        // True only when nothing is inflated yet and a subclass has not chosen to delay inflation.
        return contentView == null && !isInflateDelayed();
    }

    public boolean isInflateDelayed() {
        return false;
    }

    /**
     * 析构方法
     * 释放根View以及Context
     */
    public void release() {
        contentView = null;
        context = null;
    }

}
