/*
 * Paged list request by channel and order type. All four values come from the constructor, and
 * there is no no-argument constructor.
 */
package com.peldavex.mobile.cibn.beans;

public class VideoListBean {
	
	public int channelId = 0;
	
	public int orderType = 0;

	public int page = 0;
	public int size = 0;
	

	public VideoListBean(int channelId, int orderType, int page,
			int size) {
		super();

		this.channelId = channelId;
		this.orderType = orderType;
		this.page = page;
		this.size = size;
	}


	
}
