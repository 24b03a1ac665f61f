/*
 * One page of related videos, given as page, size, total count and the related entries, each with
 * its own list of media info. Both nested types are inner classes, so each needs an enclosing
 * VideoDetailsMediaRelatedList.
 */
package com.peldavex.mobile.cibn.beans.response;

import com.peldavex.mobile.cibn.beans.MediaListAttrResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播推荐
 */
public class VideoDetailsMediaRelatedList {
    public int page;
    public int size;
    public int totalCount;
    public List<VideoDetailsMediaRelated> videoRelatedList;

    public class VideoDetailsMediaRelated {
        public int vid;
        public String posterfid;
        public String vname;
        public int connerMark;
        /**
         * A long here but an int in the media info entries below.
         */
        public long duration;
        public int playtimes;
        public int isVip;
        public int is3d;
        public int vstyle;

        public List<VideoDetailsMediaInfo> mediainfoList;
    }

    /**
     * Same fields as VideoDetailsMediaBean.VideoDetailsMediaInfo but a separate type, so values
     * cannot be assigned between the two without copying.
     */
    public class VideoDetailsMediaInfo {

        public String description;
        public int duration;
        public int id;
        public int sid;
        public String vfid;
        public String posterfid;
        public String posterfid2;
        public long msize;
        public String calrity;
        public ArrayList<MediaListAttrResponse> mediaList;
    }
}
