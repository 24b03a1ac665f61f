/*
 * Touch handler for the picture list. A plain item tap opens NewImageDetailActivity with that
 * item's Resource and position. A tap on the delete child view shows a confirmation dialog, whose
 * confirm button hands the item to ConfirmDeleteClickListener and whose cancel button closes the
 * dialog through CancelClickListener.
 */
package com.bramerix.picture4android;

import android.app.AlertDialog;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bramerix.entity.PcImgSectionEntity;
import com.bramerix.entity.Resource;

class PicItemClickListener extends OnItemClickListener {

    final PersonPageActivity activity;

    PicItemClickListener(PersonPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
        //*** 跳转到NewImageDetailActivity页面 ***//
        PcImgSectionEntity pcImgSectionEntity = (PcImgSectionEntity) adapter.getData().get(position);
        NewImageDetailActivity.jump(activity, pcImgSectionEntity.t, position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PcImgSectionEntity mySection = (PcImgSectionEntity) adapter.getData().get(position);
        Resource content = mySection.t;
        int resourceType = content.getResourceType();
        // resourceType 1 gets the picture wording and 2 gets the video wording. Any other type
        // leaves msg empty, so the dialog shows no text.
        String msg = "";
        if (resourceType == 1) {
            msg = "确定删除这张图片吗？";
        } else if (resourceType == 2) {
            msg = "确定删除这个视频吗？";
        }

        // Only the view with id fl_del_container reacts; clicks on any other child view fall
        // through and do nothing.
        switch (view.getId()) {
            case R.id.fl_del_container:
                new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", new ConfirmDeleteClickListener(this, mySection, position)).setNegativeButton("取消", new CancelClickListener(this)).show();
                break;
            default:
                break;
        }
    }
}
