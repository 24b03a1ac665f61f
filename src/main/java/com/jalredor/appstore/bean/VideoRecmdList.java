/*
 * Page of recommended videos: paging fields, an alias and title, and recmdList of entries whose
 * public fields carry ids, name, poster fids, link, connerMark, type and score.
 */
package com.jalredor.appstore.bean;

import java.util.List;

public class VideoRecmdList {

	public int page;

	public int size;

	public int totalCount;

	public String alias;

	public String title;

	public List<VideoRecmdBean> recmdList;

	/**
	 * Non-static inner class, so creating one in Java code needs an enclosing VideoRecmdList.
	 */
	public class VideoRecmdBean {
		public int id;

		public String fid;

		public String name;

		public String description;

		public String posterfid;

		public String posterfid2;

		public int rid;

		public int connerMark;

		public String link;

		public String remark;

		public int type;

		public int layouttype;

		public int is3d;

		public String score;
	}
}
