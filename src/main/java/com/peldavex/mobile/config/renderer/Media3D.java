/*
 * Runs the same ordered Build.MODEL lookup as the sibling classes, with its own table. It adds
 * "G7001H1C1W1-LMF" (ignoring case) to the group returning 5, maps "M7" and "1770" to 8 by exact
 * match, and returns 1 for any other model.
 */
package com.peldavex.mobile.config.renderer;

import android.content.Context;
import android.os.Build;

public class Media3D extends LoadModeByDevice {
    @Override
    public int getLoadMode(Context context) {
        if (Build.MODEL.equals("cross A-one")) {
            return 1;
        } else if (Build.MODEL.equals("Lenovo B8080-HV") || Build.MODEL.equalsIgnoreCase("rk3288")) {
            return 2;
        } else if (Build.MODEL.equalsIgnoreCase("K105")) {
            // K105 gets 4 here, against 2 in Image3D and 1 in Depth3D.
            return 4;
        } else if (Build.MODEL.equals("Numy_note_7") || Build.MODEL.equals("Coolpad 9976A") || Build.MODEL.equals("DCOLOR7V01") || Build.MODEL.equalsIgnoreCase("G7001H1C1W1-LMF")) {
            return 5;
        } else if (Build.MODEL.equalsIgnoreCase("ef168")) {
            return 10;
        } else if (android.os.Build.MODEL.equals("M7")) {
            return 8;
        } else if (android.os.Build.MODEL.equals("1770")) {
            return 8;
        }
        return 1;
    }
}
