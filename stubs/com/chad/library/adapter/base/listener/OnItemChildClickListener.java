// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.listener), not served by any registry.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/** SimpleClickListener that hands taps on registered child views to SimpleOnItemChildClick. */
public abstract class OnItemChildClickListener extends SimpleClickListener {

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
	}

	@Override
	public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		SimpleOnItemChildClick(adapter, view, position);
	}

	@Override
	public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
	}

	public abstract void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
