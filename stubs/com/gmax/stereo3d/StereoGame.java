// Stand-in for the stereo 3D game SDK (com.gmax.stereo3d), which no registry serves. It keeps the
// calls the app makes: opening an installed game starts it through its launcher intent; the
// driver download and the 3D render hooks do nothing.
package com.gmax.stereo3d;

import android.content.Context;
import android.content.Intent;

public class StereoGame {

    public enum ErrorType {
        Success, BadNetWork, InvalidParamenter, DriverNotFound, ServerError, NotPrepared
    }

    private static final StereoGame INSTANCE = new StereoGame();

    public static StereoGame getInstance() {
        return INSTANCE;
    }

    public void prepare2B(Context context) {
    }

    /** Fetches the game's 3D driver data; the stand-in has none to fetch. */
    public void downloadData(String packageName, Context context) {
    }

    /** Starts the installed game; mode is the SDK's render mode and is not used here. */
    public ErrorType openGame(String packageName, Context context, int mode) {
        if (packageName == null || context == null) return ErrorType.InvalidParamenter;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) return ErrorType.NotPrepared;
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
        return ErrorType.Success;
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public void reset() {
    }
}
