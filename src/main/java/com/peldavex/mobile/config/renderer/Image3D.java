/*
 * Returns a per-model integer from Build.MODEL, checked in order with the first match winning.
 * "K105" and the Lenovo/rk3288 group share 2, and any model not listed falls through to 1.
 */
package com.peldavex.mobile.config.renderer;

import android.content.Context;
import android.os.Build;

public class Image3D extends LoadModeByDevice {

    @Override
    public int getLoadMode(Context context) {
        if (Build.MODEL.equals("cross A-one")) {
            return 1;
        } else if (Build.MODEL.equals("Lenovo B8080-HV") || Build.MODEL.equalsIgnoreCase("rk3288")) {
            return 2;
        } else if (Build.MODEL.equalsIgnoreCase("K105")) {
            return 2;
        } else if (Build.MODEL.equals("Numy_note_7") || Build.MODEL.equals("Coolpad 9976A") || Build.MODEL.equals("DCOLOR7V01")) {
            return 3;
        } else if (Build.MODEL.equalsIgnoreCase("ef168")) {
            return 10;
        }
        return 1;
    }
}
