/*
 * Holds one page of recmdList entries together with the page number, page size and totalCount
 * reported with it. Each VIPRecmdListInfoBean carries a connerMark, a long id and rid, a name,
 * description, type and three fid strings, read through getters only.
 */
package com.peldavex.mobile.cibn.beans;

import java.util.List;

public class VIPRecmdListInfo {
    private int page;
    private int size;
    private int totalCount;
    private List<VIPRecmdListInfoBean> recmdList;

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<VIPRecmdListInfoBean> getRecmdList() {
        return recmdList;
    }

    /**
     * Printing this object also prints every entry, since the list's toString calls each
     * VIPRecmdListInfoBean.toString.
     */
    @Override
    public String toString() {
        return "VIPRecmdListInfo{" +
                "page=" + page +
                ", size=" + size +
                ", totalCount=" + totalCount +
                ", remcdList=" + recmdList +
                '}';
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing VIPRecmdListInfo.
     */
    public class VIPRecmdListInfoBean {
        private int connerMark;
        /**
         * id and rid are long here, so values beyond 2147483647 fit, unlike the int rid of the
         * pager entries.
         */
        private long id;
        private String name;
        private String description;
        private int type;
        private long rid;
        private String posterfid;
        private String posterfid2;
        private String fid;

        public int getConnerMark() {
            return connerMark;
        }

        public String getDescription() {
            return description;
        }

        public String getFid() {
            return fid;
        }


        public long getId() {
            return id;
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

        public long getRid() {
            return rid;
        }

        public int getType() {
            return type;
        }

        /**
         * Strings are printed inside single quotes, so an empty name shows as '' while a null one
         * shows as 'null'.
         */
        @Override
        public String toString() {
            return "VIPRecmdListInfoBean{" +
                    "connerMark=" + connerMark +
                    ", id=" + id +
                    ", name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", type=" + type +
                    ", rid=" + rid +
                    ", posterfid='" + posterfid + '\'' +
                    ", posterfid2='" + posterfid2 + '\'' +
                    ", fid='" + fid + '\'' +
                    '}';
        }
    }
}
