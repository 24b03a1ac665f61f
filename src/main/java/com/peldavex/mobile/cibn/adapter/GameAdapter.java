/*
 * Shows a list of strings as rows that each hold one image. setItems must be called before the
 * list asks for a count, because getCount reads items directly.
 */
package com.peldavex.mobile.cibn.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peldavex.mobile.cibn.R;

import java.util.List;

public class GameAdapter extends BaseAdapter {
    private static final String TAG = "GameAdapter";
    private List<String> items;
    /**
     * Holds the row bound most recently; it is reassigned on each getView call.
     */
    private Holder holder;
    private Activity activity;

    public GameAdapter(Activity activis) {
        this.activity = activis;
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Notifying right after replacing the list makes the attached view query the count and
        // rows again.
        this.notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only new views are inflated; recycled ones bring their holder in the tag.
        if (view == null) {
            holder = new Holder();
            view = activity.getLayoutInflater().inflate(R.layout.ek, null);
            holder.image = (ImageView) view.findViewById(R.id.gY);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        if (items.get(position).equals("1")) {
            holder.image.setImageResource(R.drawable.in);
        } else {
            holder.image.setImageResource(R.drawable.in);
        }
        return view;
    }

    class Holder {
        ImageView image;
    }
}
