/*
 * Reacts to UPLOAD_RESULT broadcasts for the upload queue kept in SharePrefer. Each result shows a
 * toast and then starts the next entry not yet uploaded, so uploads run one after another. When
 * the broadcast names a row, that row is marked done, finished entries are pruned and saved, the
 * upload header is rebuilt from the saved list, and the picture list reloads from page one.
 */
package com.bramerix.picture4android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.adapter.UploadSiftAdapter;
import com.bramerix.entity.UploadEntity;
import com.bramerix.utils.PullToRefreshTool;
import com.bramerix.utils.SharePrefer;

import java.util.Iterator;
import java.util.List;

class UploadResultReceiver extends BroadcastReceiver {
    final PersonPageActivity activity;

    UploadResultReceiver(PersonPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(PersonPageActivity.UPLOAD_RESULT)) {
            Toast.makeText(activity, "上传完成", Toast.LENGTH_SHORT).show();
            // intentType is copied onto the activity and defaults to 1 when the extra is missing.
            activity.intentType = intent.getIntExtra("intentType", 1);
            int pos = intent.getIntExtra("position", -1);

            List<UploadEntity> uploadList = SharePrefer.getUploadList();
            // Only the first entry whose isUpload is false is started, and the break stops the
            // loop there. A queue with no such entry starts nothing.
            for (int x = 0, length = uploadList.size(); x < length; x++) {
                if (!uploadList.get(x).isUpload()) {//下一个要上传的视频
                    activity.entity = uploadList.get(x);
                    if (TextUtils.isEmpty(activity.entity.getKey())) {
                        //若为空则执行IntentService，否则直接调用UploadImgService的静态方法
                        activity.serviceIntent = new Intent(activity, UploadImgService.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("upload", activity.entity);
                        // Unlike the first start in initView, which sends intentType 1 and
                        // position 0, this start sends intentType 2 and the entry's own index x.
                        bundle1.putInt("intentType", 2);
                        bundle1.putInt("position", x);
                        activity.serviceIntent.putExtras(bundle1);
                        activity.startService(activity.serviceIntent);
                    } else {
                        UploadImgService.inviteServer(activity, activity.entity, 1);
                        // An entry that already has a key goes straight to inviteServer, so its
                        // row is shown at 100 at once. The first-visible offset maps x to its
                        // child view, and a null child is skipped.
                        int firstVisiblePosition = activity.siftListView.getFirstVisiblePosition();
                        View childAt = activity.siftListView.getChildAt(x - firstVisiblePosition);
                        if (childAt != null) {
                            TextView tv_title = (TextView) childAt.findViewById(R.id.tv_title);
                            tv_title.setText("正在上传( " + 100 + "% ) ……");
                        }
                    }
                    break;
                }
            }
            // Marking the row done, pruning and rebuilding happen only when the broadcast carried
            // a position.
            if (pos != -1) {
                int first = activity.siftListView.getFirstVisiblePosition();
                View view = activity.siftListView.getChildAt(pos - first);
                if (view != null) {
                    TextView tv = (TextView) view.findViewById(R.id.tv_title);
                    tv.setText("上传完成！");
                }

                // Removes every entry whose isUpload is true before saving, so the stored queue
                // keeps only the ones still pending.
                Iterator<UploadEntity> iterator = uploadList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().isUpload()) {
                        iterator.remove();
                    }
                }
                activity.adapter.setEmptyView(View.inflate(activity.getApplicationContext(), R.layout.img_empty_view, null));
                SharePrefer.saveUploadList(uploadList);
                activity.uploadEntityList = SharePrefer.getUploadList();
                // The upload header is removed, given a new UploadSiftAdapter built from the
                // freshly saved list, and then added back.
                activity.adapter.removeHeaderView(activity.upload);
                activity.uploadEntityList = SharePrefer.getUploadList();
                activity.siftAdapter = new UploadSiftAdapter(activity.uploadEntityList, activity);
                activity.siftListView.setAdapter(activity.siftAdapter);
                activity.adapter.addHeaderView(activity.upload);
                //刷新作品列表
                activity.getPicList(PullToRefreshTool.DEFAULT_PAGE_SIZE, 1, activity.userInfo.getUserId());
            }
        }
    }
}
