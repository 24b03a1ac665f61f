/*
 * Holds the shop's recommendation list, where each entry is a name, a link and a poster key. The
 * list is null until set.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The shop's recommendations (first is the print card).
 */
public class ShopMallResponse implements Serializable {

    private List<RecmdListBean> recmdList;

    public List<RecmdListBean> getRecmdList() {
        return recmdList;
    }

    public void setRecmdList(List<RecmdListBean> recmdList) {
        this.recmdList = recmdList;
    }

    /** One recommendation: name, link and poster image key. */
    public static class RecmdListBean implements Serializable {
        /**
         * There are no setters or value constructor, so these fields stay null unless written
         * directly, for example by reflection-based parsing.
         */
        private String name;
        private String link;
        private String posterfid;
    
        public String getName() {
            return name;
        }
    
        public String getLink() {
            return link;
        }
    
        public String getPosterfid() {
            return posterfid;
        }
    }
}
