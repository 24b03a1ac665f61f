package com.peldavex.mobile.cibn.share.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device facts the share module's request envelope carries.
 */
public class PhoneInfoUtils {

    /**
     * The terminal number: the device's Android id, or "" when there is none.
     */
    public static String getTermNo(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }
}
