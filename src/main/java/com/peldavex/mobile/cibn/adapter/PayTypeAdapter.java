/*
 * Adapter that shows payment methods as a single-choice list: each row gets the method name and a
 * radio button, and the row whose index equals selectedPosition is drawn checked in the highlight
 * color while every other row is unchecked. Items start as an empty list that callers fill through
 * the public field. A change to selectedPosition only shows once the list redraws.
 * sendSelectedMessage hands a chosen bean to the Handler given at construction.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.MemberPaymentMethodListBean;

import java.util.ArrayList;
import java.util.List;

public class PayTypeAdapter extends BaseAdapter {
    private ImageView imageView;
    public List<MemberPaymentMethodListBean> items;
    /**
     * Defaults to 0, so the first row shows as selected until a caller changes it.
     */
    public int selectedPosition = 0;
    Context context;
    Handler handler;

    public PayTypeAdapter(Context context, Handler handler) {
        this.context = context;
        items = new ArrayList<MemberPaymentMethodListBean>();
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows reuse convertView when given but look their child views up again on every bind,
        // since no holder is kept.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bX, null);
        }
        MemberPaymentMethodListBean bean = items.get(position);
        TextView tv = (TextView) convertView.findViewById(R.id.uS);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iQ);
        RadioButton rb = (RadioButton) convertView.findViewById(R.id.zy);
        tv.setText(bean.getName());
        if (selectedPosition == position) {
            tv.setTextColor(Color.parseColor("#f06000"));
            rb.setChecked(true);
        } else {
            tv.setTextColor(Color.parseColor("#171717"));
            rb.setChecked(false);
        }
        // The bean is stored as the row's tag, so code holding the row view can read which method
        // it shows.
        convertView.setTag(bean);
        return convertView;
    }

    private void sendSelectedMessage(MemberPaymentMethodListBean bean) {
        // The bean travels as a Serializable under the key "value", with what set to 200 so the
        // handler can tell this message apart.
        Message message = new Message();
        Bundle b = new Bundle();
        b.putSerializable("value", bean);
        message.setData(b);
        message.what = 200;
        handler.sendMessage(message);
    }
}
