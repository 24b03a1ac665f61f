/*
 * Finds a pull-to-refresh RecyclerView by the pull_to_frefresh id in an Activity or support
 * Fragment, gives it a layout manager and the adapter, and reports pull gestures to one
 * PullUpRefreshListener. Each gesture records its type before calling the listener, so
 * getRefreshType tells the listener which kind of load to run. init must supply a Context before
 * construction, because the linear layout manager is built from that static context.
 * setPullUpRefreshListener must be called before the first pull.
 */
package com.bramerix.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.bramerix.picture4android.R;

public class PullToRefreshTool<T extends BaseQuickAdapter> implements IPullRefresh<RecyclerView>{

    /**
     * Shared by all instances and set only through init.
     */
    private static Context mContext;
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView refreshView;
    IPullRefresh.PullUpRefreshListener mPullUpRefreshListener;
    /**
     * Type of the last gesture: starts at 1, becomes 1 on pull down and 2 on pull up. These match
     * the reset and load-more codes of NetUtils.ListHttpGet.
     */
    int type = 1;
    private T adapter;
    private int mLayoutType = 1;
    public static int DEFAULT_PAGE_SIZE = 20;

    /**
     * object must be an Activity, or a support Fragment whose view already exists; any other value
     * leaves the wrapper null, and getRefreshableView then throws. layoutType 1 gives a vertical
     * list and 3 a two-column staggered grid; other values set no layout manager here.
     */
    public PullToRefreshTool(Object object, T adapter, int layoutType){
        mLayoutType = layoutType;
        this.adapter = adapter;
        if(object instanceof Activity){
             pullToRefreshRecyclerView = (PullToRefreshRecyclerView)((Activity)object)
                    .findViewById(R.id.pull_to_frefresh);
        }else if(object instanceof Fragment){
             pullToRefreshRecyclerView = (PullToRefreshRecyclerView)((Fragment)object)
                    .getView().findViewById(R.id.pull_to_frefresh);
        }
        refreshView = pullToRefreshRecyclerView.getRefreshableView();
        if(mLayoutType == 1){
            refreshView.setLayoutManager(new LinearLayoutManager(mContext));
        }else if(mLayoutType == 3){
            refreshView.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
        }
        refreshView.setAdapter(adapter);
        // BOTH enables pulling down and pulling up; the labels below go only on the end (footer)
        // loading layout.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshRecyclerView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚上拉时
        pullToRefreshRecyclerView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时
        pullToRefreshRecyclerView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");// 上拉达到一定距离时，显示的提示
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                type = 1;
                mPullUpRefreshListener.pullDown();
                // The spinner is dismissed as soon as the listener returns, without waiting for
                // any request the listener started.
                pullToRefreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                type = 2;
                mPullUpRefreshListener.pullUp();
                pullToRefreshRecyclerView.onRefreshComplete();
            }
        });

    }

    public static void init(Context context){
        mContext = context;
    }

    public PullToRefreshTool(Object object, T mAdapter) {
        this(object, mAdapter, 1);
    }

    public RecyclerView getRefreshView() {
        return refreshView;
    }

    @Override
    public void refreshComplete() {
        pullToRefreshRecyclerView.onRefreshComplete();
    }

    @Override
    public int getRefreshType() {
        return type;
    }

    @Override
    public void addOnItemTouchListener(SimpleClickListener simpleClickListener) {
        pullToRefreshRecyclerView.getRefreshableView().addOnItemTouchListener(simpleClickListener);

    }

    @Override
    public void setPullUpRefreshListener(IPullRefresh.PullUpRefreshListener mPullUpRefreshListener) {
        this.mPullUpRefreshListener = mPullUpRefreshListener;
    }
}
