/*
 * Reads the permissions declared in the app's manifest and splits them into granted and denied
 * lists. The same lists are then used to request the denied permissions and to build the HTML
 * summary. checkPermissions must run first, since the other methods read whatever lists it last
 * left. The view must be an Activity, because every Android call here goes through a cast of it.
 */
package com.peldavex.mobile.cibn.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.peldavex.mobile.cibn.contract.SoftPermissionContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The software permission page: lists the permissions the app declares with their state. Some
 * not granted: the list is shown; all granted: the view shows its granted state.
 */
public class SoftPermissionPresenter implements SoftPermissionContract.Presenter {
    private final SoftPermissionContract.View view;
    /**
     * Filled only by checkPermissions; both lists are cleared on each call, so repeated checks do
     * not pile up duplicates.
     */
    private final List<String> granted = new ArrayList<String>();
    private final List<String> denied = new ArrayList<String>();

    public SoftPermissionPresenter(SoftPermissionContract.View view) {
        this.view = view;
    }

    /**
     * A view that is not an Activity makes this throw ClassCastException.
     */
    private Activity activity() {
        return (Activity) view;
    }

    @Override
    public void checkPermissions() {
        granted.clear();
        denied.clear();
        try {
            PackageInfo info = activity().getPackageManager().getPackageInfo(activity().getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the app declares none, and both lists then stay
            // empty.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (ContextCompat.checkSelfPermission(activity(), permission) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    } else {
                        denied.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the lists stay empty after the clear.
            e.printStackTrace();
        }
    }

    @Override
    public void requestPermission(int requestCode) {
        // Nothing is requested when all are granted; the answer comes back to the Activity's
        // permission result callback with requestCode.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity(), denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    @Override
    public void showRationale() {
        view.showPermissionTitle("软件权限");
        StringBuilder html = new StringBuilder("<html><body>");
        for (String permission : denied) {
            html.append("<p>").append(permission).append(": 未授权</p>");
        }
        for (String permission : granted) {
            html.append("<p>").append(permission).append(": 已授权</p>");
        }
        html.append("</body></html>");
        // An empty denied list means the granted state, including when no permissions were read at
        // all.
        if (denied.isEmpty()) {
            view.showPermissionGranted(html.toString());
        } else {
            view.showPermissionDenied(html.toString());
        }
    }

    @Override
    public void openSettings() {
        // Opens the system details page for this app, where the user can change permissions by
        // hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity().getPackageName(), null));
        activity().startActivity(intent);
    }
}
