/*
 * Holds a result header and a list of VideoSearchInfoBean entries; every value, counts included,
 * is a String, so numbers must be parsed before arithmetic.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class SearchResultBean {
	public String Cmdid;
	public String NatIP;
	public String Protover;
	public String SessID;
	public String Seqid;
	public String StartIndex;
	public String Stamp;
	public String Status;
	public String TID;
	public String CurNum;
	public String TotalNum;
	public List<VideoSearchInfoBean> VideoSearchList;


	/**
	 * Non-static inner class, so code that creates one needs an enclosing SearchResultBean
	 * instance.
	 */
	public class VideoSearchInfoBean {
		public String Actors;
		public String PicUrl;
		public String PosterFid;
		public String ReleaseArea;
		public String ReleaseEra;
		public String VID;
		public String VName;

		public VideoSearchInfoBean() {
		}
	}
}
