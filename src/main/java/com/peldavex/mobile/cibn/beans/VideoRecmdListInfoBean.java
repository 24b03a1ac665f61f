/*
 * Holds a paged recommendation list with protocol header values. Every scalar is kept as a public
 * string, so numeric fields need parsing before use.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class VideoRecmdListInfoBean {

		public String Cmdid;
		public String CurNum;
		public String NatIP;
		public String Protover;
		public String Seqid;
		public String SessID;
		public String Stamp;
		public String StartIndex;
		public String Status;
		public String TID;
		public String TotalNum;
		
		public List<VideoRecmdInfoBean> VideoRecmdList;
		
		/**
		 * Non-static inner class, so each recommendation item needs an enclosing list instance to
		 * exist.
		 */
		public class VideoRecmdInfoBean{
			
			public String Action;
			public String FID;
			public String PicUrl;
			public String RID;
			public String RName;
			public String RTime;
			public String RDesc;
			
			@Override
			public String toString() {
				// Prints all seven item fields in declaration order for debug output.
				return "VideoRecmdInfoBean [Action=" + Action + ", FID=" + FID
						+ ", PicURL=" + PicUrl + ", RID=" + RID + ", RName="
						+ RName + ", RTime=" + RTime + ", RDesc=" + RDesc + "]";
			}
			
			
			
		}
}
