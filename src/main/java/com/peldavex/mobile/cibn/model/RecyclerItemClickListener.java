package com.peldavex.mobile.cibn.model;

import android.view.View;

/** Click on the item at position of a RecyclerView list. */
public interface RecyclerItemClickListener {
    void onItemClick(View view, int position);
}
