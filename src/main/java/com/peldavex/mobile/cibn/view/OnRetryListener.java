/*
 * Callback run when the retry button of a loading view is tapped.
 */
package com.peldavex.mobile.cibn.view;

public interface OnRetryListener {
    void onRetry();
}
