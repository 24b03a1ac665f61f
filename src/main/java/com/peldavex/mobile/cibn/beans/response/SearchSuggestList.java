/*
 * Suggestions for a keyword, with paging numbers; each entry is an inner class that needs an
 * enclosing list and holds an id, a name and a hit count.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

public class SearchSuggestList {

	public String keyword;
	public int page;
	public int size;
	public int totalCount;
	public List<SearchSuggestInfoBean> suggestList;

	public class SearchSuggestInfoBean {
		public int id;
		public String name;
		public int hits;

	}
}
