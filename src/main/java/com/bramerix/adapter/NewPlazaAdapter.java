/*
 * Binds each Resource into an item_plaza_new card. The card shows the nickname, the description,
 * the author's avatar and a picture sized to half the screen width after a 30 dp margin. It also
 * has a praise view whose selected state and count come from StarImplUtils. Clicks on the avatar
 * container and on the praise view are registered as child clicks, so they reach the child-click
 * listener set on the adapter.
 */
package com.bramerix.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.StarImplUtils;

public class NewPlazaAdapter extends BaseQuickAdapter<Resource, BaseViewHolder> {

    private int itemWidth;

    private long timestamp;

    public NewPlazaAdapter(long timestamp) {
        super(R.layout.item_plaza_new, null);
        this.timestamp  = timestamp;
    }

    public void updateTimeStamp(long timestamp){
        this.timestamp = timestamp;
    }

    @Override
    protected void convert(BaseViewHolder helper, Resource item) {
        // Holders are reused, so the praise state and the label view are reset before this item's
        // values are applied.
        helper.getView(R.id.new_plaza_praise).setSelected(false);
        helper.getView(R.id.iv_label_vedio).setVisibility(View.GONE);
        String key = StarImplUtils.getKeyByObjectid(1,item.getResourceId());
        if(StarImplUtils.isStar(key)) {
            helper.getView(R.id.new_plaza_praise).setSelected(true);
        }
        helper.setText(R.id.new_plaza_nickname,item.getUserName())
                .setText(R.id.new_plaza_praise, StarImplUtils.getStarCount(key,item.getStarTotal())).addOnClickListener( R.id.fl_avtar_nick_container).setText(R.id.new_plaza_desc, item.getDescription()).addOnClickListener(R.id.new_plaza_praise);

        // This is recomputed on every bind, and mContext must be an Activity for the cast. For
        // example, a 1080 px screen at density 3 gives (1080 - 90) / 2 = 495 px.
        itemWidth = (DisplayUtil.getScreenWidth((Activity) mContext) - DisplayUtil.dip2px(mContext,30))/2;

        if (item.getResourceType() == 2) {
            helper.getView(R.id.iv_label_vedio).setVisibility(View.VISIBLE);
            ImageLoaderUtils.showScaleImg(item.getVideoIcon(), null, (ImageView) helper.getView(R.id.new_plaza_img), 1, itemWidth);

        } else {
            ImageLoaderUtils.showScaleImg(item.getImg2d(), item.getImg3d(), (ImageView) helper.getView(R.id.new_plaza_img), 1, itemWidth);
        }

        ImageLoaderUtils.showScaleHead(item.getUserImg(), (ImageView) helper.getView(R.id.new_plaza_avtar), DisplayUtil.dip2px(mContext, 27), DisplayUtil.dip2px(mContext, 27));
    }


}
