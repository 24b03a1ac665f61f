package com.bramerix.search.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's search history.
 */
public class PicSearchHistoryResponse implements Serializable {

    private List<String> history;

    public List<String> getHistory() {
        return history;
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }
}
