/*
 * Shows Resource items as item_print_album3d rows in which at most one item is marked selected. A
 * click on a row's iv_click clears the earlier selection and marks the new one. It then stores the
 * chosen Resource as tagView's tag, or null when nothing is chosen, and tells the
 * SelectPicListener whether anything is selected. A click elsewhere on the row goes to the
 * AdapterView.OnItemClickListener. setTagView, setLm and setOnItemClickListener must be called
 * before rows are clicked, because the handlers use tagView, layoutManager and listener without
 * checks.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.picture4android.picture5android.SelectPicListener;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.Utils;
import com.peldavex.mobile.cibn.common.extras.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NewPrintSelectAdapter extends RecyclerView.Adapter {

    /**
     * Each Resource's selected flag is the selection state that the rows display.
     */
    List<Resource> list = new ArrayList<>();

    private Context pContext;
     private WrapContentGridLayoutManager layoutManager;
     private View parent;
     private boolean isFlag= true;

    SelectPicListener selectPicListener;

    AdapterView.OnItemClickListener listener;

    View tagView;

    public NewPrintSelectAdapter(Context pContext,SelectPicListener selectPicListener) {
        this.pContext = pContext;
        this.selectPicListener = selectPicListener;

    }

    /**
     * A null list is ignored. A refresh replaces the items and redraws everything; otherwise the
     * items are appended and only the new range is announced. For example, 20 items plus 10 new
     * ones give an insert of 10 at position 20.
     */
    public void setData(List<Resource> data, boolean isRefresh) {
        if (data != null) {
            if (isRefresh) {
                list.clear();
            }
            list.addAll(data);
            if (isRefresh) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(getItemCount() - data.size(), data.size());
            }
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;

    }

    public int getDataSize(){
        return list.size();
    }

    public void setLm(WrapContentGridLayoutManager lm){
        this.layoutManager = lm;
    }

    public void setTagView(View view){
        this.tagView = view;
    }

    public Resource getItem(int position) {
        return list.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(pContext).inflate(R.layout.item_print_album3d, parent, false);
        return  new DefaultImageViewHolder(view);
    }

    /**
     * Returns img2d whenever it is non-null, even if it is empty; only a null img2d falls back to
     * img3d.
     */
    public static String if2dOr3d(String img2d,String img3d){
        return img2d!=null?img2d:img3d;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {



        DefaultImageViewHolder holder = (DefaultImageViewHolder) viewHolder;
        Utils.getScaleImgUrl(if2dOr3d(list.get(position).getImg2d(),list.get(position).getImg3d()), 113);

        // For type3d 0 or 2, an item with only a 3D image (img3d set and img2d empty) is drawn
        // with showSplitImg; every other item uses showScaleImg.
        if (list.get(position).getType3d() == 0 || list.get(position).getType3d() == 2) {
            if (!TextUtils.isEmpty(list.get(position).getImg3d()) && TextUtils.isEmpty(list.get(position).getImg2d())) {
                ImageLoaderUtils.showSplitImg(list.get(position).getImg2d(), list.get(position).getImg3d(), holder.iv_3dimg, 1, 213);
            } else {
                ImageLoaderUtils.showScaleImg(list.get(position).getImg2d(), list.get(position).getImg3d(), holder.iv_3dimg, 1, 213);
            }
        } else {
            ImageLoaderUtils.showScaleImg(list.get(position).getImg2d(), list.get(position).getImg3d(), holder.iv_3dimg, 1, 213);
        }

        holder.iv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read before setAllNoCLick runs, because afterwards every item reads
                // as unselected.
                boolean isClick = list.get(position).isSelected();
                //设置所有的点击为false
                setAllNoCLick();
                tagView.setTag(null);
                // Clicking a selected item leaves nothing selected and the tag null, and
                // onSelectPic receives false.
                if (!isClick) {
                    list.get(position).setSelected(true);
                    //更新图片
                    tagView.setTag(list.get(position));
                    updateItemData(position);
                    selectPicListener.onSelectPic(true);
                } else {
                    selectPicListener.onSelectPic(false);
                }
            }
        });
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives a null AdapterView, and the row view's id is passed as the
                // id argument.
                listener.onItemClick(null, v, position, v.getId());
            }
        });
        if (list.get(position).isSelected()) {
            holder.iv_click.setImageResource(R.drawable.pic_xuanzhong);
        } else {
            holder.iv_click.setImageResource(R.drawable.pic_weixuan);
        }
        // The 3D badge shows only when img3d is neither null nor empty.
        if (list.get(position).getImg3d() == null || list.get(position).getImg3d().equals("")) {
            holder.iv_is_3d.setVisibility(View.GONE);
        } else {
            holder.iv_is_3d.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears only the first selected item it finds and then stops, which relies on the click
     * handler keeping at most one item selected.
     */
    public void setAllNoCLick() {
        for (int i = 0; i < list.size(); i++) {
            boolean isClick = list.get(i).isSelected();
            if (isClick) {
                list.get(i).setSelected(false);
                updateItem(i);
                break;
            }
        }
    }

    public void updateItemData(int position){

        list.set(position,list.get(position));
        updateItem(position);
    }

    /**
     * Redraws one row's checkbox icon in place through the layout manager rather than through a
     * notify call. If the row has no view on screen, the item is only marked unselected.
     */
    private void updateItem(int position) {


        if (list == null)
            return;
        View view = layoutManager.findViewByPosition(position);
        if (view == null){
            list.get(position).setSelected(false);
            return;
        }
        ImageView iv_click = view.findViewById(R.id.iv_click);
        if (list.get(position).isSelected()){
            iv_click.setImageResource(R.drawable.pic_xuanzhong);
            isFlag = true;
        }else{
            isFlag = false;
            iv_click.setImageResource(R.drawable.pic_weixuan);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is set only when the RecyclerView uses WrapContentGridLayoutManager.
        // Every position then takes 2 spans, so how many items share a row depends on the
        // manager's span count.
        if (manager instanceof WrapContentGridLayoutManager) {
            final WrapContentGridLayoutManager gridManager = ((WrapContentGridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the row's picture, its selection icon, its 3D badge and the whole row view, which
     * takes the item click.
     */
    class DefaultImageViewHolder extends RecyclerView.ViewHolder  {

        ImageView iv_3dimg;
        ImageView iv_click;
        ImageView iv_is_3d;
        View item;

        public DefaultImageViewHolder(View view) {
            super(view);
            // Each holder opts out of recycling, so RecyclerView does not put its view back in the
            // pool for reuse.
            setIsRecyclable(false);
            iv_3dimg = view.findViewById(R.id.iv_3dimg);
            iv_click = view.findViewById(R.id.iv_click);
            iv_is_3d = view.findViewById(R.id.iv_is_3d);
            item = view;

        }

    }

}
