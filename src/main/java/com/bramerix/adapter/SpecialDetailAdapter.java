/*
 * Binds Resource items into grid cells through BaseQuickAdapter. Each cell shows either a 2D image
 * or a video cover with a video badge, plus the comment count, a praise counter whose selected
 * state and count come from StarImplUtils, and an optional description. The praise view is
 * registered as a child click target, so taps reach the adapter's child click listener instead of
 * being handled here.
 */
package com.bramerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.StarImplUtils;
import com.bramerix.utils.Utils;

import java.util.List;

public class SpecialDetailAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> {

    private long timestamp;
    private int itemWidth;//网格一个item的宽度

    public SpecialDetailAdapter(List<Resource> data) {
        super(R.layout.animal_itm_adapter,data);
        this.timestamp = timestamp;
    }

    /**
     * Starts without data; items are supplied later through the base adapter.
     */
    public SpecialDetailAdapter(long timestamp) {
        super(R.layout.animal_itm_adapter,null);
        this.timestamp = timestamp;
    }

    public void updateTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Resource item) {
        // Reset before checking the star state, so a recycled holder does not keep the previous
        // item's selection.
        holder.getView(R.id.animal_itm_praiseNum).setSelected(false);
        // 赞的状态
        String key = StarImplUtils.getKeyByObjectid(1,item.getResourceId());
        if(StarImplUtils.isStar(key))
            holder.getView(R.id.animal_itm_praiseNum).setSelected(true);

        // 获取一个item的宽度
        // TODO: item的宽度需要提供给一个公共的接口
        itemWidth = (DisplayUtil.getScreenWidth((Activity) mContext)-DisplayUtil.dip2px(mContext, 30))/2;
        // 资源类型 1 图片 2 视频
        if(1 == item.getResourceType()){
            // 隐藏视频标记控件
            holder.getView(R.id.iv_label_vedio).setVisibility(View.GONE);
            ImageLoaderUtils.showScaleImg(item.getImg2d(), item.getImg3d(), (ImageView) holder.getView(R.id.animal_itm_img), 2, itemWidth);
        }else if(2 == item.getResourceType()){
            // 显示控件
            holder.getView(R.id.iv_label_vedio).setVisibility(View.VISIBLE);
            ImageLoaderUtils.showScaleImg(item.getVideoIcon(), null, (ImageView) holder.getView(R.id.animal_itm_img), 2, itemWidth);
        }
        // addOnClickListener makes the praise counter report taps through the adapter's item child
        // click callback.
        holder.setText(R.id.animal_itm_commNum,Utils.countShowRules(item.getCommentTotal()))
                .setText(R.id.animal_itm_praiseNum, StarImplUtils.getStarCount(key, item.getStarTotal()))
                .addOnClickListener(R.id.animal_itm_praiseNum);

        if(TextUtils.isEmpty(item.getDescription())){
            holder.getView(R.id.tv_desc).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_desc,item.getDescription());
        }
    }
}
