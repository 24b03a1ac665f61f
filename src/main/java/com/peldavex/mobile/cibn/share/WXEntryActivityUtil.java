/*
 * Keeps a single process-wide skip type in a static field; it reads LOGIN until setSkipType
 * changes it, and the new value is what every later caller sees.
 */
package com.peldavex.mobile.cibn.share;

public class WXEntryActivityUtil{
    private static WXEntryActivitySkipType skipType = WXEntryActivitySkipType.LOGIN;

    public static WXEntryActivitySkipType getSkipType() {
        return skipType;
    }

    public static void setSkipType(WXEntryActivitySkipType skipType) {
        WXEntryActivityUtil.skipType = skipType;
    }
}
