/*
 * Presents a list of strings as buttons in a popup list, each button given the same pixel width
 * and reporting its position to a PopItemClickListener when pressed.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.peldavex.mobile.cibn.R;

import java.util.ArrayList;

public class PopupAdapter extends BaseAdapter {
    private Context context;
    ArrayList<String> items = new ArrayList<>();
    PopItemClickListener itemClickListener;
    private int itemWidth;

    public PopupAdapter(ArrayList<String> items, Context context, int itemWidth) {
        // Keeps the caller's list itself rather than a copy, so the caller's changes appear once
        // the view is refreshed.
        this.items = items;
        this.context = context;
        this.itemWidth = itemWidth;
    }

    public void setItemClickListener(PopItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so each button gets
        // its own listener capturing that row's final position.
        View itemView = View.inflate(context, R.layout.iw, null);
        Button btn = (Button) itemView.findViewById(R.id.cb);
        btn.setWidth(itemWidth);
        btn.setText(items.get(position));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        // The tag holds the button's text so a handler given only the view can read which entry
        // was chosen.
        btn.setTag(items.get(position));
        return itemView;
    }

    public interface PopItemClickListener {
        void onItemClick(View view, int position);
    }
}
