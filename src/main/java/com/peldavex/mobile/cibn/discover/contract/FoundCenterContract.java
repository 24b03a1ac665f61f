/*
 * Declares the contract between a presenter that requests the discover-page data, with a refresh
 * flag, and a view that shows the response, an error or a plain message.
 */
package com.peldavex.mobile.cibn.discover.contract;

import com.peldavex.mobile.cibn.beans.found.FoundCenterRequest;
import com.peldavex.mobile.cibn.beans.found.FoundCenterResponse;
import com.peldavex.mobile.cibn.view.model.impl.BasePresenter;

/**
 * 发现模块的协议
 */
public interface FoundCenterContract {

    interface Presenter extends BasePresenter {
        void requestFoundCenter(FoundCenterRequest request, boolean refresh);

    }

    interface View {
        void showFoundCenter(FoundCenterResponse data, boolean refresh);

        void showError(String error);

        void showMessage(String msg);

    }
}
