/*
 * Contract for a login model that binds to an outside login service, reports the user through a
 * callback, opens the service's login screen and reads its result.
 */
package com.peldavex.mobile.cibn.ztelogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peldavex.mobile.cibn.ztelogin.bean.User;

public interface IZTELoginModel {

    void bindLoginService(Context context);

    /**
     * Releases the binding made by bindLoginService, if any.
     */
    void unbindLoginService();

    void setBindServiceCallback(
            IZTELoginModelBindServiceCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);


    void startLoginActivity(Activity activity);


    interface IZTELoginModelBindServiceCallback {

        void onUserBound(User user);
    }

}
