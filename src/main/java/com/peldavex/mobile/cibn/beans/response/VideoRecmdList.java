/*
 * A titled page of recommendation entries with page, size and total count. Each VideoRecmdBean
 * carries ids, poster ids, a link, a type and flags in public fields, and as an inner class it
 * needs an enclosing list instance.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

public class VideoRecmdList {

    public String title;
    public String alias;
    public int page;
    public int size;
    public int totalCount;
    public List<VideoRecmdBean> recmdList;

    public class VideoRecmdBean {

        public int id;
        public int rid;
        public String name;
        public String posterfid;
        public String posterfid2;
        public String remark;
        public String fid;
        public String link;
        public int type;
        public int is3d;
        public int connerMark;
        public String description;
        /**
         * 布局样式
         */
        public int layouttype;
    }
}
