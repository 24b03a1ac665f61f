/*
 * One page of recommendation entries with its total count, page number and size, all exposed as
 * public fields.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class PictureChannelRecmdList {

    public List<PictureChannelRecmdBean> recmdList;
    public int totalCount;
    public int page;
    public int size;

    /**
     * Inner, not static, so each instance needs an enclosing PictureChannelRecmdList.
     */
    public class PictureChannelRecmdBean {

        public int rid;
        public int id;
        public String name;
        public String posterfid2;
        public String posterfid;
        public int connerMark;
        public String description;
        public String fid;
        public int type;
    }
}
