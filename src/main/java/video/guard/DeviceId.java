/*
 * Keeps a static Android Context and uses it to fetch the telephony device id. setContext must be
 * called first; until then getDeviceId3 returns "-1".
 */
package video.guard;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * get device id
 */
public final class DeviceId {
    private static Context context = null;

    public static String getDeviceId3() {
        if (context == null) {
            return "-1";
        }
        // The id comes straight from TelephonyManager.getDeviceId with no further handling.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String vString = tm.getDeviceId();
        return vString;
    }

    public static void setContext(Context context1) {
        context = context1;
    }
}
