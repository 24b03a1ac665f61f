/*
 * Describes a star page on three levels: the star's avatars, country, job and name; a list of
 * columns, each with a name, a pattern and a list of results; and each result with a type, ids, a
 * corner mark, a hot value, a name, and poster and file ids. All three classes give every field a
 * getter and a setter, and the nested classes are static, so they can be created without a
 * StarPageInfo.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

/**
 * 【明星详情】
 */
public class StarPageInfo {
    /**
     * avatarBig : image/chinatv/
     * avatarSmall : image/chinatv/
     * country : test
     * job : test
     * name : test
     * columns : [{"name":"test","pattern":"test","results":[{"name":"fid:","fid":"image/chinatv/","posterfid":"bbbb"}]}]
     */

    private String avatarBig;
    /**
     * The avatar fields hold path strings; nothing here builds full addresses from them.
     */
    private String avatarSmall;
    private String country;
    private String job;
    private String name;
    /**
     * Null until setColumns is called; getColumns returns the same list object that was set, so
     * changes made through it show here.
     */
    private List<ColumnsEntity> columns;

    public void setAvatarBig(String avatarBig) {
        this.avatarBig = avatarBig;
    }

    public void setAvatarSmall(String avatarSmall) {
        this.avatarSmall = avatarSmall;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColumns(List<ColumnsEntity> columns) {
        this.columns = columns;
    }

    public String getAvatarBig() {
        return avatarBig;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public String getCountry() {
        return country;
    }

    public String getJob() {
        return job;
    }

    public String getName() {
        return name;
    }

    public List<ColumnsEntity> getColumns() {
        return columns;
    }

    /**
     * Columns print in the default Object form, class name and hash code, because ColumnsEntity
     * defines no toString.
     */
    @Override
    public String toString() {
        return "StarPageInfo{" +
                "avatarBig='" + avatarBig + '\'' +
                ", avatarSmall='" + avatarSmall + '\'' +
                ", country='" + country + '\'' +
                ", job='" + job + '\'' +
                ", name='" + name + '\'' +
                ", columns=" + columns +
                '}';
    }

    /**
     * One column of results; pattern is a free string stored as given, with no check here against
     * any set of values.
     */
    public static class ColumnsEntity {
        /**
         * name : test
         * pattern : test
         * results : [{"name":"fid:","fid":"image/chinatv/","posterfid":"bbbb"}]
         */

        private String name;
        private String pattern;
        /**
         * The results of this column; null until setResults is called, and getResults returns that
         * same list object.
         */
        private List<ResultsEntity> results;

        public void setName(String name) {
            this.name = name;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }

        public void setResults(List<ResultsEntity> results) {
            this.results = results;
        }

        public String getName() {
            return name;
        }

        public String getPattern() {
            return pattern;
        }

        public List<ResultsEntity> getResults() {
            return results;
        }

        /**
         * One result item; type is held as a String and connerMarkColor as text, while hot, rid,
         * connerMark and is3d are ints that default to 0 when never set.
         */
        public static class ResultsEntity  {
            /**
             * name : fid:
             * fid : image/chinatv/
             * posterfid : bbbb
             */
            private String type;
            private int connerMark;
            private int rid;
            private int hot;
            private String connerMarkColor;
            private String name;
            private String posterfid;
            private String posterfid2;
            /**
             * fid sits beside posterfid and posterfid2 as a third separate string id, with no link
             * enforced between them.
             */
            private String fid;
            private int is3d;

            public int getIs3d() {
                return is3d;
            }

            public void setIs3d(int is3d) {
                this.is3d = is3d;
            }

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public int getHot() {
                return hot;
            }

            public void setHot(int hot) {
                this.hot = hot;
            }

            public void setConnerMark(int connerMark) {
                this.connerMark = connerMark;
            }

            public void setConnerMarkColor(String connerMarkColor) {
                this.connerMarkColor = connerMarkColor;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPosterfid(String posterfid) {
                this.posterfid = posterfid;
            }

            public void setPosterfid2(String posterfid2) {
                this.posterfid2 = posterfid2;
            }

            public void setRid(int rid) {
                this.rid = rid;
            }

            /**
             * The setters store values as given with no validation, so null names or types pass
             * through unchanged.
             */
            public void setType(String type) {
                this.type = type;
            }

            public int getConnerMark() {
                return connerMark;
            }

            public String getConnerMarkColor() {
                return connerMarkColor;
            }

            public String getName() {
                return name;
            }

            public String getPosterfid() {
                return posterfid;
            }

            public String getPosterfid2() {
                return posterfid2;
            }

            public int getRid() {
                return rid;
            }

            public String getType() {
                return type;
            }
        }
    }
}
