// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.listener), not served by any registry.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** SimpleClickListener that hands row taps to SimpleOnItemClick; the other events do nothing unless overridden. */
public abstract class OnItemClickListener extends SimpleClickListener {

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		SimpleOnItemClick(adapter, view, position);
	}

	@Override
	public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
	}

	@Override
	public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
	}

	public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);
}
