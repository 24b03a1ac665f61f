// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base), not served by any registry.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T: inflates one row layout and hands each row and its item
 * to convert(). updateDatSet(data, 1) replaces the list (first page, pull-down), any other type
 * appends the page (pull-up).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	protected Context mContext;
	protected int mLayoutResId;
	protected LayoutInflater mLayoutInflater;
	protected List<T> mData;

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		this.mData = data == null ? new ArrayList<T>() : data;
		if (layoutResId != 0) {
			this.mLayoutResId = layoutResId;
		}
	}

	public BaseQuickAdapter(List<T> data) {
		this(0, data);
	}

	public BaseQuickAdapter(int layoutResId) {
		this(layoutResId, null);
	}

	protected abstract void convert(K helper, T item);

	public List<T> getData() {
		return mData;
	}

	public T getItem(int position) {
		if (position >= 0 && position < mData.size()) return mData.get(position);
		return null;
	}

	public void setNewData(List<T> data) {
		this.mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	public void addData(List<T> newData) {
		int start = mData.size();
		mData.addAll(newData);
		notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
	}

	public void addData(T data) {
		mData.add(data);
		notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
	}

	public void remove(int position) {
		mData.remove(position);
		notifyItemRemoved(position + getHeaderLayoutCount());
	}

	/** type 1 replaces the list with data; any other type appends data to it. */
	public void updateDatSet(List<T> data, int type) {
		if (type == 1) {
			setNewData(data == null ? null : new ArrayList<T>(data));
		} else if (data != null && data.size() > 0) {
			addData(data);
		}
	}

	/** The adapter shows no header rows of its own. */
	public int getHeaderLayoutCount() {
		return 0;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public int getItemViewType(int position) {
		return getDefItemViewType(position);
	}

	protected int getDefItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		this.mContext = parent.getContext();
		this.mLayoutInflater = LayoutInflater.from(mContext);
		return onCreateDefViewHolder(parent, viewType);
	}

	protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
		return createBaseViewHolder(parent, mLayoutResId);
	}

	protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
		return createBaseViewHolder(getItemView(layoutResId, parent));
	}

	@SuppressWarnings("unchecked")
	protected K createBaseViewHolder(View view) {
		return (K) new BaseViewHolder(view);
	}

	protected View getItemView(int layoutResId, ViewGroup parent) {
		return mLayoutInflater.inflate(layoutResId, parent, false);
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		convert(holder, mData.get(position));
	}
}
