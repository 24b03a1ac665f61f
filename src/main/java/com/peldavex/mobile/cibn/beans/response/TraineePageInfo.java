/*
 * Describes a trainee's page: avatar images at two sizes, country, job, name and a single column
 * whose results list holds poster items. Every field has a plain getter and setter with no checks,
 * so any value, null included, is stored as given. ColumnsEntity wraps the list of ResultsEntity
 * items, and both are static nested classes that can be built on their own.
 */
package com.peldavex.mobile.cibn.beans.response;

import java.util.List;

public class TraineePageInfo {

    private String avatarBig;
    private String avatarSmall;
    /**
     * A single column object, not a list, unlike the column lists held by other responses in this
     * package.
     */
    private ColumnsEntity columns;
    private String country;
    private String job;
    private String name;

    public void setAvatarBig(String avatarBig) {
        this.avatarBig = avatarBig;
    }

    public void setAvatarSmall(String avatarSmall) {
        this.avatarSmall = avatarSmall;
    }

    public void setColumns(ColumnsEntity columns) {
        this.columns = columns;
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

    public String getAvatarBig() {
        return avatarBig;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public ColumnsEntity getColumns() {
        return columns;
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

    /**
     * Poster item in the trainee's column; unlike the TheVoiceOfChinaBean items it keeps type as a
     * String and does not implement PosterFunction.
     */
    public static class ResultsEntity {
        private int connerMark;
        private String connerMarkColor;
        private String fid;
        /**
         * Kept as an int flag, not a boolean; getIs3d and setIs3d pass it through unchanged.
         */
        private int is3d;
        private String name;
        private String posterfid;
        private String posterfid2;
        /**
         * Held as an int here, so getRid needs no narrowing.
         */
        private int rid;
        /**
         * A String, so comparisons must use equals rather than ==.
         */
        private String type;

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

    public static class ColumnsEntity {
        private String name;
        /**
         * A String here, while TheVoiceOfChinaBean columns hold pattern as an int.
         */
        private String pattern;
        /**
         * setResults stores the given list reference, so later changes to that list show through
         * getResults.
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
    }
}
