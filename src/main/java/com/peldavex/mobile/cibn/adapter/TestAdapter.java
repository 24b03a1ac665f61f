/*
 * Lists a fixed set of two videos named "11" and "22", created in the constructor. Every row only
 * inflates a layout, reusing convertView when given, and binds no video data.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.VideoBean;

import java.util.ArrayList;

public class TestAdapter extends BaseAdapter {
    public ArrayList<VideoBean> videos;
    Context context;

    public TestAdapter(Context context) {
        this.context = context;
        videos = new ArrayList<>();

        // The list is filled at construction, so getCount is 2 until the public list is changed.
        addTestVideos();
    }

    private void addTestVideos() {
        VideoBean first = new VideoBean();
        first.setVName("11");
        VideoBean second = new VideoBean();
        second.setVName("22");

        videos.add(first);
        videos.add(second);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos == null ? null : videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        // Inflates only when the list view has no recycled row to offer.
        if (convertView == null) {
            v = View.inflate(context, R.layout.cc, null);
        } else {
            v = convertView;
        }

        return v;
    }
}
