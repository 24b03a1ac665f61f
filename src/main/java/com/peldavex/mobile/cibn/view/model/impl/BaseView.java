package com.peldavex.mobile.cibn.view.model.impl;

/**
 * Base view interface.
 */
public interface BaseView {

    /**
     * Fires when data arrived, then show was refresh
     */
    void bindData(Object... data);

    /**
     * Initialize
     */
    void init();

    /**
     * Show loading
     */
    void startLoading();

    /**
     * Hide loading
     */
    void stopLoading();

    /**
     * Is loading now
     */
    boolean isLoading();

    /**
     * Show content empty hint
     */
    void showEmpty();
}
