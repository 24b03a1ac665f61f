/*
 * Subject details plus one page of refSpecialList; totalCount, page and size describe that list,
 * not the subject itself.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class PictureSubjectDetailsBean {
    public int pictureId;
    public long id;
    public String name;
    public String posterfid;
    public String description;
    public String subhead;
    public int totalCount; //refSpecialList统计
    public int page; //refSpecialList当前页
    public int size;//refSpecialList页容量

    public List<PictureSubjectDetailsInfoBean> refSpecialList;

    /**
     * Inner class, so instances need an enclosing PictureSubjectDetailsBean; each item carries a
     * refId and refType plus display fields.
     */
    public class PictureSubjectDetailsInfoBean {

        public int id;
        public int refId;
        public String refName;
        public int isDefault;
        public int refType;
        public int channelId;
        public String posterfid;
        public String remark;

    }

}
