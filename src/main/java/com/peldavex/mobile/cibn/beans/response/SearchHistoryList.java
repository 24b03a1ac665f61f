/*
 * One page of search-history entries with paging numbers, all held in public fields.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

public class SearchHistoryList {
	
    public int page;
	public int size;
	public int totalCount;
	public List<SearchHistoryInfoBean> searchHistoryList;

}
