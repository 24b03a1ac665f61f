/*
 * Pairs a permission presenter, which checks permissions, requests one by request code, shows a
 * rationale and opens settings, with a view that supplies the permission text and shows a title
 * and denied or granted messages.
 */
package com.peldavex.mobile.cibn.contract;

import com.peldavex.mobile.cibn.view.IBaseView;

public interface SoftPermissionContract {

    interface View extends IBaseView {
        String getPermissionText();

        void showPermissionTitle(String title);

        void showPermissionDenied(String message);

        void showPermissionGranted(String message);
    }

    interface Presenter {
        void checkPermissions();

        void requestPermission(int requestCode);

        void showRationale();

        void openSettings();
    }

}
