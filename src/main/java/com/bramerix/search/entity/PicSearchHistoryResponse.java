/*
 * Holds search history strings; getHistory returns the very list given to the constructor, not a
 * copy.
 */
package com.bramerix.search.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's search history, newest first.
 */
public class PicSearchHistoryResponse implements Serializable {

    private List<String> history;

    public PicSearchHistoryResponse(List<String> history) {
        this.history = history;
    }

    public List<String> getHistory() {
        return history;
    }
}
