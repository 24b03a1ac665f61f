/*
 * Contract of the label group request; GetLabelModel answers the nested callback with the parsed
 * response or a display message.
 */
package com.peldavex.mobile.cibn.model;

import com.peldavex.mobile.cibn.beans.GetLabelListModelResponse;
import com.peldavex.mobile.cibn.beans.GetLabelModelRequest;

/** Loads the label groups of the discover page. */
public interface IGetLabelModel {
    void getLabelList(GetLabelModelRequest request, IGetLabelModelCallback callback);

    interface IGetLabelModelCallback {
        void onSuccess(GetLabelListModelResponse response);

        void onFailure(String message);
    }
}
