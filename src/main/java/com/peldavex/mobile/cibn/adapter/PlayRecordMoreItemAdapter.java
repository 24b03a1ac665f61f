/*
 * Shows the play records of one group as rows in a ListView, setting only each record's video name
 * on a reused row layout. The record list is a public field that the owning list adapter replaces
 * before attaching this adapter, and getCount and getItem treat a null list as empty.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PlayRecord;
import com.peldavex.mobile.cibn.util.ContantsUtils;

import java.util.ArrayList;

public class PlayRecordMoreItemAdapter extends BaseAdapter {
    Context context;
    /**
     * Public so the group adapter can assign a group's own list directly; the empty list made in
     * the constructor is used only if nothing is assigned.
     */
    public ArrayList<PlayRecord> records;
    ListView listView;
    public PlayRecordMoreItemAdapter(Context context, ListView listView) {
        this.context = context;
        records = new ArrayList<>();
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records == null ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is handed back, so every value
        // shown must be set again below on each call.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.ca,null);
        }
        PlayRecord record = records.get(position);
        ImageView iconView = (ImageView)convertView.findViewById(R.id.iZ);
        TextView nameView = (TextView)convertView.findViewById(R.id.PJ);
        nameView.setText(record.getVname());
        return convertView;
    }

    private void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, ContantsUtils.resetImageOptions, null);
    }
}
