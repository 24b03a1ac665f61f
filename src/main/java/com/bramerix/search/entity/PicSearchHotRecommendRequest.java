/*
 * Carries one int type for a hot-recommendation request, set through the constructor or the
 * setter, with no getter.
 */
package com.bramerix.search.entity;

public class PicSearchHotRecommendRequest {

	private int type;

	public PicSearchHotRecommendRequest(int type) {
		this.type = type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
