/*
 * Holds one page of a recommendation list: paging numbers, a header alias and icon id, place and
 * channel ids, and the items as RecmdListBean. Every field is private, and the class has only
 * getters and no constructor or setter. Nothing in the class assigns the fields, so they stay 0 or
 * null unless something fills them by reflection.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class BrandListResponse {

    /**
     * isMore is an int, not a boolean, and this class gives no meaning to its values.
     */
    private int isMore;
    private String alias;
    private String iconFid;
    private int page;
    private int size;
    private int totalCount;
    private int recmdPlaceId;
    private int channelId;
    /**
     * The getter returns this list itself, which is null if nothing filled it.
     */
    private List<RecmdListBean> recmdList;

    public int getIsMore() {
        return isMore;
    }

    public String getAlias() {
        return alias;
    }

    public String getIconFid() {
        return iconFid;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getRecmdPlaceId() {
        return recmdPlaceId;
    }

    public int getChannelId() {
        return channelId;
    }

    public List<RecmdListBean> getRecmdList() {
        return recmdList;
    }

    /**
     * One recommended item. Like the outer class, it has only getters, so every field stays 0 or
     * null unless it is set reflectively. It mixes item data (name, link, poster ids) with user
     * data (avatarFid, userName) and a play count.
     */
    public static class RecmdListBean {

        private int playtimes;
        private String avatarFid;
        private String userName;

        private String description;
        private int id;
        private int layouttype;
        private String link;
        private String name;
        private String remark;
        private int rid;
        private int type;
        private String posterfid;
        /**
         * Two poster ids are kept side by side, and the caller decides which one to use.
         */
        private String posterfid2;
        private String fid;
        private int duration;
        /**
         * connerMark and partnertype are raw ints, with no constants here to name their values.
         */
        private int connerMark;
        private int partnertype;


        public int getPlaytimes() {
            return playtimes;
        }

        public String getAvatarFid() {
            return avatarFid;
        }

        public String getUserName() {
            return userName;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public int getLayouttype() {
            return layouttype;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public int getRid() {
            return rid;
        }

        public int getType() {
            return type;
        }

        public String getPosterfid() {
            return posterfid;
        }

        public String getPosterfid2() {
            return posterfid2;
        }

        public String getFid() {
            return fid;
        }

        public int getDuration() {
            return duration;
        }

        public int getConnerMark() {
            return connerMark;
        }

        public int getPartnertype() {
            return partnertype;
        }
    }
}
