/*
 * Public-field record for an image item: position, resource name, click type, rid, hot type, and
 * an optional banner id and name.
 */
package com.peldavex.mobile.cibn.beans;

public class IVBean {
    public String resname;
    public int position;
    public int clicktype;
    public int rid;
    public int hottype;
    public int bannerID;
    public String bannerName;

    /**
     * The four-argument form sets rid to 0 and leaves bannerID at 0 and bannerName null.
     */
    public IVBean(int position, String resname, int clicktype, int hottype) {
        this.position   = position;
        this.resname    = resname;
        this.clicktype  = clicktype;
        this.rid    = 0;
        this.hottype = hottype;
    }

    /**
     * The five-argument form also leaves the banner fields at 0 and null; only the seven-argument
     * form below sets them.
     */
    public IVBean(int position, String resname, int clicktype, int rid, int hottype){
        this.position   = position;
        this.resname    = resname;
        this.clicktype  = clicktype;
        this.rid        = rid;
        this.hottype    = hottype;
    }

    public IVBean(int position, String resname, int clicktype, int rid, int hottype, int bannerID, String bannerName){
        this.position   = position;
        this.resname    = resname;
        this.clicktype  = clicktype;
        this.rid        = rid;
        this.hottype    = hottype;
        this.bannerID   = bannerID;
        this.bannerName = bannerName;
    }
}
