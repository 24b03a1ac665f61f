/*
 * View side of the login flow, told the loading flag and the user once one is available.
 */
package com.peldavex.mobile.cibn.ztelogin;

import com.peldavex.mobile.cibn.view.IBaseView;
import com.peldavex.mobile.cibn.ztelogin.bean.User;

public interface IZTELoginView extends IBaseView {

    void setLoading(boolean isLoading);

    void onUserLoaded(User user);
}
