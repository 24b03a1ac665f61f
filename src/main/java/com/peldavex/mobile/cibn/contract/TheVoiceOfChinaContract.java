/*
 * Pairs a presenter built on BasePresenter, which loads data for a MyBean, with a view that shows
 * the TheVoiceOfChinaBean or a failure string.
 */
package com.peldavex.mobile.cibn.contract;

import com.peldavex.mobile.cibn.beans.MyBean;
import com.peldavex.mobile.cibn.beans.response.TheVoiceOfChinaBean;
import com.peldavex.mobile.cibn.view.model.impl.BasePresenter;

public interface TheVoiceOfChinaContract {
    interface View {
        void show(TheVoiceOfChinaBean response);

        void requestFailed(String error);
    }

    interface Presenter extends BasePresenter {

        void loadVoiceOfChina(MyBean rootBean);
    }
}
