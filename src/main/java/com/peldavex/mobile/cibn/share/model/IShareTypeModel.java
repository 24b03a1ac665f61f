package com.peldavex.mobile.cibn.share.model;

import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;

/**
 * Loads the share types (platforms, title, text, link) the server gives for one resource.
 */
public interface IShareTypeModel {

    void requestShareType(ShareTypeRequest request, IShareTypeModelCallback callback);

    interface IShareTypeModelCallback {
        void onGetShareTypeSuccess(ShareTypeResponse shareTypeResponse);

        void onGetShareTypeFailed(String msg);
    }
}
