/*
 * Posts an empty Bean to the user-info endpoint and hands the decoded UserInfo to the view. Unlike
 * the list presenters, it tests errorCode 0 rather than status 1, and it has no failure path:
 * empty bodies and error codes end silently.
 */
package com.peldavex.mobile.cibn.presenter;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.Bean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;
import com.peldavex.mobile.cibn.view.IUserInfoView;

/**
 * Loads the signed-in user's info (user/info) and hands it to the view; an empty or failed answer
 * shows nothing.
 */
public class UserInfoPresenter {
    /**
     * Final and never cleared, so a reply that arrives late still reaches the view; the null check
     * only covers a null passed in.
     */
    private final IUserInfoView view;

    public UserInfoPresenter(IUserInfoView view) {
        this.view = view;
    }

    public void loadUserInfo() {
        APIHttpUtils.getInstance().postObject(HttpConstants.USER_INFO, new Bean(), new APIHttpCallback() {
            @Override
            public void onResult(String data, HttpException exception, String error) {
                // The exception and the error text are not used, so a failed request looks the
                // same as an empty reply.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                ResponseInfoBase<UserInfo> response = ResponseInfoBase.fromJson(data, UserInfo.class);
                // All four conditions must hold; for example, errorCode 0 with null data shows
                // nothing.
                if (response != null && response.getErrorCode() == 0 && response.getData() != null && view != null) {
                    view.showUserInfo(response.getData());
                }
            }
        });
    }
}
