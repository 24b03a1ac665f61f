package com.peldavex.mobile.cibn.view;

import com.peldavex.mobile.cibn.beans.response.UserInfo;

/**
 * Shows the user info the server gives for the signed-in user.
 */
public interface IUserInfoView extends IBaseView {
    void showUserInfo(UserInfo userInfo);
}
