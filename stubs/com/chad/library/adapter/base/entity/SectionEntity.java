// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base.entity), not served by any registry.
package com.chad.library.adapter.base.entity;


/** A list entry that is either a section header (isHeader, header text) or an item t. */
public abstract class SectionEntity<T> {
	public boolean isHeader;
	public T t;
	public String header;

	public SectionEntity(boolean isHeader, String header) {
		this.isHeader = isHeader;
		this.header = header;
		this.t = null;
	}

	public SectionEntity(boolean isHeader, T t) {
		this.isHeader = isHeader;
		this.t = t;
	}

	public SectionEntity(T t) {
		this.isHeader = false;
		this.header = null;
		this.t = t;
	}
}
