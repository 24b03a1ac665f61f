/*
 * Gson target for the JSON extra carried by a push, read by both the receiver and the navigation
 * code. Every field has a default, so a key absent from the JSON stays an empty string or 0 rather
 * than null. An explicit JSON null still overwrites a string field.
 */
package com.peldavex.mobile.cibn.push;

import java.io.Serializable;

/**
 * 极光推送返回消息
 *
 */
public class PushMessageResponse implements Serializable {

	private static final long serialVersionUID = 0L;

	private String id = "";
	private String name = "";
	private String content = "";
	/**
	 * IntentSkipUtils treats an empty act or "0" as no navigation, and "2" as routing by pageType.
	 */
	private String act = "";
	/**
	 * Both pageType and pageId are carried as strings and parsed as ints during navigation, where
	 * bad values fall back to defaults.
	 */
	private String pageType = "";
	private String pageId = "";
	private String createdAt = "";
	private long timestamp = 0;
	private String pageModule = "";
	/**
	 * Read as the JSON key pageClassName but exposed through getClassName; navigation tries it
	 * first as a fully qualified Activity class name.
	 */
	private String pageClassName = "";

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getAct() {
		return act;
	}

	public String getPageType() {
		return pageType;
	}

	public String getPageId() {
		return pageId;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getPageModule() {
		return pageModule;
	}

	public String getClassName(){return pageClassName;}

	@Override
	public String toString() {
		return "PushMessageResponse{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", content='" + content + '\'' +
				", act='" + act + '\'' +
				", pageType='" + pageType + '\'' +
				", pageId='" + pageId + '\'' +
				", createdAt='" + createdAt + '\'' +
				", timestamp=" + timestamp +
				", pageModule='" + pageModule + '\'' +
				", pageClassName ='" + pageClassName + '\'' +
				'}';
	}
}
