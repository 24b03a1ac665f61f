/*
 * Paging values that start at page 0 with size 10.
 */
package com.peldavex.mobile.cibn.beans;

public class SearchHistoryBean {
	public int page = 0;
	public int size = 10;
}
