/*
 * Callback to start the download animation from the given view.
 */
package com.jalredor.appstore.view;

import android.view.View;

public interface ShowDownLodaAnimation {
    void showDownLodaAnimation(View startView);
}
