/*
 * Paged request for items tied to one video id. The one-argument constructor keeps page 0 and size
 * 6.
 */
package com.peldavex.mobile.cibn.beans;

public class VideoDetailsListBean {
	public int vid = 0;
	
	public int page = 0;
	public int size = 6;
	
	
	public VideoDetailsListBean(int vid) {
		this.vid = vid;
	}
	
	public VideoDetailsListBean(int vid, int page,
			int size) {
		super();
		this.vid = vid;
		this.page = page;
		this.size = size;
	}


	
}
