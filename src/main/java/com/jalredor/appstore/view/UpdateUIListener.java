/*
 * Callback pair that refreshes the UI, either at any time or once a download completes.
 */
package com.jalredor.appstore.view;

public interface UpdateUIListener {
    void updateUI();

    void updateUIOnDownloadCompleted();
}
