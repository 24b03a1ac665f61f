/*
 * Carries one type value, given at construction and replaceable through setType.
 */
package com.peldavex.mobile.cibn.beans;

public class SearchHotKeywordsListRequest {
	private int type;

	public SearchHotKeywordsListRequest(int type) {
		this.type = type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
