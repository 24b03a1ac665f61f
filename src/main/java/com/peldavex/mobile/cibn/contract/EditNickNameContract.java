/*
 * Pairs a presenter that prepares and submits a nickname change with a view that shows the
 * resulting EditNickNameResponse or an error message.
 */
package com.peldavex.mobile.cibn.contract;

import com.peldavex.mobile.cibn.beans.EditNickNameRequest;
import com.peldavex.mobile.cibn.beans.EditNickNameResponse;
import com.peldavex.mobile.cibn.view.IBaseView;

public interface EditNickNameContract {

    interface Presenter {
        void prepareNickName();

        void submitNickName(EditNickNameRequest request);
    }

    interface View extends IBaseView {
        void showSubmitResult(EditNickNameResponse response);

        void showError(String message);
    }
}
