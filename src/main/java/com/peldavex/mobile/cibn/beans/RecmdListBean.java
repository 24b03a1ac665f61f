/*
 * Carries the recmdPlaceId, channel and paging values of one request, with overloads that fill
 * unset values with 0 and a size of 10.
 */
package com.peldavex.mobile.cibn.beans;

public class RecmdListBean {
	public long recmdPlaceId;
	public int channelId;
	public int page;
	public int size;

	public RecmdListBean(long recmdPlaceId, int channelId, int page, int size) {
		this.recmdPlaceId = recmdPlaceId;
		this.channelId = channelId;
		this.page = page;
		this.size = size;
	}

	/**
	 * An int argument widens to long here, so new RecmdListBean(7) gives recmdPlaceId 7, channelId
	 * 0, page 0 and size 10.
	 */
	public RecmdListBean(long recmdPlaceId){
		this.recmdPlaceId = recmdPlaceId;
		this.channelId = 0;
		this.page = 0;
		this.size = 10;
	}

	public RecmdListBean(long recmdPlaceId, int channelId){
		this.recmdPlaceId = recmdPlaceId;
		this.channelId = channelId;
		this.page = 0;
		this.size = 10;
	}

	public RecmdListBean(int channelId, int page, int size){
		this.recmdPlaceId = 0;
		this.channelId = channelId;
		this.page = page;
		this.size = size;
	}
}
