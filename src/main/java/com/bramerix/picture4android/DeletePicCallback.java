/*
 * Handles the server reply to PersonPageActivity.deleteMyPic: the JSON body is parsed into a
 * BaseEntity, and on status code 0 the adapter row at the remembered position is removed and a
 * short toast is shown.
 */
package com.bramerix.picture4android;

import com.bramerix.entity.BaseEntity;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.TipToast;

class DeletePicCallback implements HttpCallback<String> {
    final PersonPageActivity activity;
    final int position;

    DeletePicCallback(PersonPageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(String responseBody) {
        BaseEntity data = GsonUtil.fromJson(responseBody, BaseEntity.class);
        // A nonzero status, or a failure reported through the empty onError, leaves the list as it
        // was.
        if (data.getStatusCode() == 0) {
            activity.adapter.customRemove(position);
            TipToast.shortTip("删除成功");
        }
    }

    @Override
    public void onError() {

    }
}
