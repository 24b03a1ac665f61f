/*
 * Models the selection page in three parts: banner and hotlist each wrap a list, and recmdList
 * holds named recommended lists whose items sit one level deeper in results.list. Three nested
 * classes share the simple name ListEntity; the hot item extends the recommended item, so it
 * inherits rid, name, posterfid, type and connerMark and adds id, fid and is3d. No part is
 * initialised, so banner, hotlist, recmdList, results and every list stay null when the data
 * leaves them out.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

/**
 * Data of the selection page: its banner, hot list and recommended lists.
 */
public class NewWellChosenPageBean {
    public BannerEntity banner;
    public HotlistEntity hotlist;
    public List<RecmdListEntity> recmdList;

    public BannerEntity getBanner() {
        return banner;
    }

    public void setBanner(BannerEntity banner) {
        this.banner = banner;
    }

    public HotlistEntity getHotlist() {
        return hotlist;
    }

    public void setHotlist(HotlistEntity hotlist) {
        this.hotlist = hotlist;
    }

    public List<RecmdListEntity> getRecmdList() {
        return recmdList;
    }

    public void setRecmdList(List<RecmdListEntity> recmdList) {
        this.recmdList = recmdList;
    }

    public static class BannerEntity {
        /**
         * Inside BannerEntity this ListEntity means BannerEntity.ListEntity, the nearest nested
         * class of that name, not either of the other two ListEntity classes.
         */
        public List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * A banner item has a link but no connerMark, while a recommended item has connerMark but
         * no link, so the two cannot stand in for each other even though both carry rid, name,
         * posterfid and type.
         */
        public static class ListEntity {
            public int rid;
            public String name;
            public String posterfid;
            public String link;
            public int type;

            public int getRid() {
                return rid;
            }

            public void setRid(int rid) {
                this.rid = rid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPosterfid() {
                return posterfid;
            }

            public void setPosterfid(String posterfid) {
                this.posterfid = posterfid;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

    public static class HotlistEntity {
        /**
         * Resolves to HotlistEntity.ListEntity, so each hot item carries eight fields: five
         * inherited plus id, fid and is3d.
         */
        public List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /** A hot item: a recommended item's fields plus its video id, file id and 3D flag. */
        public static class ListEntity extends RecmdListEntity.ResultsEntity.ListEntity {
            /**
             * These three fields have getters but no setters, so code outside the class sets them
             * by direct assignment, while the inherited fields do have setters.
             */
            public int id;
            public String fid;
            public int is3d;

            public int getId() {
                return id;
            }

            public String getFid() {
                return fid;
            }

            public int getIs3d() {
                return is3d;
            }
        }
    }

    public static class RecmdListEntity {
        public int id;
        public String name;
        /**
         * Items are reached through results, so the first item of the second list is
         * recmdList.get(1).results.list.get(0), and a null results breaks that chain.
         */
        public ResultsEntity results;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ResultsEntity getResults() {
            return results;
        }

        public void setResults(ResultsEntity results) {
            this.results = results;
        }

        public static class ResultsEntity {
            public List<ListEntity> list;

            public List<ListEntity> getList() {
                return list;
            }

            public void setList(List<ListEntity> list) {
                this.list = list;
            }

            /**
             * Hot items extend this class, so renaming or removing a field here also changes
             * HotlistEntity.ListEntity; a hot item's poster, for one, is this posterfid.
             */
            public static class ListEntity {
                public int rid;
                public String name;
                public String posterfid;
                public int type;
                public int connerMark;

                public int getRid() {
                    return rid;
                }

                public void setRid(int rid) {
                    this.rid = rid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPosterfid() {
                    return posterfid;
                }

                public void setPosterfid(String posterfid) {
                    this.posterfid = posterfid;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getConnerMark() {
                    return connerMark;
                }

                public void setConnerMark(int connerMark) {
                    this.connerMark = connerMark;
                }
            }
        }
    }
}
