// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.listener), not served by any registry.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Set;

/**
 * Item touch listener for a RecyclerView whose adapter is a BaseQuickAdapter. A tap on a row
 * reports onItemClick, or onItemChildClick when it lands on one of the child views the row
 * registered with addOnClickListener; long presses report the long-click forms. Positions are
 * data positions (the adapter's header rows subtracted).
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

	private GestureDetector mGestureDetector;
	private RecyclerView recyclerView;

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		if (recyclerView != rv || mGestureDetector == null) {
			recyclerView = rv;
			mGestureDetector = new GestureDetector(rv.getContext(), new ItemTouchHelperGestureListener());
		}
		mGestureDetector.onTouchEvent(e);
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		mGestureDetector.onTouchEvent(e);
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			dispatch(e, false);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			dispatch(e, true);
		}
	}

	private void dispatch(MotionEvent e, boolean longPress) {
		View pressed = recyclerView.findChildViewUnder(e.getX(), e.getY());
		if (pressed == null) return;
		RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(pressed);
		if (!(recyclerView.getAdapter() instanceof BaseQuickAdapter)) return;
		BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
		int position = vh.getLayoutPosition() - adapter.getHeaderLayoutCount();
		if (position < 0 || position >= adapter.getData().size()) return;
		if (vh instanceof BaseViewHolder) {
			BaseViewHolder holder = (BaseViewHolder) vh;
			Set<Integer> ids = longPress ? holder.getItemChildLongClickViewIds() : holder.getChildClickViewIds();
			for (Integer id : ids) {
				View child = pressed.findViewById(id);
				if (child != null && inRangeOfView(child, pressed, e)) {
					if (longPress) onItemChildLongClick(adapter, child, position);
					else onItemChildClick(adapter, child, position);
					return;
				}
			}
		}
		if (longPress) onItemLongClick(adapter, pressed, position);
		else onItemClick(adapter, pressed, position);
	}

	/** Whether the event falls inside child (a shown view within the row itemView). */
	private boolean inRangeOfView(View child, View itemView, MotionEvent e) {
		if (!child.isShown()) return false;
		float x = e.getX() - itemView.getLeft();
		float y = e.getY() - itemView.getTop();
		int left = 0, top = 0;
		View v = child;
		while (v != null && v != itemView) {
			left += v.getLeft() - v.getScrollX();
			top += v.getTop() - v.getScrollY();
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight();
	}

	public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

	public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

	public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

	public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
