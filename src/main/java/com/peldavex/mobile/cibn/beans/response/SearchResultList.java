/*
 * Holds one page of search results: paging numbers and a list of SearchResultInfoBean, each
 * carrying channel, media and display data plus key-value Attrs. Attrs and SearchResultInfoBean
 * are inner rather than static classes, so each instance needs and holds an enclosing
 * SearchResultList. The toString methods nest: the page prints its list, and each result prints
 * its attrs and medialist through their own toString.
 */
package com.peldavex.mobile.cibn.beans.response;

import com.peldavex.mobile.cibn.beans.MediaListAttrResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchResultList {
    public int page;
    public int size;
    public int totalCount;
    public List<SearchResultInfoBean> resultList;

    @Override
    public String toString() {
        return "SearchResultList [page=" + page + ", size=" + size
                + ", totalCount=" + totalCount + ", resultList=" + resultList
                + "]";
    }

    /**
     * A plain key-value pair attached to a search result.
     */
    public class Attrs {
        public String key;
        public String value;

        @Override
        public String toString() {
            return "Attrs [key=" + key + ", value=" + value + "]";
        }
    }

    /**
     * vstyle is public and also has getVstyle and setVstyle; both routes read and write the same
     * field.
     */
    public class SearchResultInfoBean {
        public int channelId;
        public String channelName;
        public int connerMark;
        /**
         * 豆瓣评分,两个整数
         */
        public int doubanScore;
        public int duration;
        public int playtimes;
        public int praises;
        public String valias;
        public String vname;
        public int vid;
        public String vfid;
        public String posterfid;
        public String posterfid2;
        public List<Attrs> attrs;
        public int is3d;
        public int isDanmaku;

        public int getVstyle() {
            return vstyle;
        }

        public void setVstyle(int vstyle) {
            this.vstyle = vstyle;
        }

        public int vstyle; //搜索结果是否是3d样式，1是

        /**
         * Typed as a concrete ArrayList rather than a List, so any value assigned here must be an
         * ArrayList.
         */
        public ArrayList<MediaListAttrResponse> medialist; //搜索结果是动态视频的专辑列表
        public int mediaId;
        public int views;//播放次数
        public int scope;//1,notification else 不显示
        public String scopeAddr;//直播间跳转地址
        public String scopefid;//直播角标图片
        public String scopeName;//直播角标文字


        /**
         * Prints every field; attrs uses Attrs.toString for each element, and medialist uses
         * whatever MediaListAttrResponse defines.
         */
        @Override
        public String toString() {
            return "SearchResultInfoBean{" +
                    "channelId=" + channelId +
                    ", channelName='" + channelName + '\'' +
                    ", connerMark=" + connerMark +
                    ", doubanScore=" + doubanScore +
                    ", duration=" + duration +
                    ", playtimes=" + playtimes +
                    ", praises=" + praises +
                    ", valias='" + valias + '\'' +
                    ", vname='" + vname + '\'' +
                    ", vid=" + vid +
                    ", vfid='" + vfid + '\'' +
                    ", posterfid='" + posterfid + '\'' +
                    ", posterfid2='" + posterfid2 + '\'' +
                    ", attrs=" + attrs +
                    ", is3d=" + is3d +
                    ", isDanmaku=" + isDanmaku +
                    ", vstyle=" + vstyle +
                    ", medialist=" + medialist +
                    ", mediaId=" + mediaId +
                    ", views=" + views +
                    ", scope=" + scope +
                    ", scopeAddr='" + scopeAddr + '\'' +
                    ", scopefid='" + scopefid + '\'' +
                    ", scopeName='" + scopeName + '\'' +
                    '}';
        }
    }
}
