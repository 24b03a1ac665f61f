/*
 * Base fragment that inflates a layout once, binds it with ButterKnife and loads data lazily.
 * loadData() runs request() only after onActivityCreated() has set isPrepared, while the user
 * visible hint is true and before hasLoadedData is set, so it is tried from both
 * onActivityCreated() and setUserVisibleHint(true), whichever comes last. A LoadingView is created
 * on the first startLoading() and overlaid on a FrameLayout of the root; stopLoading() and
 * showEmpty() switch its state, and its retry callback calls request() again. Subclasses supply
 * the layout id and request().
 */
package com.peldavex.mobile.cibn.fragment.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.view.model.impl.BaseView;

public abstract class BaseFragment extends Fragment implements BaseView {
    /**
     * 上下文
     */
    public Context mContext;
    /**
     * 根布局
     */
    protected View mRootView;
    /**
     * 加载页面
     */
    private LoadingView mLoadingView;
    /**
     * 是否可见
     */
    protected boolean isVisible;
    /**
     * 标志位，view是否已经加载完成
     */
    private boolean isPrepared;
    /**
     * 是否加载过数据
     */
    protected boolean hasLoadedData;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the value back from the framework instead of using the argument, then calls
        // onVisible() or onInvisible() on every call.
        isVisible = getUserVisibleHint();
        if (isVisible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view re-creation, so the layout is inflated once per
        // fragment instance while binding repeats each time.
        if (mRootView == null) {// 避免重复加载布局
            mRootView = inflater.inflate(generateContentViewID(), container, false);
        }
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        init();
        loadData();
    }

    protected void onVisible() {
        loadData();
    }

    protected void onInvisible() {
    }

    private void loadData() {
        // Example: a true hint before the view exists finds isPrepared false and returns;
        // onActivityCreated() later passes all three checks and requests.
        if (!isPrepared || !isVisible || hasLoadedData) {
            return;
        }
        startLoading();
        request();
    }

    @Override
    public void bindData(Object[] data) {

    }

    /**
     * 获取contentView的资源ID
     *
     * @return contentView资源ID
     */
    protected abstract int generateContentViewID();

    @Override
    public void init() {

    }

    @Override
    public void startLoading() {
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(mContext);
            // The overlay goes into the root if it is a FrameLayout, otherwise into the child with
            // id R.id.ef; without either this throws.
            FrameLayout container = (mRootView instanceof FrameLayout ?
                    (FrameLayout) mRootView : (FrameLayout) mRootView.findViewById(R.id.ef));
            if (container == null) {
                throw new IllegalArgumentException("如继承BaseFragment，需要布局根控件为FrameLayout或存在id为content_container的FrameLayout！");
            }
            mLoadingView.attachTo(container).setOnRetryListener(new RetryListener(this)).initView();
        }
        mLoadingView.setState(LoadingState.STATE_LOADING);
    }

    @Override
    public void stopLoading() {
        if (mLoadingView != null) {
            mLoadingView.setState(LoadingState.STATE_DISMISS);
        }
    }

    @Override
    public boolean isLoading() {
        // With no LoadingView created yet, this reports true.
        return mLoadingView == null || (mLoadingView.getState() == LoadingState.STATE_LOADING);
    }

    @Override
    public void showEmpty() {
        if (!hasLoadedData && mLoadingView != null) {
            mLoadingView.setState(LoadingState.STATE_EMPTY);
        }
    }

    /**
     * 请求数据
     */
    protected abstract void request();

    static class RetryListener implements OnRetryListener {
      final BaseFragment fragment;

      RetryListener(BaseFragment fragment) {
        super();
        this.fragment = fragment;
      }

      @Override
      public void onRetry() {
        // Calls request() directly, skipping the loadData() checks, so a retry runs even when
        // hasLoadedData is true.
        fragment.request();
      }
    }
}
