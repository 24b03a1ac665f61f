/*
 * Shows play records as rows with a name and a poster image, backed by a public list that callers
 * fill. As with any BaseAdapter, callers must call notifyDataSetChanged after changing records so
 * the list refreshes.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PlayRecord;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;

public class UsCenterAdapter extends BaseAdapter {
    public ArrayList<PlayRecord> records;
    Context context;

    public UsCenterAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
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
        View v = null;
        // Reuses a recycled row when the list view offers one; otherwise it inflates a new one.
        if (convertView == null) {
            v = View.inflate(context, R.layout.cd, null);
        } else {
            v = convertView;
        }

        // The position must be within records, since get throws on an out-of-range index.
        PlayRecord record = records.get(position);
        ImageView poster = (ImageView) v.findViewById(R.id.iY);
        TextView name = (TextView) v.findViewById(R.id.Py);
        name.setText(record.getVname());
        ImageUtils.displayPresetOne(poster, record.getPosterfid());
        // The record is stored as the row's tag so a click handler can read it back from the view.
        v.setTag(record);
        return v;
    }
}
