/*
 * Receives one page of the list requested by PersonPageActivity.getPicList. Each Resource is
 * wrapped in a PcImgSectionEntity, and the batch goes to the adapter together with the tool's
 * current refresh type.
 */
package com.bramerix.picture4android;

import com.bramerix.entity.MyPictureListEntity;
import com.bramerix.entity.PcImgSectionEntity;
import com.bramerix.entity.Resource;
import com.bramerix.utils.ListHttpCallback;

import java.util.ArrayList;
import java.util.List;

class PicListCallback implements ListHttpCallback<MyPictureListEntity> {
    final PersonPageActivity activity;

    PicListCallback(PersonPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(MyPictureListEntity data) {
        // A null response, a null list or an empty page is ignored, so the adapter keeps its
        // existing rows.
        if (data != null && data.getData() != null && data.getData().size() != 0) {
            List<PcImgSectionEntity> myDatas = new ArrayList<>();
            for (Resource content : data.getData()) {
                myDatas.add(new PcImgSectionEntity(content));
            }
            activity.adapter.updateDatSet(myDatas, activity.tool.getRefreshType());
        }
    }

    @Override
    public void onError() {

    }
}
