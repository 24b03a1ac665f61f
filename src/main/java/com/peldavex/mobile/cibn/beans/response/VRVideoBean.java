/*
 * Holds one video's title and type with URLs for the same content at several qualities, plus an
 * audio link and a web link. Each field has a plain setter and getter with no validation, so nulls
 * and empty strings pass through unchanged.
 */
package com.peldavex.mobile.cibn.beans.response;

public class VRVideoBean {
    /**
     * The underscored field names carry into the accessor names, as in setHd_url and getHd_url.
     */
    private String hd_url;
    private String mp3_url;
    private String sd_url;
    private String title;
    private String type;
    private String uhd_url;
    private String web_url;

    public void setHd_url(String hd_url) {
        this.hd_url = hd_url;
    }

    public void setMp3_url(String mp3_url) {
        this.mp3_url = mp3_url;
    }

    public void setSd_url(String sd_url) {
        this.sd_url = sd_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUhd_url(String uhd_url) {
        this.uhd_url = uhd_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getHd_url() {
        return hd_url;
    }

    public String getMp3_url() {
        return mp3_url;
    }

    public String getSd_url() {
        return sd_url;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUhd_url() {
        return uhd_url;
    }

    public String getWeb_url() {
        return web_url;
    }
}
