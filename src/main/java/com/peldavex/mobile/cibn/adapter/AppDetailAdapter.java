/*
 * Backs an AdapterView with one image row per URL in the public imageUrls list. Callers fill or
 * replace that list themselves, and getView loads each URL into the row's ImageView through
 * Universal Image Loader.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.util.ContantsUtils;

import java.util.ArrayList;

public class AppDetailAdapter extends BaseAdapter{

    Context context;
    /**
     * The list is public and may be replaced from outside, even with null, which is why getCount
     * and getItem check for null.
     */
    public ArrayList<String>imageUrls;

    public AppDetailAdapter(Context context) {
        this.context = context;

        imageUrls = new ArrayList<String>();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows and getView is never reached
        // with a null list.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int i) {
        return imageUrls == null ? null : imageUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled row is reused as is. Without a holder, findViewById runs again on every call.
        view = view == null ? View.inflate(context , R.layout.bO , null) : view;
        loadImage(imageUrls.get(i) , (ImageView) view.findViewById(R.id.aR));
        return view;
    }

    private void loadImage(String url , ImageView imageView){
        // All rows share the same display options from ContantsUtils and pass no loading listener.
        ImageLoader.getInstance().displayImage(url, imageView, ContantsUtils.resetImageOptions, null);
    }

}
