package com.peldavex.mobile.cibn.view;

import com.peldavex.mobile.cibn.beans.GetLabelListModelResponse;
import com.peldavex.mobile.cibn.custom.LabelInfo;
import com.peldavex.mobile.cibn.share.view.IBaseView;

/**
 * The discover label page as FoundPagePresenter sees it.
 */
public interface IFoundPageView extends IBaseView {
    void showLabelList(GetLabelListModelResponse response);

    void showError(String msg);

    /** Labels whose posters are on disk, from LabelViewUtils. */
    void showLabels(java.util.ArrayList<LabelInfo> labels);
}
