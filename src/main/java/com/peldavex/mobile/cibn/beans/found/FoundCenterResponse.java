/*
 * Models the found-center aggregate response: paging values plus an item list typed as
 * List<Object>, so items of different classes can sit side by side. EmptyBean, VideoBean and
 * RemcdListBean all implement PosterFunction. Code can therefore read id, link, type, rid, name,
 * remark and poster id through one interface, whichever class an item is. EmptyBean returns zero
 * or null for everything except its constructor-given type, so it can fill a slot with no content.
 * VideoBean adds playback details and a poster fallback, while VideoMediaBean is a separate value
 * class that implements no interface.
 */
package com.peldavex.mobile.cibn.beans.found;

import android.text.TextUtils;

import com.peldavex.mobile.cibn.beans.MediaListAttrResponse;
import com.peldavex.mobile.cibn.view.base.PosterFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现中心聚合接口
 */
public class FoundCenterResponse {
    /**
     * The paging values are plain ints and stay 0 until set.
     */
    private int page;
    private int size;
    private int totalCount;
    /**
     * Typed as Object so that mixed item classes fit in one list. Readers must check each
     * element's type, for example with instanceof PosterFunction, before casting.
     */
    private List<Object> remcdList;


    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns the stored list reference itself, so edits made through it change this response.
     */
    public List<Object> getRemcdList() {
        return remcdList;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setRemcdList(List<Object> remcdList) {
        this.remcdList = remcdList;
    }

    /**
     * 占位实体类
     */
    public static class EmptyBean implements PosterFunction {

        /**
         * Initialized to 0, but the only constructor always overwrites it.
         */
        private int type = 0;

        public EmptyBean(int type) {
            this.type = type;
        }

        @Override
        public long getId() {
            return 0;
        }

        @Override
        public String getLink() {
            return null;
        }

        @Override
        public int getType() {
            return this.type;
        }

        @Override
        public int getRid() {
            return 0;
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String getRemark() {
            return null;
        }

        @Override
        public String getPosterfid() {
            return null;
        }

    }

    /**
     * Full video item that implements the shared poster interface. It adds playback data such as
     * byte size, duration, play count, 3D flags and a list of per-resolution media entries. Its
     * fields have getters but no setters.
     */
    public static class VideoBean implements PosterFunction {
        private String description;
        private int id;
        private String link;
        private String name;
        private String remark;
        private int rid;
        private int type;
        private String posterfid;
        private String posterfid2;

        private String vfid;
        private String calrity;
        private long msize;//字节
        private long duration;
        private long playtimes;//播放数量
        private int connerMark;//角标类型 0-------普通  1----VIP
        private int is3d;//是否3D 1是3D 0不是3D
        private int vstyle;//立体3D类型 1是3D顶上底下 0不是3D
        private int isDanmaku;//是否有弹幕
        private ArrayList<MediaListAttrResponse> mediaList;//视频不同分辨率实体

        @Override
        public long getId() {
            // The int id widens to long to match the interface.
            return id;
        }

        @Override
        public String getLink() {
            return link;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public int getRid() {
            return rid;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getRemark() {
            return remark;
        }

        @Override
        public String getPosterfid() {
            // Falls back in order: posterfid if non-empty, else posterfid2 if non-empty, else
            // null. TextUtils.isEmpty counts null as empty. For example, posterfid null with
            // posterfid2 "p2" returns "p2", and both null returns null.
            return !TextUtils.isEmpty(posterfid) ? posterfid :
                    (!TextUtils.isEmpty(posterfid2) ? posterfid2 : null);
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the raw second poster id, without the fallback applied in getPosterfid.
         */
        public String getPosterfid2() {
            return posterfid2;
        }

        public String getVfid() {
            return vfid;
        }

        public String getCalrity() {
            return calrity;
        }

        public long getMsize() {
            return msize;
        }

        public long getDuration() {
            return duration;
        }

        public long getPlaytimes() {
            return playtimes;
        }

        public int getConnerMark() {
            return connerMark;
        }

        public int getIs3d() {
            return is3d;
        }

        public int getVstyle() {
            return vstyle;
        }

        public int getIsDanmaku() {
            return isDanmaku;
        }

        public ArrayList<MediaListAttrResponse> getMediaList() {
            return mediaList;
        }

        @Override
        public String toString() {
            return "VideoBean{" +
                    "description='" + description + '\'' +
                    ", id=" + id +
                    ", link='" + link + '\'' +
                    ", name='" + name + '\'' +
                    ", remark='" + remark + '\'' +
                    ", rid=" + rid +
                    ", type=" + type +
                    ", posterfid='" + posterfid + '\'' +
                    ", posterfid2='" + posterfid2 + '\'' +
                    ", vfid='" + vfid + '\'' +
                    ", calrity='" + calrity + '\'' +
                    ", msize=" + msize +
                    ", duration=" + duration +
                    ", playtimes=" + playtimes +
                    ", connerMark=" + connerMark +
                    ", is3d=" + is3d +
                    ", vstyle=" + vstyle +
                    ", mediaList=" + mediaList +
                    '}';
        }
    }


    /**
     * Recommendation item with the same poster interface as VideoBean but no playback data. Its
     * only getters are the interface methods plus description.
     */
    public static class RemcdListBean implements PosterFunction {

        private String description;
        private int id;
        private String name;
        private int rid;
        private int type;
        private String posterfid;
        private String posterfid2;
        private String remark;
        private String link;

        @Override
        public long getId() {
            return id;
        }

        @Override
        public String getLink() {
            return link;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public int getRid() {
            return rid;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getRemark() {
            return remark;
        }

        @Override
        public String getPosterfid() {
            // Unlike VideoBean, returns posterfid as stored with no fallback to posterfid2, which
            // this class reads only in toString.
            return posterfid;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            return "RemcdListBean{" +
                    "description='" + description + '\'' +
                    ", id=" + id +
                    ", name='" + name + '\'' +
                    ", rid=" + rid +
                    ", type=" + type +
                    ", posterfid='" + posterfid + '\'' +
                    ", posterfid2='" + posterfid2 + '\'' +
                    ", remark='" + remark + '\'' +
                    ", link='" + link + '\'' +
                    '}';
        }
    }

    /**
     * Plain media entry with getters and setters that implements no interface. Its msize and
     * duration are ints capped at 2147483647, whereas VideoBean keeps msize and duration as long.
     */
    public static class VideoMediaBean {
        private String vfid;
        private String calrity;
        private int msize;
        private int id;
        private int duration;

        public String getVfid() {
            return vfid;
        }

        public void setVfid(String vfid) {
            this.vfid = vfid;
        }

        public String getCalrity() {
            return calrity;
        }

        public void setCalrity(String calrity) {
            this.calrity = calrity;
        }

        public int getMsize() {
            return msize;
        }

        public void setMsize(int msize) {
            this.msize = msize;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public String toString() {
            return "VideoMediaBean{" +
                    "vfid='" + vfid + '\'' +
                    ", calrity='" + calrity + '\'' +
                    ", msize=" + msize +
                    ", id=" + id +
                    ", duration=" + duration +
                    '}';
        }
    }
}
