/*
 * Paged request for one special id. The one-argument constructor delegates to the full one with
 * page 0 and size 10.
 */
package com.peldavex.mobile.cibn.beans;

public class VideoSubjectDetailsBean {
	public int specialId = 0;
	
	public int page = 0;
	public int size = 0;
	
	public VideoSubjectDetailsBean(int specialId, int page,
			int size) {
		super();
		this.specialId = specialId;
		this.page = page;
		this.size = size;
	}

	public VideoSubjectDetailsBean(int specialId) {
		this(specialId, 0 , 10);
	}
	
}
