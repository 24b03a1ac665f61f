/*
 * Contract for base views: a layout id, listener setup, teardown, inflating and reading the root
 * view, and checking whether it was released.
 */
package com.peldavex.mobile.cibn.view.base;

import android.view.View;

public interface IBase {
    /**
     * 返回布局ID
     */
    int getLayoutId();

    /**
     * 初始化listview  recyclerview等item的点击监听事件等
     */
    void initListeners();

    /**
     * 析构方法，内部可集中处理资源释放
     */
    void onDetach();

    /**
     * 找不到根View时调用
     */
    View inflateView();

    /*****
     *获得根View  这个就行反回的时contentView
     */
    View getRootView();

    /***********判断根View是否被释放*****/
    boolean isReleased();
}
