/*
 * Lists purchasable goods with name, price, subtitle, event tag, recommendation icon and activity
 * text, and highlights one selected row. Selection lives in selectedPosition: setGoods picks it
 * from the recommended entries, setSelectedPosition changes it, and each change triggers a redraw.
 * Row taps go to an external RecyclerItemClickListener together with the row position, and that
 * listener decides what to select. Three text fields per row feed adapter-wide strings through
 * CustomTextWatcher, and isComplete reports whether all three are filled.
 */
package com.peldavex.mobile.cibn.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.GoodsPriceInfo;
import com.peldavex.mobile.cibn.model.RecyclerItemClickListener;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter implements View.OnClickListener {
    private List<GoodsPriceInfo> goodsList;
    private AbsListView listView;
    /**
     * -1 means no row is selected until setGoods or setSelectedPosition runs.
     */
    private int selectedPosition = -1;
    private RecyclerItemClickListener itemClickListener;
    /**
     * Latest trimmed text of each of the three inputs, shared by all rows rather than kept per
     * item; an empty string means not filled.
     */
    private String firstInput = "";
    private String secondInput = "";
    private String thirdInput = "";


    public GoodsListAdapter(AbsListView listView, List<GoodsPriceInfo> goodsList) {
        this.listView = listView;
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            // Inflated with the application context and no parent.
            convertView = LayoutInflater.from(Eyes3DApplication.getAppContext()).inflate(R.layout.fC, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.kC);
            holder.price = (TextView) convertView.findViewById(R.id.kD);
            holder.event = (TextView) convertView.findViewById(R.id.Iz);
            holder.subhead = (TextView) convertView.findViewById(R.id.MJ);
            holder.activityDesc = (TextView) convertView.findViewById(R.id.IC);
            holder.recommendIcon = (ImageView) convertView.findViewById(R.id.kB);
            holder.giveLayout = (RelativeLayout) convertView.findViewById(R.id.AM);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.Ar);
            holder.inputOne = (EditText) convertView.findViewById(R.id.fC);
            holder.inputTwo = (EditText) convertView.findViewById(R.id.fG);
            holder.inputThree = (EditText) convertView.findViewById(R.id.fq);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each watcher writes one of the three adapter-wide input strings, chosen by its index.
        holder.inputOne.addTextChangedListener(new CustomTextWatcher(1));
        holder.inputTwo.addTextChangedListener(new CustomTextWatcher(2));
        holder.inputThree.addTextChangedListener(new CustomTextWatcher(3));

        GoodsPriceInfo goodsPriceInfo = goodsList.get(position);
        holder.name.setText(goodsPriceInfo.getName());

        // Any isRecmd other than 0 shows the icon; INVISIBLE keeps the icon's space in the layout.
        if (goodsPriceInfo.getIsRecmd() == 0) {
            holder.recommendIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.recommendIcon.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(goodsPriceInfo.getEvent())) {
            holder.event.setText(goodsPriceInfo.getEvent());
            holder.event.setVisibility(View.VISIBLE);
        } else {
            holder.event.setVisibility(View.GONE);
        }
        holder.subhead.setText(goodsPriceInfo.getSubhead());
        holder.price.setText("\u00A5" + goodsPriceInfo.getActualPrice());
        holder.activityDesc.setText(goodsPriceInfo.getActivityDesc());

        // Selection state is set again on every bind because recycled views keep the previous
        // row's background and give-section visibility.
        if (selectedPosition == position) {
            convertView.setSelected(true);
            holder.rowLayout.setBackgroundColor(Color.parseColor("#17c8a261"));
            // The give section appears only on the selected row, and only when its entry has
            // isGive 1.
            if (goodsPriceInfo.getIsGive() == 1) { // 查询是否选择了购买送资产
                holder.giveLayout.setVisibility(View.VISIBLE);
            } else {
                holder.giveLayout.setVisibility(View.GONE);
            }
        } else {
            convertView.setSelected(false);
            holder.rowLayout.setBackgroundColor(Color.WHITE);
            holder.giveLayout.setVisibility(View.GONE);
        }

        // The adapter itself is the listener; the row's tag carries the position so onClick can
        // tell which row was tapped.
        holder.rowLayout.setOnClickListener(this);
        holder.rowLayout.setTag(position);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Without a registered listener taps do nothing; selection is not changed here, and
        // callers set it through setSelectedPosition.
        if (itemClickListener != null) {
            int pos = (Integer) view.getTag();
            itemClickListener.onItemClick(view, pos);
        }
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public List<GoodsPriceInfo> getGoods() {
        return goodsList;
    }

    /**
     * goods must be non-null. The selection starts at row 0; each recommended entry then sets it
     * to its own index, or to indexPosition when that is not -1, so the last recommended entry
     * decides. For example, isRecmd flags 0,1,0,1 give 3 with indexPosition -1 and 2 with
     * indexPosition 2; with no recommended entry the result is 0 whatever indexPosition is.
     */
    public void setGoods(List<GoodsPriceInfo> goods, int indexPosition) {
        this.goodsList = goods;
        this.selectedPosition = 0;
        for (int i = 0; i < goods.size(); i++) { // 处理推荐项选中

            if (goods.get(i).getIsRecmd() == 1) {
                if (indexPosition == -1) {
                    this.selectedPosition = i;
                } else {
                    this.selectedPosition = indexPosition;
                }
            }
        }
        notifyDataSetChanged();
    }


    public void setItemClickListener(RecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public boolean isComplete() {
        // True only when all three trimmed inputs are non-empty; for example, a field holding only
        // spaces counts as empty.
        return !firstInput.equals("") && !secondInput.equals("") && !thirdInput.equals("");
    }

    public String getFirstInput() {
        return firstInput;
    }

    /**
     * The setters change only the stored values and do not touch the text fields.
     */
    public void setFirstInput(String firstInput) {
        this.firstInput = firstInput;
    }

    public String getSecondInput() {
        return secondInput;
    }

    public void setSecondInput(String secondInput) {
        this.secondInput = secondInput;
    }

    public String getThirdInput() {
        return thirdInput;
    }

    public void setThirdInput(String thirdInput) {
        this.thirdInput = thirdInput;
    }

    class ViewHolder {
        TextView name;
        TextView price;
        TextView event;
        TextView subhead;
        TextView activityDesc;
        ImageView recommendIcon;
        RelativeLayout giveLayout;
        RelativeLayout rowLayout;
        EditText inputOne, inputTwo, inputThree;
    }

    private class CustomTextWatcher implements TextWatcher {
        /**
         * 1, 2 or 3 selects which input string this watcher writes; any other index writes
         * nothing.
         */
        private int index;

        public CustomTextWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("afterTextChanged", "     " + s.toString());
            switch (index) {
                case 1:
                    // Text is trimmed before storing, so surrounding spaces never count toward
                    // isComplete.
                    firstInput = s.toString().trim();
                    break;
                case 2:
                    secondInput = s.toString().trim();
                    break;
                case 3:
                    thirdInput = s.toString().trim();
                    break;
            }
        }
    }
}
