/*
 * Lists membership price options, each row showing a name and a price, with the radio button
 * checked on the row at selectedPosition. The selected row is drawn in a highlight color and the
 * others in a dark color. When row 0 is both selected and bound, its bean is posted to the owning
 * Handler with what set to messageSelected. The list starts empty, and rows appear once the public
 * memberTypes list is filled and the adapter refreshed.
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
import com.peldavex.mobile.cibn.beans.MemberTypePriceListBean;

import java.util.ArrayList;
import java.util.List;

public class OpenMemberPayTypeAdapter extends BaseAdapter {
    Context context;
    public List<MemberTypePriceListBean> memberTypes;
    /**
     * Value of msg.what for the selection messages sent to the handler.
     */
    public  static int messageSelected =100;

    private ImageView icon;
    Handler handler;
    public int selectedPosition =0;
    public OpenMemberPayTypeAdapter(Context context, Handler handler) {
        this.context = context;
        memberTypes = new ArrayList<MemberTypePriceListBean>();
        this.handler = handler;
     }

    @Override
    public int getCount() {
        return memberTypes==null?0:memberTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return memberTypes==null?null:memberTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // No holder is kept, so the child views are looked up by id on every call, and the
            // colors and radio state are reset below for recycled rows.
            convertView = View.inflate(context, R.layout.bW,null);
        }
        MemberTypePriceListBean memberTypePriceListBean = memberTypes.get(position);
        TextView name = (TextView)convertView.findViewById(R.id.JS);
        TextView price = (TextView)convertView.findViewById(R.id.KZ);
        RadioButton rb =(RadioButton)convertView.findViewById(R.id.zx);

        icon=(ImageView) convertView.findViewById(R.id.nN);
        // Cleared first so a recycled row keeps no image; only a selected row 0 gets the drawable
        // set again.
        icon.setImageDrawable(null);

        name.setText(memberTypePriceListBean.getName());
        price.setText(memberTypePriceListBean.getPrice());
        if(selectedPosition==position){
            name.setTextColor(Color.parseColor("#f06000"));
            price.setTextColor(Color.parseColor("#f06000"));

            // Row 0 sends a message each time it is rebound while selected, so the handler may
            // receive the same bean several times.
            if(position== 0){
                notifySelected(memberTypePriceListBean);
                icon.setImageResource(R.drawable.rf);
            }
            rb.setChecked(true);

        }else{
            name.setTextColor(Color.parseColor("#171717"));
            price.setTextColor(Color.parseColor("#171717"));
            rb.setChecked(false);
        }
        convertView.setTag(memberTypePriceListBean);
        return convertView;
    }
    private void notifySelected(MemberTypePriceListBean memberTypePriceList) {

        Message msg = new Message();
        Bundle b = new Bundle();

        // The bean travels as a Serializable under the key value, so MemberTypePriceListBean must
        // implement Serializable for this call to compile.
        b.putSerializable("value",memberTypePriceList);
        msg.setData(b);
        msg.what = messageSelected;
        handler.sendMessage(msg);
    }


}
