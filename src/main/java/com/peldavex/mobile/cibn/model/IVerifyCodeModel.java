package com.peldavex.mobile.cibn.model;

import com.peldavex.mobile.cibn.beans.RegisterCheckVerifyCodeInfo;
import com.peldavex.mobile.cibn.beans.RegisterGetVerifyCodeInfo;

/** Sends a verification code to a phone and checks a code the user typed. */
public interface IVerifyCodeModel {
    void getVerifyCode(RegisterGetVerifyCodeInfo info, IVerifyCodeModelCallback callback);

    void checkVerifyCode(RegisterCheckVerifyCodeInfo info, IVerifyCodeModelCallback callback);

    interface IVerifyCodeModelCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
