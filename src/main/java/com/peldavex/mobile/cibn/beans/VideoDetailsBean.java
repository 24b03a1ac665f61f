/*
 * Carries one video id given at construction; the field stays public and writable.
 */
package com.peldavex.mobile.cibn.beans;

public class VideoDetailsBean {
	public int vid = 0;
	public VideoDetailsBean(int vid) {
		super();
		this.vid = vid;
	}
	
	
}
