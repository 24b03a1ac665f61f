/*
 * Shows a list of the user's saved pictures, each row with a formatted creation time, an image and
 * a button that deletes the picture from the server after the user confirms. getView binds each
 * row and wires its button to showInfo, which opens a confirmation dialog; confirming calls
 * delMypic, which posts the picture's user and resource ids. On a response with status code 0,
 * delMypic shows a success toast and sends a refresh broadcast. The adapter's own list is not
 * changed here.
 */
package com.bramerix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.entity.BaseEntity;
import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPictureListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list, so the adapter reads the list object the caller
     * passed in.
     */
    List<Resource> resources = new ArrayList<>();
    Context context;

    public MyPictureListAdapter(Context context, List<Resource> resources2) {
        this.context = context;
        this.resources = resources2;
    }

    public int getCount() {
        return this.resources.size();
    }

    public Object getItem(int position) {
        return this.resources.get(position);
    }

    /**
     * The row position doubles as the item id, so ids are not stable if the list is reordered.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder only
        // when there is no old row to reuse.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_myhistoryimg, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_history = (ImageView) convertView.findViewById(R.id.iv_history);
            viewHolder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_time.setText(Utils.showTimeRules(((Resource) this.resources.get(position)).getCreatedAt()));
        ImageLoaderUtils.showImg(((Resource) this.resources.get(position)).getImg2d(), ((Resource) this.resources.get(position)).getImg3d(), viewHolder.iv_history, 1);
        // The listener is set again on every bind, so a recycled row's button deletes the item now
        // at this position rather than the one it showed before.
        viewHolder.iv_more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyPictureListAdapter.this.showInfo(position);
            }
        });
        return convertView;
    }

    public void showInfo(final int position) {
        new AlertDialog.Builder(this.context).setTitle("我的提示").setMessage("确定要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The numeric resource id is turned into a string by appending an empty string,
                // because the request map holds only strings.
                MyPictureListAdapter.this.delMypic(MyPictureListAdapter.this.context, ((Resource) MyPictureListAdapter.this.resources.get(position)).getUserId(), ((Resource) MyPictureListAdapter.this.resources.get(position)).getResourceId() + "");
            }
        }).show();
    }

    final void delMypic(final Context context, String userId, String resourceId) {
        Map<String, String> map = new HashMap();
        // Base post parameters go in first, so the userId and resourceId added next overwrite any
        // entries with the same keys.
        map.putAll(NetUtils.getPostMap(context));
        map.put("userId", userId);
        map.put("resourceId", resourceId);
        NetUtils.HttpPost(map, com.bramerix.api.NetApi.DEL_MYPIC, new HttpCallback<String>() {
            public void onError() {
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            public void onResponse(String response) {
                // Nothing is shown for an empty response or a non-zero status code; only network
                // failures reach onError.
                if (!TextUtils.isEmpty(response) && GsonUtil.fromJson(response, BaseEntity.class).getStatusCode() == 0) {
                    Toast.makeText(context, "图片删除成功", Toast.LENGTH_SHORT).show();
                    // Ask listeners to reload the picture list
                    context.sendBroadcast(new Intent("com.bramerix.picture4android.intentservice.REFRESH"));
                }
            }
        });
    }

    /**
     * Holds the row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView iv_history;
        ImageView iv_more;
        TextView tv_time;

        ViewHolder() {
        }
    }
}
