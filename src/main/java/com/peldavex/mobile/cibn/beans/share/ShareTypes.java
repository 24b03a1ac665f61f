package com.peldavex.mobile.cibn.beans.share;

import java.io.Serializable;

/**
 * One share platform the server offers: id is the platform number (1 moments, 2 WeChat friend,
 * 3 Weibo, 4 QQ, 5 QZone), name the SHARE_MEDIA constant's name.
 */
public class ShareTypes implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public ShareTypes() {
    }

    public ShareTypes(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ShareTypes{id=" + id + ", name='" + name + "'}";
    }
}
