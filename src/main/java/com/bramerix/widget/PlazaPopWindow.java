/*
 * Popup built in code as a vertical white column of three text choices. Clicking a choice marks it
 * through defSelected, closes the window, then calls the matching listener method with its
 * position. With no listener set, only the marking and closing happen. The items array keeps the
 * choice views in position order, so defSelected can match index i to position i + 1.
 */
package com.bramerix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down choice of what the plaza shows: all (1), pictures (2) or videos (3). A choice is
 * marked, reported to the AllImgVedioClick and closes the window.
 */
public class PlazaPopWindow extends PopupWindow {

    public interface AllImgVedioClick {
        void allClick(View v, int postion);

        void imgClick(View v, int postion);

        void vedioClick(View v, int postion);
    }

    private final TextView[] items = new TextView[3];
    private AllImgVedioClick allImgVedioClick;

    public PlazaPopWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        String[] names = {"全部", "图片", "视频"};
        for (int i = 0; i < names.length; i++) {
            // Positions are 1-based: index 0 gives 1 (all), 1 gives 2 (pictures) and 2 gives 3
            // (videos). The final copy lets the click listener use it.
            final int position = i + 1;
            TextView tv = new TextView(context);
            tv.setText(names[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setGravity(Gravity.CENTER);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defSelected(position);
                    dismiss();
                    if (allImgVedioClick == null) {
                        return;
                    }
                    if (position == 1) {
                        allImgVedioClick.allClick(v, position);
                    } else if (position == 2) {
                        allImgVedioClick.imgClick(v, position);
                    } else {
                        // Only position 3 can reach here, so it reports videos.
                        allImgVedioClick.vedioClick(v, position);
                    }
                }
            });
            items[i] = tv;
            content.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is focusable with outside touch enabled, so a tap outside it can close it;
        // the background drawable is set along with these.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** Marks choice 1 (all), 2 (pictures) or 3 (videos). */
    public void defSelected(int position) {
        // Any position outside 1..3 unmarks every choice; the marked one gets the highlight colour
        // and the rest grey.
        for (int i = 0; i < items.length; i++) {
            items[i].setSelected(i + 1 == position);
            items[i].setTextColor(i + 1 == position ? Color.parseColor("#FF6A00") : Color.parseColor("#666666"));
        }
    }

    public void setAllImgVedioClick(AllImgVedioClick allImgVedioClick) {
        this.allImgVedioClick = allImgVedioClick;
    }
}
