package com.peldavex.mobile.cibn.uploadvideo;

import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.peldavex.mobile.cibn.beans.UploadVideoBean;
import com.peldavex.mobile.cibn.util.FileSizeUtil;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;

import java.io.File;

/**
 * Upload button handler. It checks login, tags, description and file size before starting
 * UploadVideoService.
 */
class UploadVideoActivity$3 implements View.OnClickListener {
    final UploadVideoActivity activity;

    UploadVideoActivity$3(UploadVideoActivity outer) {
        super();
        activity = outer;
    }

    public void onClick(View v) {
        // Without a logged-in user the click is ignored without any message.
        if (activity.userInfo != null) {
            Intent intent = new Intent(activity, UploadVideoService.class);
            if (activity.selectedTags.size() == 0) {
                Toast.makeText(activity, "请为你的图片打上标签", Toast.LENGTH_SHORT).show();
            } else {
                // rebuild the comma-separated tag list on every click
                activity.tagString = "";
                // Joins the tags with commas and no trailing comma, e.g. [a, b, c] gives "a,b,c".
                int i = 0;
                while (i < activity.selectedTags.size()) {
                    if (i == activity.selectedTags.size() - 1) {
                        activity.tagString += ((String) activity.selectedTags.get(i));
                    } else {
                        activity.tagString += ((((String) activity.selectedTags.get(i)) + ","));
                    }
                    i++;
                }
                if (TextUtils.isEmpty(activity.descriptionEdit.getText().toString())) {
                    Toast.makeText(activity, "请输入描述内容", Toast.LENGTH_SHORT).show();
                } else {
                    if (activity.userInfo != null) {
                        // The edit field, prefilled with any description carried in through the
                        // extras, holds the description as the user last edited it.
                        String des = activity.descriptionEdit.getText().toString();
                        UploadVideoBean bean = new UploadVideoBean();
                        bean.setUsername(activity.userInfo.username);
                        bean.setUserid(activity.userInfo.userid);
                        bean.setDes(des);
                        bean.setTag(activity.tagString);
                        bean.setType(activity.videoBean.getType());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("uploadvideoinfo", bean);
                        intent.putExtras(bundle);
                        // The video goes under "uploadvideo" in a second bundle; putExtras merges
                        // it with the info bundle.
                        Bundle bundle1 = new Bundle();
                        if (activity.videoBean != null) {
                            bundle1.putSerializable("uploadvideo", activity.videoBean);
                            intent.putExtras(bundle1);
                        }
                        String filePath = activity.videoBean.getFilePath();
                        try {
                            long size = FileSizeUtil.getInstance().getFileSize(new File(filePath));
                            // Integer division in MiB: 62,914,560 bytes gives 60 and passes, while
                            // 63,963,136 gives 61 and is rejected. A size that cannot be read
                            // skips the check.
                            if ((size / 1048576) > 60) {
                                Toast.makeText(activity, "上传视频不得大于60M", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (NetworkStatusHandler.getNetworkTypeName(activity).equals("移动网络") || !NetworkStatusHandler.isNetworkAvailable(activity)) {
                            if (!NetworkStatusHandler.isNetworkAvailable(activity)) {
                                Toast.makeText(activity, "无网络连接", Toast.LENGTH_SHORT).show();
                            } else {
                                // Confirm runs $3$2 to start the upload; cancel runs $3$1, which
                                // does nothing.
                                new AlertDialog.Builder(activity).setTitle("网络提示").setMessage("你正在使用运营商网络进行上传，可能会产生相应的流量和费用，请问是否继续上传").setPositiveButton("确定", new UploadVideoActivity$3$2(this, intent, filePath)).setNegativeButton("取消", new UploadVideoActivity$3$1(this)).show();
                            }
                        } else {
                            // Reached only when the network is available and not reported as
                            // mobile data; the upload starts without a prompt.
                            activity.startUpload(intent, filePath);
                        }
                    }
                }
            }
        }
    }
}
