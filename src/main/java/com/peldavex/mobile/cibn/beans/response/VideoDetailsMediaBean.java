/*
 * Holds the details of one video: identity and channel, counters, poster ids, feature flags, and
 * nested lists of attributes, media entries, play forms, groups and uploader users. At the top
 * level every field is public except vstyle, which sits behind a getter and setter. Every nested
 * type is an inner class except GroupList, which is static, so GroupList is the only one that can
 * be built without an enclosing VideoDetailsMediaBean. PlayFormList nests VideoList one level
 * further, and each VideoList entry carries its own mediaList.
 */
package com.peldavex.mobile.cibn.beans.response;

import com.peldavex.mobile.cibn.beans.MediaListAttrResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoDetailsMediaBean {
    public int channelId;
    public String channelName;
    public int doubanScore;
    public int duration;
    public int playtimes;
    public int praises;
    public String valias;
    public String vname;
    public int vid;
    public String posterfid;
    public String posterfid2;
    public List<Attrs> attrs;
    public List<VideoDetailsMediaInfo> mediainfoList;
    public List<PlayFormList> playFormList;
    public List<GroupList> groupList;
    public List<PgcUser> pgcUser;
    public int is3d;
    public int isVip;
    public int watchTime;
    public String source;
    public int isDanmaku;
    public int isShare;
    public int isDownload;
    /**
     * A boolean, unlike the int flags above, and toString leaves it out.
     */
    public boolean isLocalVideo;

    public int getVstyle() {
        return vstyle;
    }

    public void setVstyle(int vstyle) {
        this.vstyle = vstyle;
    }

    /**
     * Declared after its accessors and private, so outside code reads and writes it through
     * getVstyle and setVstyle.
     */
    private int vstyle;

    /**
     * Omits playFormList, groupList, pgcUser, isDownload, isLocalVideo and vstyle, so none of
     * those show in this string.
     */
    @Override
    public String toString() {
        return "VideoDetailsMediaBean{" +
                "channelId=" + channelId +
                ", channelName='" + channelName + '\'' +
                ", doubanScore=" + doubanScore +
                ", duration=" + duration +
                ", playtimes=" + playtimes +
                ", praises=" + praises +
                ", valias='" + valias + '\'' +
                ", vname='" + vname + '\'' +
                ", vid=" + vid +
                ", posterfid='" + posterfid + '\'' +
                ", posterfid2='" + posterfid2 + '\'' +
                ", attrs=" + attrs +
                ", mediainfoList=" + mediainfoList +
                ", is3d=" + is3d +
                ", isVip=" + isVip +
                ", watchTime=" + watchTime +
                ", source='" + source + '\'' +
                ", isDanmaku=" + isDanmaku +
                ", isShare=" + isShare +
                '}';
    }

    /**
     * Static and Serializable, and its two-argument constructor is the only one, so creating a
     * group always needs an id and a name.
     */
    public static class GroupList implements Serializable {
        public int id;
        public String name;

        public GroupList(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Inner class, so a PgcUser instance needs an enclosing VideoDetailsMediaBean.
     */
    public class PgcUser {
        public long id;
        public String userName;
        public String nickName;
        public String avatarfid;
        public int type;
        public int videoNum;
    }

    public class Attrs {
        public String key;
        public String value;

        @Override
        public String toString() {
            return "Attrs{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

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
        /**
         * Declared as ArrayList rather than List, so only an ArrayList or a subclass of it can be
         * assigned here.
         */
        public ArrayList<MediaListAttrResponse> mediaList;

        @Override
        public String toString() {
            return "VideoDetailsMediaInfo{" +
                    "description='" + description + '\'' +
                    ", duration=" + duration +
                    ", id=" + id +
                    ", sid=" + sid +
                    ", vfid='" + vfid + '\'' +
                    ", posterfid='" + posterfid + '\'' +
                    ", posterfid2='" + posterfid2 + '\'' +
                    ", msize=" + msize +
                    ", calrity='" + calrity + '\'' +
                    ", mediaList=" + mediaList +
                    '}';
        }
    }


    /**
     * Needs an enclosing VideoDetailsMediaBean, and its own VideoList entries in turn need an
     * enclosing PlayFormList.
     */
    public class PlayFormList {
        public long id;
        public long pvPid;
        public String pvName;
        public int pvType;
        public int pvListorder;
        public String vname;
        public int is3d;
        public int connerMark;

        public int getIs3d() {
            return is3d;
        }

        public void setIs3d(int is3d) {
            this.is3d = is3d;
        }

        public List<VideoList> videoList;

        public class VideoList {
            public long id;
            public String description;
            /**
             * A long here, while VideoDetailsMediaInfo.duration above is an int.
             */
            public long duration;
            public int sid;
            public String vfid;
            public String posterfid;
            public String calrity;
            /**
             * Typed as List, unlike VideoDetailsMediaInfo.mediaList, which is an ArrayList.
             */
            public List<MediaListAttrResponse> mediaList;
        }
    }
}
