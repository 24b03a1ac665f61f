/*
 * A single public int flag from a reply, with no other state.
 */
package com.peldavex.mobile.cibn.beans.response;

public class PlayShowGuideBean {

	/**
	 * 显示挥屏滑动指导图
	 */
	public int showGuide;

}
