/*
 * Carries one search-history id as a public int that the constructor sets.
 */
package com.peldavex.mobile.cibn.beans;

public class DeleteSearchHistoryBean {

    public int historyId;

    public DeleteSearchHistoryBean(int historyId) {
        this.historyId = historyId;
    }
}
