/*
 * The nested callback carries the outcome: onSuccess brings no data, and onFailure brings a
 * message to show.
 */
package com.peldavex.mobile.cibn.model;

import com.peldavex.mobile.cibn.beans.BindingMobileRequest;

/** Binds a phone number to the user. */
public interface IBindingMobileModel {
    void bindMobile(BindingMobileRequest request, IBindingMobileModelCallback callback);

    interface IBindingMobileModelCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
