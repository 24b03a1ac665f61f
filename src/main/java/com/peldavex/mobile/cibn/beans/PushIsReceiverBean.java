/*
 * Wraps a single notice id, fixed at construction and only readable afterwards.
 */
package com.peldavex.mobile.cibn.beans;

public class PushIsReceiverBean {
	private String noticeId = "";

	public PushIsReceiverBean(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getNoticeId() {
		return noticeId;
	}
}
