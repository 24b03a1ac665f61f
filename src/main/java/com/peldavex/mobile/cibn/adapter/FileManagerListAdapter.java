/*
 * Renders a directory listing for FileManagerActivity. Each row shows either a folder, with its
 * name, a folder icon and an arrow, or a file, with its name and last-modified time. Row 0 may be
 * replaced by a "go back one step" entry depending on showBackItem, which is set at construction
 * but stays public.
 */
package com.peldavex.mobile.cibn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.FileManagerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileManagerListAdapter extends ArrayAdapter<File> {

    private LayoutInflater inflater;
    private FileManagerActivity activity;
    private ImageView iconImage;
    private ImageView thumbImage;
    private ImageView arrowImage;
    /**
     * Read on every getView call, so changing it takes effect on the next redraw.
     */
    public boolean showBackItem = false;

    /**
     * 文件管理适配器
     *
     * @param activity     上下文
     * @param textViewId   id
     * @param data         数据源
     * @param showBackItem 为 false 时第一项显示为"返回上一步"
     */
    public FileManagerListAdapter(FileManagerActivity activity, int textViewId,
                                  List<File> data, boolean showBackItem) {
        super(activity, textViewId, data);
        this.activity = activity;
        this.showBackItem = showBackItem;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so no view state
        // carries over between rows.
        View view = inflater.inflate(R.layout.dr, null);
        RelativeLayout folderLayout = (RelativeLayout) view.findViewById(R.id.Av);
        RelativeLayout fileLayout = (RelativeLayout) view.findViewById(R.id.AB);
        TextView folderNameText = (TextView) view.findViewById(R.id.fV);
        TextView fileNameText = (TextView) view.findViewById(R.id.Ol);
        TextView sizeText = (TextView) view.findViewById(R.id.On);
        TextView modifiedDateText = (TextView) view.findViewById(R.id.Ok);
        iconImage = (ImageView) view.findViewById(R.id.mr);
        thumbImage = (ImageView) view.findViewById(R.id.gA);
        arrowImage = (ImageView) view.findViewById(R.id.nU);
        // 获取当前项
        File file = this.getItem(position);

        // 修改名字
        if (position == 0 && !showBackItem) {
            folderLayout.setVisibility(View.VISIBLE);
            fileLayout.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
            folderNameText.setText("返回上一步");
            iconImage.setImageResource(R.drawable.hl);
        } else {

            // Only directories get the folder layout with the arrow visible; anything else,
            // including a path that does not exist, falls to the file layout.
            if (file.isDirectory()) {
                folderLayout.setVisibility(View.VISIBLE);
                fileLayout.setVisibility(View.GONE);
                arrowImage.setVisibility(View.VISIBLE);
                folderNameText.setText(file.getName());
                iconImage.setImageResource(R.drawable.hk);
            } else {
                folderLayout.setVisibility(View.GONE);
                fileLayout.setVisibility(View.VISIBLE);
                fileNameText.setText(file.getName());
                // 文件修改时间
                Date date = new Date(file.lastModified());
                // The pattern gives month-day and 24-hour hour:minute with no year; a lastModified
                // of 0, as returned for a missing file, formats as the epoch in the device time
                // zone.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                String time = format.format(date);
                modifiedDateText.setText("" + time);

            }
        }

        return view;
    }
}
