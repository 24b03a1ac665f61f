/*
 * Holds a result header as strings plus a SpecialList of SpecialVideoInfoBean entries, each a set
 * of string fields such as FID, VName, VID and specialid.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class SpecialListInfoBean {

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
    public List<SpecialVideoInfoBean> SpecialList;

    public SpecialListInfoBean() {
    }

    /**
     * Non-static inner class, so creating one in code requires an enclosing SpecialListInfoBean;
     * toString prints all six of its fields.
     */
    public class SpecialVideoInfoBean {
        public String FID;
        public String VName;
        public String VID;
        public String VType;
        public String PicUrl;
        public String specialid;

        public SpecialVideoInfoBean(){}

        @Override
        public String toString() {
            return "SpecialVideoInfoBean [FID=" + FID + ", VName=" + VName
                    + ", VID=" + VID + ", VType=" + VType + ", PicUrl=" + PicUrl
                    + ", specialid=" + specialid + "]";
        }
    }
}
