/*
 * Describes one subject (id, name, subhead, poster, description and praise count) plus one page of
 * the entries it references. Each entry holds a list of video media info nested two inner classes
 * deep, so creating a VideoSubjectDetailsVideoInfoBean needs both an entry and a
 * VideoSubjectDetailsList to enclose it.
 */
package com.peldavex.mobile.cibn.beans.response;

import com.peldavex.mobile.cibn.beans.MediaListAttrResponse;

import java.util.ArrayList;
import java.util.List;

public class VideoSubjectDetailsList {
    public int page;
    public int size;
    public int totalCount;
    public List<VideoSubjectDetailsInfoBean> refSpecialList;
    public long id;
    public String name;
    public String subhead;
    public int moduleId;
    public String posterfid;
    public String description;
    public int praise;


    public class VideoSubjectDetailsInfoBean {
        public int id;
        public int refId;
        public int channelId;
        public String refName;
        public int refType;
        public String remark;
        public String posterfid;
        public List<VideoSubjectDetailsVideoInfoBean> mediainfoList;

        public class VideoSubjectDetailsVideoInfoBean {
            public int id;
            public int sid;
            public int isDanmaku;
            public int vstyle;
            public String description;
            public int duration;
            public String vfid;
            public String posterfid;
            public String posterfid2;
            public String calrity;
            /**
             * A String here, while the other beans in this package hold connerMark as an int.
             */
            public String connerMark;
            public int is3d;
            public int playtimes;

            public ArrayList<MediaListAttrResponse> mediaList;
        }
    }
}
