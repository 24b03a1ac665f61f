package com.peldavex.mobile.cibn.view;

import com.peldavex.mobile.cibn.share.view.IBaseView;

/**
 * The mobile binding screen as BindingMobilePresenter sees it: verify code sent or checked, and
 * the result of binding.
 */
public interface IBindingMobileView extends IBaseView {
    void showLoading();

    void hideLoading();

    void showToast(String message);

    void showError(String message);

    void onBindSucceeded();

    void onBindFailed(String message);
}
