// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base), not served by any registry.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashSet;

/**
 * Row holder: finds and caches the row's views by id, sets texts and collects the ids of child
 * views whose clicks SimpleClickListener reports as item-child clicks.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<Integer>();
	private final LinkedHashSet<Integer> itemChildLongClickViewIds = new LinkedHashSet<Integer>();

	public BaseViewHolder(View view) {
		super(view);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public BaseViewHolder setText(int viewId, CharSequence value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	public BaseViewHolder addOnClickListener(int viewId) {
		childClickViewIds.add(viewId);
		return this;
	}

	public BaseViewHolder addOnLongClickListener(int viewId) {
		itemChildLongClickViewIds.add(viewId);
		return this;
	}

	public LinkedHashSet<Integer> getChildClickViewIds() {
		return childClickViewIds;
	}

	public LinkedHashSet<Integer> getItemChildLongClickViewIds() {
		return itemChildLongClickViewIds;
	}
}
