/*
 * Enumerates the two skip types, LOGIN and SHARE, stored by WXEntryActivityUtil.
 */
package com.peldavex.mobile.cibn.share;

public enum WXEntryActivitySkipType {
    LOGIN,SHARE
}
