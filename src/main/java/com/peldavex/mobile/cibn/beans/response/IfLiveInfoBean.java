/*
 * Live-status reply holding the ifLive state, the live address, the is3d and isDanmaku flags and
 * the bitrates; it is Serializable, with a fixed serialVersionUID.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.io.Serializable;

public class IfLiveInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 是否有直播数据： 0代表未播出可以预约，1代表正在直播，2代表未播出不可以预约
	 */
	public int ifLive;
	public String liveAddr;
	/**
	 * 是否为3d视频标志位(0代表非3d)
	 */
	public int is3d;
	public int isDanmaku;
	public String bitrates;
}
