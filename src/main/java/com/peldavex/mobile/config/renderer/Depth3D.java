/*
 * Maps the device's Build.MODEL to an integer load mode. The first group of names is matched
 * case-sensitively, while rk3288, K105, KNIGHT X and ef168 ignore case, and any unlisted model
 * gets 1.
 */
package com.peldavex.mobile.config.renderer;

import android.content.Context;
import android.os.Build;

public class Depth3D extends LoadModeByDevice {

    @Override
    public int getLoadMode(Context context) {
        if (Build.MODEL.equals("cross A-one") || Build.MODEL.equals("Lenovo B8080-HV") || Build.MODEL.equalsIgnoreCase("rk3288") || Build.MODEL.equalsIgnoreCase("K105")) {
            return 1;
        } else if (Build.MODEL.equals("Numy_note_7") || Build.MODEL.equals("Coolpad 9976A") || Build.MODEL.equals("DCOLOR7V01")) {
            return 2;
        } else if (Build.MODEL.equalsIgnoreCase("KNIGHT X")) {
            return 1;
        } else if (Build.MODEL.equalsIgnoreCase("ef168")) {
            return 10;
        }
        return 1;
    }
}
