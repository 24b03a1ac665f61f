/*
 * Holds one page of video recommendations: paging counts, an alias, a title and a list of entries
 * with ids, names, images, a link, and layout and type codes.
 */
package com.jalredor.video.download.beans;

import java.util.List;

/**
 * 视频推荐对象
 */
public class VideoRecmdList {

    public int totalCount;
    public int page;
    public int size;
    public String alias;
    public String title;
    public List<VideoRecmdBean> recmdList;

    /**
     * The class is non-static, so each entry is tied to an enclosing VideoRecmdList instance.
     */
    public class VideoRecmdBean {
        public int id;
        public String name;
        public String description;
        public String posterfid;
        public String posterfid2;
        public String fid;
        public int is3d;
        public String remark;
        public int layouttype;
        public int type;
        public int connerMark;//角标
        public String link;

        public int rid;

    }
}
