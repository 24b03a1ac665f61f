/*
 * Fills ChoosePlayModePop's list with three fixed play-mode rows. Each row takes its icon from
 * drawables and its name from the string array R.array.m at the same index. The row whose index
 * equals the popup's selectedMode shows a check icon. Context and selectedMode are read straight
 * from the popup on every getView. After selectedMode changes, the list only reflects it once it
 * is redrawn, for example through notifyDataSetChanged.
 */
package com.peldavex.mobile.cibn.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.view.ChoosePlayModePop;

public class ChoosePlayModeAdapter extends BaseAdapter {

    private ChoosePlayModePop popup;
    /**
     * The row count comes from this array. R.array.m must have at least three entries in the same
     * order, or getView throws ArrayIndexOutOfBoundsException.
     */
    private int[] drawables = new int[]{ R.drawable.jO , R.drawable.jP , R.drawable.jQ };

    public ChoosePlayModeAdapter(ChoosePlayModePop choosePlayModePop) {
        this.popup = choosePlayModePop;
    }

    @Override
    public int getCount() {

        return drawables.length;
    }

    @Override
    public Object getItem(int i) {
        // The item is the row's drawable resource id, boxed as an Integer.
        return drawables[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();

            view = View.inflate(popup.context, R.layout.eY,null);
            holder.icon = (ImageView) view.findViewById(R.id.oA);
            holder.checkedIcon = (ImageView) view.findViewById(R.id.oz);
            holder.nameView = (TextView) view.findViewById(R.id.Ng);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        holder.icon.setImageResource(drawables[i]);
        // The string array is read from resources again on every getView call.
        holder.nameView.setText(popup.context.getResources().getStringArray(R.array.m)[i]);

        if(popup.selectedMode == i){
            holder.checkedIcon.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE still takes up space, so the check icon's slot keeps the row layout the
            // same whether a row is checked or not.
            holder.checkedIcon.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    static class ViewHolder{
        ImageView icon;
        ImageView checkedIcon;
        TextView nameView;
    }

}
