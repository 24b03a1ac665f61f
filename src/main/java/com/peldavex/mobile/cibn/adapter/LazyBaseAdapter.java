/*
 * Generic ListView adapter that keeps a list of T and takes row views from holders that subclasses
 * make in createHolder. getView reuses the holder stored as the tag of convertView. While the
 * parent MyListView or LoadMoreListView reports that it is measuring, the holder's root view is
 * returned without data. setItems resets a bind counter that shouldLoadMore advances on each bound
 * row while loading is enabled.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peldavex.mobile.cibn.common.extras.LoadMoreListView;
import com.peldavex.mobile.cibn.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Generic list adapter whose rows come from subclass holders. Binding is skipped while the list is
 * measuring.
 */
public abstract class LazyBaseAdapter<T> extends BaseAdapter {

    Context context;
    /**
     * Only when this is true does getView call shouldLoadMore and advance the counter.
     */
    boolean loadEnabled = true;
    private AtomicInteger loadCount = new AtomicInteger();
    private List<T> items = new ArrayList<T>();
    /**
     * Holds the first parent passed to getView and is never replaced afterwards.
     */
    private ViewGroup parentView;

    public LazyBaseAdapter(Context context) {
        this.context = context;
    }

    public void appendItems(List<T> items) {
        setItems(items, false);
    }

    /**
     * With clear false, new items go after the current ones. In both cases the counter is reset,
     * so shouldLoadMore starts counting again for the new list.
     */
    public void setItems(List<T> items, boolean clear) {
        if (clear) {
            this.items.clear();
        }
        this.items.addAll(items);
        resetLoadCount();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public void setLoadEnabled(boolean enabled) {
        this.loadEnabled = enabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parentView == null) {
            parentView = parent;
        }
        BaseHolder holder;
        if (convertView == null) {
            holder = createHolder();
        } else {
            // Requires that the root view of every holder from createHolder carries that holder as
            // its tag.
            holder = (BaseHolder) convertView.getTag();
        }

        View view;
        // A measuring pass gets the holder's root view without setData, so rows are not bound just
        // to be measured.
        if (isListLocked(parent)) {
            view = holder.getRootView();
        } else if (loadEnabled && shouldLoadMore()) {
            holder.setData(position, getItem(position));
            view = holder.getRootView();
        } else {
            holder.setData(position, getItem(position));
            view = holder.getRootView();
        }
        return view;
    }

    abstract public BaseHolder createHolder();

    boolean isListLocked(ViewGroup viewGroup) {
        return viewGroup instanceof MyListView && ((MyListView) viewGroup).isMeasuring() ||
                viewGroup instanceof LoadMoreListView && ((LoadMoreListView) viewGroup).isMeasuring();
    }

    // Counts bind passes; true once there were more passes than items since the last reset.
    boolean shouldLoadMore() {
        boolean loadMore;
        // With 3 items, calls one to four see 0 to 3 and increment the counter to 4. From the
        // fifth call on, 4 > 3 holds and true is returned until the next reset.
        if (loadCount.get() > getCount()) {
            loadMore = true;
        } else {
            incrementLoadCount();
            loadMore = false;
        }
        return loadMore;
    }

    private void incrementLoadCount() {
        loadCount.incrementAndGet();
    }

    public int getLoadCount() {
        return loadCount.get();
    }

    public void resetLoadCount() {
        loadCount.set(0);
    }

}
