/*
 * Models the recommendation reply as three levels: a list of RecmdListBean sections, each holding
 * one ResultsBean, which in turn holds a list of ListBean items. Sections implement
 * MoreButtonFunction and items implement PosterFunction, so code written against those interfaces
 * can read a section's more-button data and an item's poster data without knowing these classes.
 * Only some fields have setters; the others are filled from outside the class.
 */
package com.peldavex.mobile.cibn.beans.modelview;

import com.peldavex.mobile.cibn.view.base.MoreButtonFunction;
import com.peldavex.mobile.cibn.view.base.PosterFunction;

import java.util.List;

/**
 * 视频详情页请求，请求精彩推荐列表的返回bean
 */

public class VideoInfoListResponse {

    private List<RecmdListBean> recmdList;

    public List<RecmdListBean> getRecmdList() {
        return recmdList;
    }

    public void setRecmdList(List<RecmdListBean> recmdList) {
        this.recmdList = recmdList;
    }


    /**
     * One recommended section with a layout code and a results block. getMoreType, getMoreId and
     * getName implement MoreButtonFunction, while getId is a plain getter outside that interface;
     * getMoreType reads the field spelled moretype.
     */
    public static class RecmdListBean implements MoreButtonFunction {

        private int layout;
        private ResultsBean results;
        private int moretype;
        private int moreId;

        public int getLayout() {
            return layout;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public ResultsBean getResults() {
            return results;
        }

        public void setResults(ResultsBean results) {
            this.results = results;
        }

        @Override
        public int getMoreType() {
            return moretype;
        }

        @Override
        public int getMoreId() {
            return moreId;
        }

        /**
         * The section id is an int, while each ListBean item id is a long.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        /**
         * Paging data and the item list for one section; size and totalCount are ints with
         * setters, and the list stays null if it is never set.
         */
        public static class ResultsBean {

            private int size;
            private int totalCount;
            private List<ListBean> list;

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One poster item. The overrides supply its PosterFunction view (id, name, remark,
             * poster fid, link, type, rid); description, duration, play count, the 3D flag, the
             * corner mark and the second poster fid are extra getters that only this class offers.
             */
            public static class ListBean implements PosterFunction {
                private String remark;
                private String description;
                private int duration;
                private long id;
                private String name;
                private String posterfid;
                private String posterfid2;
                private long playtimes;
                private int is3d;
                private int connerMark;

                private int type;

                private String link;
                private int rid;


                public String getDescription() {
                    return description;
                }

                public int getConnerMark() {
                    return connerMark;
                }

                public String getPosterfid2() {
                    return posterfid2;
                }

                @Override
                public String getPosterfid() {
                    return posterfid;
                }

                public int getDuration() {
                    return duration;
                }

                /**
                 * The getter is named getPlayTimes but reads the all-lowercase long field
                 * playtimes.
                 */
                public long getPlayTimes() {
                    return playtimes;
                }

                public int getIs3D() {
                    return is3d;
                }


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

            }
        }

    }
}
