/*
 * Data model of the home page reply: a list of modules, each with ids, a name, a layout code,
 * "more" target fields served through MoreButtonFunction, and a ResultsBean holding a page of
 * poster items served through PosterFunction. Only recmdList and layout have setters; the rest are
 * read-only here and are filled from outside, with their defaults kept when a value is absent.
 * ListBean's link getter is the only one that replaces null, returning an empty string.
 */
package com.peldavex.mobile.cibn.home.entry;

import com.peldavex.mobile.cibn.view.base.MoreButtonFunction;
import com.peldavex.mobile.cibn.view.base.PosterFunction;

import java.util.List;

/**
 * Data of getHomePageList: the home page modules (recmdList). Each module has a layout (the
 * adapter's view type), a "more" target and its poster list.
 */
public class MainPageDataResponse {
    /**
     * May be null or empty; MainFragment treats both as an empty page.
     */
    private List<MainRecmdListBean> recmdList;

    public List<MainRecmdListBean> getRecmdList() {
        return recmdList;
    }

    public void setRecmdList(List<MainRecmdListBean> recmdList) {
        this.recmdList = recmdList;
    }

    /**
     * getMoreType and getMoreId answer MoreButtonFunction from the moretype and moreId fields, and
     * getName answers from name.
     */
    public static class MainRecmdListBean implements MoreButtonFunction {
        private int id;
        private String name;
        /**
         * setLayout lets the layout code be changed after parsing.
         */
        private int layout;
        private int moduleId;
        private int moretype;
        private int moreId;
        /**
         * Null when a module has no results, as with a module made by the moduleId constructor.
         */
        private ResultsBean results;

        public MainRecmdListBean() {
        }

        /** A placeholder module that carries only its module id (the entrance row uses -1). */
        public MainRecmdListBean(int moduleId) {
            this.moduleId = moduleId;
        }

        public int getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        public int getLayout() {
            return layout;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }

        public int getModuleId() {
            return moduleId;
        }

        @Override
        public int getMoreType() {
            return moretype;
        }

        @Override
        public int getMoreId() {
            return moreId;
        }

        public ResultsBean getResults() {
            return results;
        }

        /**
         * One page of a module's items. Nothing here checks that list holds size items, nor
         * relates either to totalCount.
         */
        public static class ResultsBean {
            private int size;
            private int totalCount;
            private List<ListBean> list;

            public int getSize() {
                return size;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean implements PosterFunction {
                private long id;
                private int rid;
                private String name;
                private String description;
                private String remark;
                private String posterfid;
                private String posterfid2;
                private String link;
                private int type;
                private int duration;
                private long playtimes;
                private int is3d;
                private int connerMark;

                @Override
                public long getId() {
                    return id;
                }

                @Override
                public int getRid() {
                    return rid;
                }

                @Override
                public String getName() {
                    return name;
                }

                public String getDescription() {
                    return description;
                }

                @Override
                public String getRemark() {
                    return remark;
                }

                @Override
                public String getPosterfid() {
                    return posterfid;
                }

                public String getPosterfid2() {
                    return posterfid2;
                }

                @Override
                public String getLink() {
                    // A missing link comes back as an empty string, so callers need no null check
                    // here, while the other String getters may return null.
                    return link == null ? "" : link;
                }

                @Override
                public int getType() {
                    return type;
                }

                public int getDuration() {
                    return duration;
                }

                public long getPlayTimes() {
                    return playtimes;
                }

                public int getIs3d() {
                    return is3d;
                }

                public int getConnerMark() {
                    return connerMark;
                }
            }
        }
    }
}
