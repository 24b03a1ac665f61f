/*
 * Keeps the view a presenter drives behind a WeakReference, so the presenter alone does not keep
 * that view reachable. Subclasses read it through getT and must implement pullUpOrDown.
 */
package com.bramerix.mvp.presenter;

import java.lang.ref.WeakReference;

    /**
     * 描述：Presenter公共类
     */
    public abstract class BasePresenter<T> {

        protected WeakReference<T> view;

        public BasePresenter(T t){
            attach(t);
        }

        /**
         * 关联View
         * @param view
         */
        public void attach(T view){
            this.view = new WeakReference<>(view);
        }

        /**
         * 提供获取View的方法
         * @return 返回需要关联的View
         */
        public T getT() {
            // Yields null both after detach and once the referenced view has been garbage
            // collected, so callers must check before use.
            return view == null ? null : view.get();
        }

        /**
         * 界面被销毁时 将View对象置空
         */
        public void detach(){
            // Dropping the reference makes every later getT return null until attach is called
            // again.
            view = null;
        }

        /**
         * 上拉下拉统一处理接口
         */
        public abstract void pullUpOrDown();
}
