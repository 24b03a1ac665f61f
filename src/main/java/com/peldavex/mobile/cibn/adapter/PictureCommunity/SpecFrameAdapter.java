package com.peldavex.mobile.cibn.adapter.PictureCommunity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldavex.mobile.cibn.beans.PictureCommunity.SpecItemInfo;

import java.util.List;

/**
 * The frame choices of the print order screen: the checked one is marked,
 * those that cannot be chosen are grey.
 */
public class SpecFrameAdapter extends BaseAdapter {

    private final Context context;
    private final List<SpecItemInfo> items;

    public SpecFrameAdapter(Context context, List<SpecItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        SpecItemInfo item = items.get(position);
        tv.setText(item.getName());
        if (!item.isCanCheck()) {
            tv.setTextColor(Color.parseColor("#BBBBBB"));
            tv.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else if (item.isCheck()) {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(Color.parseColor("#F06000"));
        } else {
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setBackgroundColor(Color.parseColor("#E6E6E6"));
        }
        return tv;
    }
}
