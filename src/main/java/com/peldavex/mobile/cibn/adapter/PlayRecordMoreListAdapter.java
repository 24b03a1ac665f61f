/*
 * Lists play-record groups, each row showing a title above an inner ListView of that group's
 * records. For every row it builds a fresh PlayRecordMoreItemAdapter over the group's list, then
 * fixes the inner list's height to the summed height of its rows so the whole group is laid out
 * inside the outer row.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.PlayRecordMoreActivity;

import java.util.ArrayList;

public class PlayRecordMoreListAdapter extends BaseAdapter {
    Context context;
    public ArrayList<PlayRecordMoreActivity.PlayRecordCon> records;

    public PlayRecordMoreListAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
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
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.cb, null);
        }
        PlayRecordMoreActivity.PlayRecordCon con = records.get(position);
        TextView titleView = (TextView)convertView.findViewById(R.id.dc);
        titleView.setText(con.getTitle());

        ListView listView = (ListView)convertView.findViewById(R.id.xl);
        // A new inner adapter is made on every bind, so a recycled row never keeps the previous
        // group's records.
        PlayRecordMoreItemAdapter adk = new PlayRecordMoreItemAdapter(context, listView);
        adk.records = con.getRecords();
        listView.setAdapter(adk);

        setListViewHeight(listView);
        return convertView;
    }

    /**
     * Adds up each row's measured height plus the dividers between rows; for example three rows of
     * 40px with a 2px divider give 120 + 2 × 2 = 124px. It returns early when no adapter is
     * attached, so call it after setAdapter.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adk = listView.getAdapter();
        if(adk == null) {
            return;
        }

        int y = 0;
        for(int i = 0;i < adk.getCount(); i ++) {
            View listItem = adk.getView(i, null, listView);
            // Passing 0 for both specs means UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);
            y += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = y + listView.getDividerHeight() * (adk.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
