/*
 * Holds the single view a presenter reports to: setView stores it, and detachView drops the
 * reference so later callbacks find it null.
 */
package com.peldavex.mobile.cibn.share.presenter;

import com.peldavex.mobile.cibn.share.view.IBaseView;

public abstract class BasePresenter<T extends IBaseView> {
    public T view;

    public void setView(T view) {
        this.view = view;
    }
    /**
     * 释放view实例
     */
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }
}
