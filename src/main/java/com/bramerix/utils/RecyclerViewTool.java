/*
 * Finds a RecyclerView by a caller-given id in an Activity or support Fragment, gives it a layout
 * manager chosen by layoutType and attaches the adapter. It adds no refresh behaviour and only
 * exposes the view and an item-touch hook. As with PullToRefreshTool, init must supply the static
 * Context before a linear layout is built.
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

public class RecyclerViewTool<T extends BaseQuickAdapter> implements IItemClickListener<RecyclerView> {

    private static Context mContext;
    private RecyclerView recyclerView;
    private T adapter;
    private int mLayoutType = 1;

    /**
     * layoutType 1 is a vertical list, 2 a horizontal list and 3 a two-column vertical staggered
     * grid; other values set no layout manager. With a Fragment, getView must already return its
     * view.
     */
    public RecyclerViewTool(Object object, T adapter, int layoutType, int resource) {
        mLayoutType = layoutType;
        this.adapter = adapter;
        if (object instanceof Activity) {
            recyclerView = (RecyclerView) ((Activity) object)
                    .findViewById(resource);
        } else if (object instanceof Fragment) {
            recyclerView = (RecyclerView) ((Fragment) object)
                    .getView().findViewById(resource);
        }
        if (mLayoutType == 1) {
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(manager);
        } else if (mLayoutType == 3) {
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(manager);
        } else if (mLayoutType == 2) {
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(manager);
        }
        recyclerView.setAdapter(adapter);

    }

    public static void init(Context context) {
        mContext = context;
    }


    public RecyclerView getRefreshView() {
        return recyclerView;
    }


    @Override
    public void addOnItemTouchListener(SimpleClickListener simpleClickListener) {
        // Each call adds another listener to the RecyclerView.
        recyclerView.addOnItemTouchListener(simpleClickListener);

    }
}
