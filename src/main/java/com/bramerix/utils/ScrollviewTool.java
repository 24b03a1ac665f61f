/*
 * Wraps a ScrollView found by the pull_to_frefresh id in the same pull-to-refresh pattern as
 * PullToRefreshTool. Each pull records its type, 1 for down and 2 for up, calls the registered
 * PullUpRefreshListener and then ends the refresh animation. setPullUpRefreshListener has to run
 * before the first pull. Page size is a static field, so a value set through one instance applies
 * to every user of the class.
 */
package com.bramerix.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ScrollView;

import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bramerix.picture4android.R;

public class ScrollviewTool implements IPullRefresh<ScrollView>{

    private static Context mContext;
    PullToRefreshScrollView pullToRefreshScrollView;
    private ScrollView refreshView;
    IPullRefresh.PullUpRefreshListener mPullUpRefreshListener;
    int type = 1;
    private int mLayoutType = 1;
    public static int DEFAULT_PAGE_SIZE = 6;
    public static final int TYPE_LISTVIEW = 0x01;
    public static final int TYPE_WATER_FALL = 0x02;

    /**
     * object must be an Activity, or a support Fragment with a created view; anything else leaves
     * the wrapper null, and getRefreshableView then throws.
     */
    public ScrollviewTool(Object object) {
        if (object instanceof Activity) {
            pullToRefreshScrollView = (PullToRefreshScrollView) ((Activity) object)
                    .findViewById(R.id.pull_to_frefresh);
        } else if (object instanceof Fragment) {
            pullToRefreshScrollView = (PullToRefreshScrollView) ((Fragment) object)
                    .getView().findViewById(R.id.pull_to_frefresh);
        }
        refreshView = pullToRefreshScrollView.getRefreshableView();
        pullToRefreshScrollView.setFocusable(true);
        pullToRefreshScrollView.setFocusableInTouchMode(true);
        pullToRefreshScrollView.requestFocus();
        // Both pull directions are enabled; the labels below apply only to the bottom loading
        // layout.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚上拉时
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时
        pullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");// 上拉达到一定距离时，显示的提示
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                type = 1;
                mPullUpRefreshListener.pullDown();
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                type = 2;
                mPullUpRefreshListener.pullUp();

                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    public static void init(Context context) {
        mContext = context;
    }


    public ScrollviewTool(Object object, int pageSize) {
        this(object);
        // Overwrites the shared static DEFAULT_PAGE_SIZE after the normal setup, which changes it
        // for every other caller too.
        DEFAULT_PAGE_SIZE = pageSize;
    }

    public ScrollView getRefreshView() {
        return refreshView;
    }

    @Override
    public void refreshComplete() {
        pullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public int getRefreshType() {
        return type;
    }

    /**
     * Does nothing; the wrapped ScrollView offers no item touch listeners, so the listener is
     * accepted and ignored.
     */
    @Override
    public void addOnItemTouchListener(SimpleClickListener simpleClickListener) {

    }


    @Override
    public void setPullUpRefreshListener(IPullRefresh.PullUpRefreshListener mPullUpRefreshListener) {
        this.mPullUpRefreshListener = mPullUpRefreshListener;
    }


}
