/*
 * One page of recommendation entries, where each entry carries its own list of picture items with
 * refId, refName and specialId fields.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class PictureListByRecmd {

    public int totalCount;
    public int page;
    public int size;
    public List<PictureListByRecmdBean> recmdList;

    /**
     * Both nested classes are inner, not static, so creating either one needs an enclosing
     * PictureListByRecmd instance.
     */
    public class PictureListByRecmdBean {

        public int rid;
        public int id;
        public String name;
        public String description;
        public String fid;
        public String posterfid2;
        public String posterfid;
        public int type;
        public int connerMark;
        public List<PictureListByRecmdBeanPictureList> pictureList;

    }

    public class PictureListByRecmdBeanPictureList {

        public int id;
        public String posterfid;
        public int refId;
        public String refName;
        public int specialId;
    }


}
