/*
 * Contract of the nickname change; EditNickNameModel answers the nested callback with the parsed
 * EditNickNameResponse or a display message.
 */
package com.peldavex.mobile.cibn.model;

import com.peldavex.mobile.cibn.beans.EditNickNameRequest;
import com.peldavex.mobile.cibn.beans.EditNickNameResponse;

/** Changes the user's nickname. */
public interface IEditNickNameModel {
    void editNickName(EditNickNameRequest request, IEditNickNameModelCallback callback);

    interface IEditNickNameModelCallback {
        void onSuccess(EditNickNameResponse editNickNameResponse);

        void onFailure(String message);
    }
}
