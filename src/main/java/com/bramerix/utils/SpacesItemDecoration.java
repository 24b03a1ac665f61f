/*
 * Adds item gaps based on adapter-position parity: position 0 gets none, and every other item gets
 * space below and on the left, with even positions also spaced on the right.
 */
package com.bramerix.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * 宫格布局，分割线
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration{
    private int space;
    private String TAG = this.getClass().getSimpleName();
    public  SpacesItemDecoration(int space){
        this.space = space;
        Log.e(TAG,"Space:"+space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int data = parent.getChildAdapterPosition(view) ;
        if(data==0){
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
        }else{

            // With space 10, position 1 gets left 10 and bottom 10, while position 2 gets left,
            // right and bottom 10. A position of -1 gives -1 % 2 = -1 in Java, so it takes this
            // branch.
            if (data%2 != 0) {
                outRect.top = 0;
                outRect.right = 0;
                outRect.left = space;
                outRect.bottom = space;

            } else if (data%2 == 0) {
                outRect.top = 0;
                outRect.left = space;
                outRect.right = space;
                outRect.bottom = space;
            }
        }

    }
}
