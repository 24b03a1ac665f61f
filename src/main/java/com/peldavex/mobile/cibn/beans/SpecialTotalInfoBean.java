/*
 * Holds a result header as strings and a SpecialInfo list of entries, each described by FID,
 * PDesc, PID, PName, PTime and PicUrl.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class SpecialTotalInfoBean {

    public String Cmdid;
    public String Protover;
    public String SessID;
    public String Seqid;
    public String StartIndex;
    public String Stamp;
    public String Status;
    public String TID;
    public String CurNum;
    public String TotalNum;
    public List<SpecialInfoBean> SpecialInfo;

    public SpecialTotalInfoBean() {
    }

    /**
     * This inner class shadows the top-level SpecialInfoBean of the same package, so inside this
     * file SpecialInfoBean names this one, while outside it is reached as
     * SpecialTotalInfoBean.SpecialInfoBean.
     */
    public class SpecialInfoBean {
        public String FID;
        public String PDesc;
        public String PID;
        public String PName;
        public String PTime;
        public String PicUrl;

        public SpecialInfoBean(){}
        @Override
        public String toString() {
            return "SpecialInfoBean [FID=" + FID + ", PDesc=" + PDesc
                    + ", PID=" + PID + ", PName=" + PName + ", PTime=" + PTime
                    + ", PicUrl=" + PicUrl + "]";
        }
    }
}
