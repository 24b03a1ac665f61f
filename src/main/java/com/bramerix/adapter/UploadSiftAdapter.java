/*
 * Binds a list of UploadEntity items to ListView rows, inflating view_upload only when no recycled
 * row is offered and caching its views in a ViewHolder kept in the row's tag. getView shows a
 * thumbnail for the first non-empty path in the order 2D image, 3D image, 2D video, 3D video, and
 * sets a video badge and a 3D badge to match. A separate path pushes new title text into one
 * visible row without rebinding; it needs setListView and setOnTitleTextListener to have been
 * called first.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerix.entity.UploadEntity;
import com.bramerix.picture4android.R;
import com.bramerix.utils.Display;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.ImageLocalLoader;
import com.bramerix.utils.Utils;
import com.bramerix.utils.VideoThumbnailLoader;

import java.util.ArrayList;
import java.util.List;

public class UploadSiftAdapter extends BaseAdapter {
    private static final String TAG = "UploadSiftAdapter";
    /**
     * The constructor replaces this default, so the adapter reads and indexes the caller's own
     * list.
     */
    private List<UploadEntity> list = new ArrayList<>();
    private Context context;
    /**
     * Scratch copies of the row being bound; every getView call overwrites them, so outside
     * getView they hold only the last bound row.
     */
    private String img2dpath, img3dpath, video2dpath, video3dpath, tagStr, desStr;
    private ListView listView;
    private boolean isUpdate;

    public UploadSiftAdapter(List<UploadEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means nothing can be recycled; otherwise the holder from the tag is
        // reused and the findViewById lookups are skipped.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_upload, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            viewHolder.iv_is_3d = (ImageView) convertView.findViewById(R.id.iv_is_3d);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        img2dpath = list.get(position).getImg2dpath();
        img3dpath = list.get(position).getImg3dpath();
        video2dpath = list.get(position).getVideo2dpath();
        video3dpath = list.get(position).getVideo3dpath();
        tagStr = list.get(position).getTagStr();
        desStr = list.get(position).getDesStr();
        isUpdate = list.get(position).isUpload();
        Log.d(TAG, "getView: " + img2dpath
                + "_" + img3dpath);

        // The branch order sets priority: an entry with both a 2D image and a video path shows the
        // image and hides the video badge. Every branch loads into iv_image at the same 300 and
        // 150 dp sizes, converted to pixels by Utils.dip2px.
        if (!TextUtils.isEmpty(img2dpath)) {
            ImageLocalLoader.getInstance().loadImage(viewHolder.iv_image, img2dpath
                    , Utils.dip2px(context, 300F), Utils.dip2px(context, 150F), Display.DisplayOptions.IMAGE_MR);
            viewHolder.iv_video.setVisibility(View.GONE);
            viewHolder.iv_is_3d.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(img3dpath)) {
            // Only 3D images go through ImageLoaderUtils.showLocalSplitImg, and this is the only
            // case that shows the 3D badge.
            ImageLoaderUtils.showLocalSplitImg(img3dpath, viewHolder.iv_image, Utils.dip2px(context, 300F), Utils.dip2px(context, 150F), Display.DisplayOptions.IMAGE_MR);
            viewHolder.iv_video.setVisibility(View.GONE);
            viewHolder.iv_is_3d.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(video2dpath)) {
            // Both 2D and 3D video show the video badge and hide the 3D badge; no display options
            // are passed.
            VideoThumbnailLoader.get().display(video2dpath, viewHolder.iv_image, Utils.dip2px(context, 300F), Utils.dip2px(context, 150F), null);
            viewHolder.iv_video.setVisibility(View.VISIBLE);
            viewHolder.iv_is_3d.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(video3dpath)) {
            VideoThumbnailLoader.get().display(video3dpath, viewHolder.iv_image, Utils.dip2px(context, 300F), Utils.dip2px(context, 150F), null);
            viewHolder.iv_video.setVisibility(View.VISIBLE);
            viewHolder.iv_is_3d.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        ImageView iv_image, iv_video, iv_is_3d;
    }

    public interface OnTitleTextListener {
        String getTitleText();

        int getIndex();
    }

    private OnTitleTextListener onTitleTextListener;

    public void setOnTitleTextListener(OnTitleTextListener onTitleTextListener) {
        this.onTitleTextListener = onTitleTextListener;
    }

    /**
     * Maps a list index to an on-screen child: with the first visible position at 5, index 7 gives
     * child 2. The row must be on screen, and listView and onTitleTextListener must be set, since
     * none of them are null-checked here.
     */
    private void updateItem(int index) {
        if (list != null) {

            int visiblePosition = listView.getFirstVisiblePosition();

            View view = listView.getChildAt(index - visiblePosition);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

            // Only the row whose index the listener reports gets the new title; a call for any
            // other index changes nothing.
            if (onTitleTextListener.getIndex() == index) {
                tv_title.setText(onTitleTextListener.getTitleText());

            }
        }
    }

}
