/*
 * Holds a page of banner entries and columns, where each column has an id, a name and its own list
 * of result entries. All classes expose getters only, so the values come from whatever fills the
 * private fields. toString of the outer object prints the whole tree, because a List prints each
 * element through its own toString. Nesting uses non-static inner classes: a result entry belongs
 * to a column instance, which belongs to a VIPPagerListInfo instance.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class VIPPagerListInfo {
    private List<VIPPagerBannerListInfo> banner;
    private List<VIPPagerColumnsListInfo> columns;

    public List<VIPPagerBannerListInfo> getBanner() {
        return banner;
    }

    public List<VIPPagerColumnsListInfo> getColumns() {
        return columns;
    }

    /**
     * A null banner or columns list prints as null rather than raising an error, since string
     * concatenation turns a null reference into the text null.
     */
    @Override
    public String toString() {
        return "VIPPagerListInfo{" +
                "banner=" + banner +
                ", columns=" + columns +
                '}';
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing VIPPagerListInfo, as in
     * outer.new VIPPagerBannerListInfo().
     */
    public class VIPPagerBannerListInfo {
        private String name;
        private int type;
        private int rid;
        private String posterfid;
        private String posterfid2;
        private int connerMark;

        public int getConnerMark() {
            return connerMark;
        }

        public String getName() {
            return name;
        }

        public String getPosterfid2() {
            return posterfid2;
        }

        public String getPosterfid() {
            return posterfid;
        }

        public int getRid() {
            return rid;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return "VIPPagerBannerListInfo{" +
                    "name='" + name + '\'' +
                    ", type=" + type +
                    ", rid=" + rid +
                    ", posterfid='" + posterfid + '\'' +
                    ", posterfid2='" + posterfid2 + '\'' +
                    ", connerMark=" + connerMark +
                    '}';
        }
    }

    /**
     * Its toString nests the results list, so a column prints each result's text inside
     * results=[...].
     */
    public class VIPPagerColumnsListInfo {
        private int id;
        private String name;
        private List<VIPPagerColumnsListResultsInfo> results;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<VIPPagerColumnsListResultsInfo> getResults() {
            return results;
        }

        @Override
        public String toString() {
            return "VIPPagerColumnsListInfo{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", results=" + results +
                    '}';
        }

        /**
         * Inner to a column, so creating one in code needs a VIPPagerColumnsListInfo instance,
         * which itself needs a VIPPagerListInfo.
         */
        public class VIPPagerColumnsListResultsInfo {
            private String name;
            private int type;
            private int rid;
            private String posterfid;
            private String posterfid2;
            private int connerMark;
            private String description;
            private int duration;

            public String getDescription() {
                return description;
            }

            public int getDuration() {
                return duration;
            }

            public int getConnerMark() {
                return connerMark;
            }

            public String getName() {
                return name;
            }

            public String getPosterfid2() {
                return posterfid2;
            }

            public String getPosterfid() {
                return posterfid;
            }

            public int getRid() {
                return rid;
            }

            public int getType() {
                return type;
            }

            /**
             * Prints the same six fields as a banner entry; description and duration are reached
             * through their getters.
             */
            @Override
            public String toString() {
                return "VIPPagerColumnsListResultsInfo{" +
                        "name='" + name + '\'' +
                        ", type=" + type +
                        ", rid=" + rid +
                        ", posterfid='" + posterfid + '\'' +
                        ", posterfid2='" + posterfid2 + '\'' +
                        ", connerMark=" + connerMark +
                        '}';
            }
        }
    }
}
