/*
 * Mutable holder for one picture entry: a long id plus five strings, each read and written through
 * its own getter and setter. The fields are package-private, so classes in this package can also
 * read or write them directly, without the accessors.
 */
package com.peldavex.mobile.cibn.beans;

public class PictrueInfo {
    long id;
    String pname;
    String palias;
    String description;
    String iconfid;
    String fid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPalias() {
        return palias;
    }

    public void setPalias(String palias) {
        this.palias = palias;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconfid() {
        return iconfid;
    }

    public void setIconfid(String iconfid) {
        this.iconfid = iconfid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }


}
