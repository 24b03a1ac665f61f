package com.peldavex.wzplayer.license;

/**
 * Result of a licence check. Error code 1 means the licence is missing or does not match, 4 means
 * it has expired.
 */
public interface ValidationListener {

    void onSuccess(int code);

    void onError(int errorCode, String errorMsg);
}
