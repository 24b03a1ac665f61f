/*
 * Serializable description of one playable item and its media entries. The outer class holds
 * display and flag fields, and MediainfoList holds per-entry details together with a list of
 * MediaListAttrResponse. Every field is reached through a getter and setter pair, and lists are
 * stored as passed in, not copied. MediainfoList is an inner class, so serializing one also writes
 * its enclosing PlayFormListBean through the hidden outer reference.
 */
package com.peldavex.mobile.cibn.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayFormListBean implements Serializable {
    private int connerMark;
    private int vid;
    private int duration;
    private int is3d;
    private String source;
    private int isDanmaku;
    private int listorder;


    private String posterfid;
    private String valias;
    private String vname;
    private String posterfid2;

    /**
     * Declared as List, which is not itself Serializable; serializing the bean succeeds only if
     * the list actually set, and every element in it, is serializable, as an ArrayList of
     * MediainfoList is.
     */
    private List<MediainfoList> mediainfoList;


    public int getConnerMark() {
        return connerMark;
    }

    public void setConnerMark(int connerMark) {
        this.connerMark = connerMark;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getListorder() {
        return listorder;
    }

    public void setListorder(int listorder) {
        this.listorder = listorder;
    }

    public String getPosterfid2() {
        return posterfid2;
    }

    public void setPosterfid2(String posterfid2) {
        this.posterfid2 = posterfid2;
    }

    public String getPosterfid() {
        return posterfid;
    }

    public void setPosterfid(String posterfid) {
        this.posterfid = posterfid;
    }


    public String getValias() {
        return valias;
    }

    public void setValias(String valias) {
        this.valias = valias;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public int getIs3d() {
        return is3d;
    }

    public void setIs3d(int is3d) {
        this.is3d = is3d;
    }


    public int getIsDanmaku() {
        return isDanmaku;
    }

    public void setIsDanmaku(int isDanmaku) {
        this.isDanmaku = isDanmaku;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this bean; null if never
     * set.
     */
    public List<MediainfoList> getMediainfoList() {
        return mediainfoList;
    }

    /**
     * Keeps the caller's list reference, so later edits by the caller show up here and in anything
     * serialized afterwards.
     */
    public void setMediainfoList(List<MediainfoList> mediainfoList) {
        this.mediainfoList = mediainfoList;
    }

    /**
     * Non-static inner class: creating one needs an outer instance (outer.new MediainfoList()),
     * each instance holds a hidden reference to that outer bean, and the outer bean is written
     * along with it when serialized.
     */
    public class MediainfoList implements Serializable {
        private String vfid;
        private String description;

        private int id;
        private String posterfid;
        private String posterfid2;
        private int duration;
        private int sid;
        /**
         * The field is mediaList but its accessors are spelled getMedialist and setMedialist, so
         * tools that derive property names from accessors see medialist.
         */
        private ArrayList<MediaListAttrResponse> mediaList;
        private String calrity;

        public String getCalrity() {
            return calrity;
        }

        public void setCalrity(String calrity) {
            this.calrity = calrity;
        }

        /**
         * Returns the stored ArrayList itself, not a copy, so edits through it change this entry;
         * null if never set.
         */
        public ArrayList<MediaListAttrResponse> getMedialist() {
            return mediaList;
        }

        public void setMedialist(ArrayList<MediaListAttrResponse> medialist) {
            this.mediaList = medialist;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getPosterfid2() {
            return posterfid2;
        }

        public void setPosterfid2(String posterfid2) {
            this.posterfid2 = posterfid2;
        }

        public String getPosterfid() {
            return posterfid;
        }

        public void setPosterfid(String posterfid) {
            this.posterfid = posterfid;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getVfid() {
            return vfid;
        }

        public void setVfid(String vfid) {
            this.vfid = vfid;
        }
    }
}
