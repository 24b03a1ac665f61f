/*
 * Groups keywords under one name. Each Keywords compares by name, so a lookup in the keyword list
 * matches on the name alone.
 */
package com.bramerix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A label group: a name and its keywords.
 */
public class Label implements Serializable {

    private String name;
    private List<Keywords> keywords;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Keywords> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<Keywords> keywords) {
        this.keywords = keywords;
    }
}
