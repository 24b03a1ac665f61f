/*
 * Read-only view of a user profile together with that user's videos. The constructor fills the
 * top-level fields, and the nested classes go one level deeper each: the response holds Video
 * items, and each Video holds MediainfoListBean items that pair a string and vfid with a list of
 * MediaListAttrResponse. A reader therefore walks response, then video, then media info, then the
 * attribute list. Video declares no constructor or setters, so its fields keep Java defaults (0 or
 * null) unless something outside the shown methods writes them.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.ArrayList;
import java.util.List;

public class PgcUserResponse {
    private String userName;
    private long id;
    private String nickName;
    private String avatarfid;
    private String backgroundfid;
    private String remark;
    private int videoNum;
    private int type;
    private List<Video> userVideoList;

    /**
     * The video list reference is stored as given, not copied, so the caller and this object share
     * the same list and later changes by either side show through getUserVideoList.
     */
    public PgcUserResponse(long id, String nickName, String avatarfid, String backgroundfid,
            String remark, int videoNum, int type, List<Video> userVideoList) {
        this.id = id;
        this.nickName = nickName;
        this.avatarfid = avatarfid;
        this.backgroundfid = backgroundfid;
        this.remark = remark;
        this.videoNum = videoNum;
        this.type = type;
        this.userVideoList = userVideoList;
    }

    public long getId() {
        return id;
    }

    /**
     * Accessor is spelled getNickname with a lowercase n while the field is nickName; callers must
     * use this spelling.
     */
    public String getNickname() {
        return nickName;
    }

    public String getAvatarfid() {
        return avatarfid;
    }

    public String getBackgroundfid() {
        return backgroundfid;
    }

    public String getRemark() {
        return remark;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns whatever the constructor received, so it is null if null was passed; nothing here
     * replaces it with an empty list.
     */
    public List<Video> getUserVideoList() {
        return userVideoList;
    }

    /**
     * Static nested class, so instances can be created without an enclosing response; every field
     * is exposed through a getter only.
     */
    public static class Video {
        private long vid;
        private String vname;
        private String posterfid;
        private String posterfid2;
        private int connerMark;
        private int duration;
        private int views;
        private String vfid;
        private int playtimes;
        private String storyplot;
        private int is3d;
        private int isDanmaku;
        private List<MediainfoListBean> mediainfoList;

        public long getVid() {
            return vid;
        }

        public String getVname() {
            return vname;
        }

        public String getPosterfid() {
            return posterfid;
        }

        public String getPosterfid2(){
            return posterfid2;
        }

        public int getConnerMark() {
            return connerMark;
        }

        public int getDuration() {
            return duration;
        }

        public int getViews() {
            return views;
        }

        public int getPlayTimes() {
            return playtimes;
        }

        public String getStoryPlot() {
            return storyplot;
        }

        public int getIs3d() {
            return is3d;
        }

        public int getIsDanmaku() {
            return isDanmaku;
        }

        /**
         * Returns the stored list itself, so it may be null and any change made through it alters
         * this Video.
         */
        public List<MediainfoListBean> getMediainfoList() {
            return mediainfoList;
        }


        /**
         * Static nested holder whose three fields each have a getter and setter; setMediaList
         * keeps the ArrayList passed in, so the caller and this bean share it.
         */
        public static class MediainfoListBean {
            private String calrity;
            private String vfid;
            private ArrayList<MediaListAttrResponse> mediaList;

            public String getCalrity() {
                return calrity;
            }

            public void setCalrity(String calrity) {
                this.calrity = calrity;
            }

            public ArrayList<MediaListAttrResponse> getMediaList() {
                return mediaList;
            }

            public void setMediaList(ArrayList<MediaListAttrResponse> mediaList) {
                this.mediaList = mediaList;
            }

            public String getVfid() {
                return vfid;
            }

            public void setVfid(String vfid) {
                this.vfid = vfid;
            }
        }
    }
}
