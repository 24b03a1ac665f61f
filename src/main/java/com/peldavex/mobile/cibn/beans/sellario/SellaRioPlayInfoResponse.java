/*
 * Wraps one partner video's id, name and two play addresses in a single data object, so the
 * reply's fields sit one level down.
 */
package com.peldavex.mobile.cibn.beans.sellario;

/**
 * Play information of a partner's video.
 */
public class SellaRioPlayInfoResponse {
    /**
     * Null until set; callers reach the addresses through getData().
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be built without an outer instance.
     */
    public static class DataBean {
        public String id;
        public String name;
        /**
         * Kept beside sd_url; this class does not pick between them.
         */
        public String hd_url;
        public String sd_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHd_url() {
            return hd_url;
        }

        public void setHd_url(String hd_url) {
            this.hd_url = hd_url;
        }

        public String getSd_url() {
            return sd_url;
        }

        public void setSd_url(String sd_url) {
            this.sd_url = sd_url;
        }
    }
}
