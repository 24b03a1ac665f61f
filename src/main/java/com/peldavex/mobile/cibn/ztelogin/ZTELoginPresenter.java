/*
 * Connects an IZTELoginView to the login model. login registers a callback that passes a bound
 * user to the view, or opens the service's login screen when none comes back, then binds using the
 * view as the Context. The view is cast to both Context and Activity, so it must be an Activity.
 * Activity results are forwarded to the model, and detachView unbinds before the base detach.
 */
package com.peldavex.mobile.cibn.ztelogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peldavex.mobile.cibn.presenter.BasePresenter;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.ztelogin.bean.User;

public class ZTELoginPresenter extends BasePresenter<IZTELoginView> {

    /**
     * One model per presenter, holding the binding state that detachView releases.
     */
    IZTELoginModel loginModel = new ZTELoginModel();

    public void updateZteVisibility() {
        if (view != null) {
           // Hands the device check to setLoading, so non-matching devices get false.
           view.setLoading(isZteDevice());
        }
    }

    public void login() {
        if (view!=null) {
            loginModel.setBindServiceCallback(new IZTELoginModel.IZTELoginModelBindServiceCallback() {
                @Override
                public void onUserBound(User user) {
                    if (user != null) {
                        view.onUserLoaded(user);
                    } else {
                        loginModel.startLoginActivity((Activity) view);
                    }
                }
            });
            loginModel.bindLoginService((Context) view);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loginModel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Also releases the login service binding, which holds the activity.
     */
    @Override
    public void detachView() {
        loginModel.unbindLoginService();
        super.detachView();
    }


    private boolean isZteDevice(){
       // The manufacturer must equal "ZTE" exactly and the model must contain "C2017"; a model
       // "ZTE C2017" passes, a manufacturer "zte" fails.
       return "ZTE".equals(PhoneInfoUtils.getManufacturer())&&(PhoneInfoUtils.getModel().contains("C2017")||PhoneInfoUtils.getManufacturer().contains("ZTE C2017"));
    }

}
