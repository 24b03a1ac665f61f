/*
 * Pairs a presenter that loads resources for a PgcUserRequest or refreshes recommendations with a
 * view that shows the PgcUserResponse or an error message.
 */
package com.peldavex.mobile.cibn.contract;

import com.peldavex.mobile.cibn.beans.PgcUserRequest;
import com.peldavex.mobile.cibn.beans.PgcUserResponse;
import com.peldavex.mobile.cibn.view.IBaseView;

public interface ResourceListContract {

    interface View extends IBaseView {
        void showResourceList(PgcUserResponse response);

        void showErrorMessage(String message);
    }

    interface Presenter {
        void loadResources(PgcUserRequest request);
        void refreshRecommend();
    }

}
