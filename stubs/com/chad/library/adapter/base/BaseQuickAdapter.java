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

	protected static final int HEADER_VIEW = 0x00000111;
	protected static final int EMPTY_VIEW = 0x00000555;
	private android.widget.LinearLayout mHeaderLayout;
	private android.widget.FrameLayout mEmptyLayout;
	private boolean mHeadAndEmptyEnable;

	/** Header views all sit in one row (a vertical LinearLayout) above the items. */
	public int addHeaderView(View header) {
		if (mHeaderLayout == null) {
			mHeaderLayout = new android.widget.LinearLayout(header.getContext());
			mHeaderLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
			mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (header.getParent() instanceof ViewGroup) {
			((ViewGroup) header.getParent()).removeView(header);
		}
		int index = mHeaderLayout.getChildCount();
		mHeaderLayout.addView(header, index);
		if (mHeaderLayout.getChildCount() == 1) {
			notifyDataSetChanged();
		}
		return index;
	}

	public void removeHeaderView(View header) {
		if (getHeaderLayoutCount() == 0) return;
		mHeaderLayout.removeView(header);
		if (mHeaderLayout.getChildCount() == 0) {
			notifyDataSetChanged();
		}
	}

	/** The number of header rows: 1 while there are header views, else 0. */
	public int getHeaderLayoutCount() {
		return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
	}

	/** The view shown instead of the items while there are none. */
	public void setEmptyView(View emptyView) {
		if (mEmptyLayout == null) {
			mEmptyLayout = new android.widget.FrameLayout(emptyView.getContext());
			mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mEmptyLayout.removeAllViews();
		if (emptyView.getParent() instanceof ViewGroup) {
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		}
		mEmptyLayout.addView(emptyView);
		notifyDataSetChanged();
	}

	/** Whether the header rows stay shown above the empty view. */
	public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
		mHeadAndEmptyEnable = isHeadAndEmpty;
		notifyDataSetChanged();
	}

	private int getEmptyViewCount() {
		return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.size() == 0 ? 1 : 0;
	}

	@Override
	public int getItemCount() {
		if (getEmptyViewCount() == 1) {
			return 1 + (mHeadAndEmptyEnable ? getHeaderLayoutCount() : 0);
		}
		// Unlike the library, whose count also adds footer and load-more rows, this stub counts
		// only the header row plus the data. For example, 1 header and 5 items give 6.
		return getHeaderLayoutCount() + mData.size();
	}

	@Override
	public int getItemViewType(int position) {
		int header = getHeaderLayoutCount();
		if (getEmptyViewCount() == 1) {
			boolean showHeader = mHeadAndEmptyEnable && header == 1;
			return showHeader && position == 0 ? HEADER_VIEW : EMPTY_VIEW;
		}
		if (position < header) {
			return HEADER_VIEW;
		}
		return getDefItemViewType(position - header);
	}

	protected int getDefItemViewType(int position) {
		return 0;
	}

	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		this.mContext = parent.getContext();
		this.mLayoutInflater = LayoutInflater.from(mContext);
		if (viewType == HEADER_VIEW) {
			if (mHeaderLayout.getParent() instanceof ViewGroup) {
				((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
			}
			return createBaseViewHolder(mHeaderLayout);
		}
		if (viewType == EMPTY_VIEW) {
			if (mEmptyLayout.getParent() instanceof ViewGroup) {
				((ViewGroup) mEmptyLayout.getParent()).removeView(mEmptyLayout);
			}
			return createBaseViewHolder(mEmptyLayout);
		}
		return onCreateDefViewHolder(parent, viewType);
	}

	/** Header and empty rows span the whole width of a staggered grid. */
	@Override
	public void onViewAttachedToWindow(K holder) {
		super.onViewAttachedToWindow(holder);
		int type = holder.getItemViewType();
		// Only the full-span step is kept here. For ordinary rows the library also runs its item
		// load animation at this point, which this stub never plays.
		if (type == HEADER_VIEW || type == EMPTY_VIEW) {
			ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
			if (lp instanceof android.support.v7.widget.StaggeredGridLayoutManager.LayoutParams) {
				((android.support.v7.widget.StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
			}
		}
	}

	protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
		return createBaseViewHolder(parent, mLayoutResId);
	}

	protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
		return createBaseViewHolder(getItemView(layoutResId, parent));
	}

	@SuppressWarnings("unchecked")
	protected K createBaseViewHolder(View view) {
		// Always builds a plain BaseViewHolder and casts it to K, so a subclass K fails once it is
		// used as one. The library instead creates the declared K subclass by reflection.
		return (K) new BaseViewHolder(view);
	}

	protected View getItemView(int layoutResId, ViewGroup parent) {
		return mLayoutInflater.inflate(layoutResId, parent, false);
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		int type = holder.getItemViewType();
		if (type == HEADER_VIEW || type == EMPTY_VIEW) {
			return;
		}
		convert(holder, mData.get(position - getHeaderLayoutCount()));
	}
}
