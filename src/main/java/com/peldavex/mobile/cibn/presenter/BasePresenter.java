/*
 * Generic base that holds a view reference between attachView and detachView; after detaching, the
 * public view field is null.
 */
package com.peldavex.mobile.cibn.presenter;

import com.peldavex.mobile.cibn.view.IBaseView;

public abstract class BasePresenter<T extends IBaseView>{
    public T view;

    public void attachView(T itfc) {
        view = itfc;
    }

    public void detachView() {
        if (view != null) {
            view = null;
        }
    }
}
