/*
 * Presenter for the phone-binding screen. It forwards verify-code sends, code checks and the bind
 * call to two models it creates itself, and maps each model callback onto the view. The view field
 * is inherited from the share.presenter BasePresenter and must be set before any callback runs,
 * since no callback checks it for null.
 */
package com.peldavex.mobile.cibn.presenter;

import com.peldavex.mobile.cibn.beans.BindingMobileRequest;
import com.peldavex.mobile.cibn.beans.RegisterCheckVerifyCodeInfo;
import com.peldavex.mobile.cibn.beans.RegisterGetVerifyCodeInfo;
import com.peldavex.mobile.cibn.model.BindingMobileModel;
import com.peldavex.mobile.cibn.model.IBindingMobileModel;
import com.peldavex.mobile.cibn.model.IVerifyCodeModel;
import com.peldavex.mobile.cibn.model.VerifyCodeModel;
import com.peldavex.mobile.cibn.view.IBindingMobileView;

/**
 * 绑定手机界面的presenter
 */
public class BindingMobilePresenter extends com.peldavex.mobile.cibn.share.presenter.BasePresenter<IBindingMobileView> {

    private IVerifyCodeModel verifyCodeModel;
    private IBindingMobileModel bindingMobileModel;

    public BindingMobilePresenter() {
        this.verifyCodeModel = new VerifyCodeModel();
        this.bindingMobileModel = new BindingMobileModel();
    }

    public void getVerifyCode(RegisterGetVerifyCodeInfo info) {
        // On a successful send the loading indicator is shown, while a successful check hides it.
        // A failed send shows a toast and a failed check shows an error.
        verifyCodeModel.getVerifyCode(info, new IVerifyCodeModel.IVerifyCodeModelCallback() {
            @Override
            public void onSuccess() {
                view.showLoading();
            }

            @Override
            public void onFailure(String message) {
                view.showToast(message);
            }
        });
    }

    public void checkVerifyCode(RegisterCheckVerifyCodeInfo info) {
        verifyCodeModel.checkVerifyCode(info, new IVerifyCodeModel.IVerifyCodeModelCallback() {
            @Override
            public void onSuccess() {
                view.hideLoading();
            }

            @Override
            public void onFailure(String message) {
                view.showError(message);
            }
        });
    }

    public void bindMobile(BindingMobileRequest request) {
        // Bind outcomes go to their own view callbacks, with the failure message passed along.
        bindingMobileModel.bindMobile(request, new IBindingMobileModel.IBindingMobileModelCallback() {
            @Override
            public void onSuccess() {
                view.onBindSucceeded();
            }

            @Override
            public void onFailure(String message) {
                view.onBindFailed(message);
            }
        });
    }
}
