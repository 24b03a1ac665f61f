/*
 * Holds a paged list of video clips plus protocol header values such as status and session id.
 * Every scalar is kept as a public string.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class VideoClipsListInfoBean {
    /**
     * The paging counts arrive as strings, so callers must parse them before doing any arithmetic
     * with them.
     */
    public String CurNum;
    public String StartIndex;
    public String TotalNum;

    public String Cmdid;
    public String Protover;
    public String Stamp;
    public String Seqid;
    public String Status;
    public String TID;
    public String SessID;
    public String NatIP;
	
    public List<VideoClipsInfo> VideoClipsList;
    /**
     * Non-static inner class, so each clip instance is tied to an enclosing list instance.
     */
    public class VideoClipsInfo{
    	public String CID;
    	public String FID;
    	public String PicUrl;
    	public String VFID;
    	public String VID;
    	public String VName;
    	public String VideoURL;
    }
}
