/*
 * Holds two lists of usage counters, one for recommendations and one for resources, both starting
 * empty. After a setter stores null, the getters return a fresh empty list instead.
 */
package com.bramerix.statistics.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The usage counters not yet sent to the server.
 */
public class DataLog implements Serializable {

    private List<Recommend> recommend = new ArrayList<>();
    private List<Resource> resource = new ArrayList<>();

    public List<Recommend> getRecommend() {
        // The fallback list is not stored in the field, so items added to it are not kept.
        return recommend == null ? new ArrayList<Recommend>() : recommend;
    }

    public void setRecommend(List<Recommend> recommend) {
        this.recommend = recommend;
    }

    public List<Resource> getResource() {
        return resource == null ? new ArrayList<Resource>() : resource;
    }

    public void setResource(List<Resource> resource) {
        this.resource = resource;
    }
}
