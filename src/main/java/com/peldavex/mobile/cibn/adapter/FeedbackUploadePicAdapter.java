/*
 * Shows feedback pictures in a list and forwards taps on a picture to a Handler supplied by the
 * caller. Each row's ImageView is tagged with its FeedbackPicInfo, and onClick sends that object
 * back as message 100 under the key "info". picList is public and is not filled anywhere here.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.FeedbackPicInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedbackUploadePicAdapter extends BaseAdapter implements View.OnClickListener {
    public List<FeedbackPicInfo> picList;
    Context context;
    public boolean selectionEnabled = false;
    Handler handler;


    public FeedbackUploadePicAdapter(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
        picList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the FeedbackPicInfo; the picture has to be read from
        // picList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = View.inflate(context, R.layout.bR, null);
        } else {
            view = convertView;
        }
        FeedbackPicInfo info = picList.get(position);
        // Records the row index on the info object so the handler can tell which picture was
        // tapped.
        info.setPosition(position);
        ImageView iv = (ImageView) view.findViewById(R.id.iL);
        iv.setOnClickListener(this);
        // The tag carries the info to onClick, because this one listener serves every row.
        iv.setTag(info);
        Bitmap bitmap = info.getBitmap();
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else if (bitmap == null && info.getPicUrl() != null) {
        }

        return view;
    }


    @Override
    public void onClick(View v) {
        FeedbackPicInfo title = (FeedbackPicInfo) v.getTag();
        Message message = new Message();
        // The handler tells this message apart by 100; the info travels serialized in the bundle,
        // so FeedbackPicInfo must be Serializable.
        message.what = 100;
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", title);
        message.setData(bundle);
        handler.sendMessage(message);

    }

}
