/*
 * Pairs a presenter built on BasePresenter, which loads a subject list for a SpecialInfoBean, with
 * a view that shows the VideoSubjectList or a failure string.
 */
package com.peldavex.mobile.cibn.contract;

import com.peldavex.mobile.cibn.beans.SpecialInfoBean;
import com.peldavex.mobile.cibn.beans.response.VideoSubjectList;
import com.peldavex.mobile.cibn.view.model.impl.BasePresenter;

public interface SubjectListContract {
    interface View {
        void show(VideoSubjectList videoSubjectList);

        void requestFailed(String error);
    }

    interface Presenter extends BasePresenter {

        void loadSubjectList(SpecialInfoBean rootBean);
    }
}
