package com.peldavex.mobile.config.dialog;

/**
 * A pin callback.
 */
public interface IPinCallback {

    /**
     * Process success data.
     *
     * @param data success data
     */
    void onSuccess(String data);

    /**
     * Process error data.
     *
     * @param error error data
     */
    void onError(String error);
}
