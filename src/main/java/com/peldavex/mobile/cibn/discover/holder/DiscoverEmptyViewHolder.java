/*
 * Holds the row view shown when the discover list has no data; it binds nothing and handles no
 * clicks.
 */
package com.peldavex.mobile.cibn.discover.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 发现页-没有数据时的显示
 */

public class DiscoverEmptyViewHolder extends RecyclerView.ViewHolder {


    public DiscoverEmptyViewHolder(View inflate) {
        super(inflate);
    }


}
