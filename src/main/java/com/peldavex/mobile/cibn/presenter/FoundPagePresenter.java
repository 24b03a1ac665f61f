/*
 * Presenter for the found page. It requests the label list from GetLabelModel and passes the
 * response or error message to the view inherited from the share.presenter BasePresenter.
 */
package com.peldavex.mobile.cibn.presenter;

import com.peldavex.mobile.cibn.beans.GetLabelListModelResponse;
import com.peldavex.mobile.cibn.beans.GetLabelModelRequest;
import com.peldavex.mobile.cibn.model.GetLabelModel;
import com.peldavex.mobile.cibn.model.IGetLabelModel;
import com.peldavex.mobile.cibn.view.IFoundPageView;

/**
 * MVP Presenter
 */

public class FoundPagePresenter extends com.peldavex.mobile.cibn.share.presenter.BasePresenter<IFoundPageView> {

    private IGetLabelModel labelModel;

    public FoundPagePresenter() {
        labelModel = new GetLabelModel();
    }

    public void getLabels(GetLabelModelRequest request) {
        labelModel.getLabelList(request, new IGetLabelModel.IGetLabelModelCallback() {
            @Override
            public void onSuccess(GetLabelListModelResponse response) {
                // There is no null check, so a view must be attached whenever this callback runs.
                view.showLabelList(response);
            }

            @Override
            public void onFailure(String message) {
                view.showError(message);
            }
        });
    }
}
