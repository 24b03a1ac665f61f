package com.jalredor.route.internal.impl;

/**
 * Result call back
 */
public interface Callback {

    /**
     * Receives the outcome as a single string.
     */
    void onResult(String result);
}
