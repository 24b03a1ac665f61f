/*
 * A vertical list of adapter views in which a click expands one item at a time. Expanding swaps
 * the item's view for the adapter's expanded view and inserts its detail view right after it;
 * collapsing removes both and puts back a fresh item view. Each child's tag holds its adapter
 * position, which click handling uses instead of the child index.
 */
package com.peldavex.mobile.cibn.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SimpleExpandableContainer extends LinearLayout implements
		View.OnClickListener {
	private int expandedIndex = -1;
	/**
	 * Tag state of a collapsed item view; an expanded view carries -1.
	 */
	private static final int STATE_COLLAPSED = 1;

	private static class Entry {
		int position;
		int state;

		public Entry(int position, int state) {
			this.position = position;
			this.state = state;
		}

		public Entry(int position) {
			this.position = position;
			this.state = -1;
		}
	}

	public interface ISimpleExpandableAdapter {
		int getItemCount();

		View getItemView(int position);

		View getExpandedItemView(int position);

		View getDetailView(int position);
	}

	ISimpleExpandableAdapter adapter;

	public SimpleExpandableContainer(Context context) {
		this(context, null);
	}

	public SimpleExpandableContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ISimpleExpandableAdapter adapter) {
		this.adapter = adapter;
		// Children from an earlier adapter are removed, so child indexes match positions again.
		removeAllViews();
		addItemViews();
	}

	private void addItemViews() {
		if (adapter != null) {
			expandedIndex = -1;
			for (int i = 0; i < adapter.getItemCount(); i++) {
				View view = adapter.getItemView(i);
				view.setTag(new Entry(i, STATE_COLLAPSED));
				view.setOnClickListener(this);
				this.addView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Entry entry = (Entry) v.getTag();
		if (this.expandedIndex < 0) {
			this.expandedIndex = entry.position;
			expandItem();
		} else {
			if (this.expandedIndex == entry.position) {
				if (entry.state != STATE_COLLAPSED) {
					collapseItem();
					this.expandedIndex = -1;
				} else {
					this.expandedIndex = entry.position;
					expandItem();
				}
			} else {
				// Collapsing first brings child indexes back in line with positions, so expanding
				// the clicked position lands on the right child. Example: after item 1 of five is
				// expanded, item 3 sits at index 4, and collapsing restores it to index 3.
				collapseItem();
				this.expandedIndex = entry.position;
				expandItem();
			}
		}
	}

	private void collapseItem() {
		// Removes the expanded view and the detail view that follows it.
		this.removeViews(expandedIndex, 2);
		View itemView = adapter.getItemView(expandedIndex);
		itemView.setTag(new Entry(expandedIndex, STATE_COLLAPSED));
		itemView.setOnClickListener(this);
		this.addView(itemView, expandedIndex);
	}

	private void expandItem() {
		this.removeViewAt(expandedIndex);
		View viewCollapse = adapter.getExpandedItemView(expandedIndex);
		viewCollapse.setTag(new Entry(expandedIndex));
		viewCollapse.setOnClickListener(this);
		this.addView(viewCollapse, expandedIndex);
		View detailView = adapter.getDetailView(expandedIndex);
		this.addView(detailView, expandedIndex + 1);
	}

}
