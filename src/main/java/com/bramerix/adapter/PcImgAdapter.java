/*
 * Shows Resource items grouped into dated sections. The first entry of each day also carries that
 * day's title, and every row shows the picture or video cover with its description. sort orders
 * the entities and marks which entry heads each day; the first load, updateDatSet and customRemove
 * all run it. Delete controls appear only when isSelf is set. The video whose getVideo() equals
 * the key from setType is loaded through VideoThumbnailLoader instead of being shown with a camera
 * view.
 */
package com.bramerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.entity.PcImgSectionEntity;
import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.utils.Display;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.MyDateUtil;
import com.bramerix.utils.Utils;
import com.bramerix.utils.VideoThumbnailLoader;

import java.util.Collections;
import java.util.List;

public class PcImgAdapter extends BaseSectionQuickAdapter<PcImgSectionEntity, BaseViewHolder> {


    public PcImgAdapter(int layoutResId, int sectionHeadResId, List<PcImgSectionEntity> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    public PcImgAdapter(boolean isSelf, Context context){
        super(R.layout.item_img_content, R.layout.item_img_title, null);
        this.isSelf = isSelf;
        myContext = context;
    }


    private String key = "";

    private boolean isSelf;

    private Context myContext;

    @Override
    protected void convertHead(BaseViewHolder helper, PcImgSectionEntity item) {
        // A header entry still wraps a Resource, so it gets the day title and is then bound like a
        // normal row.
        helper.setText(R.id.tv_pc_tile, item.header);
        bind(helper, item.t);
    }

    @Override
    protected void convert(BaseViewHolder helper, PcImgSectionEntity item) {

        bind(helper, item.t);
    }


    private void bind(BaseViewHolder helper, Resource item) {
        // Both views start hidden on each bind because holders are reused; each is shown below
        // only when the item needs it.
        helper.getView(R.id.iv_camera).setVisibility(View.GONE);
        helper.getView(R.id.iv_del).setVisibility(View.GONE);
        if (isSelf){
            helper.getView(R.id.iv_del).setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.fl_del_container);
        }
        helper.setText(R.id.tv_desc, item.getDescription()).addOnClickListener(R.id.iv_camera);

        // This needs an Activity context for the cast. At 1080 px and density 3 it gives 1080 -
        // 168 = 912 px.
        int mImageW = DisplayUtil.getScreenWidth((Activity) mContext) - DisplayUtil.dip2px(mContext, 56);

        if (item.getResourceType() == 2) {
            // 视频
            if (key.equals(item.getVideo())) {
                Log.e("147258", "resource.getVideoIcon() = " + item.getVideoIcon());
                VideoThumbnailLoader.get().display(item.getVideoIcon(), (ImageView) helper.getView(R.id.iv_img), Utils
                        .dip2px(mContext, 300), Utils.dip2px(mContext, 150), null, Display.DisplayOptions.IMAGE_MR);
            } else {
                helper.getView(R.id.iv_camera).setVisibility(View.VISIBLE);
                ImageLoaderUtils.showScaleImg(item.getVideoIcon(), null, (ImageView) helper.getView(R.id.iv_img), 2, mImageW);

            }

        } else if (item.getResourceType() == 1) {
            if (item.getType3d() == 0 || item.getType3d() == 2) {
                if (!TextUtils.isEmpty(item.getImg3d()) && TextUtils.isEmpty(item.getImg2d()))
                    ImageLoaderUtils.showSplitImg(item.getImg2d(), item.getImg3d(), (ImageView) helper.getView(R.id.iv_img), 2, mImageW);
                else
                    ImageLoaderUtils.showScaleImg(item.getImg2d(), item.getImg3d(), (ImageView) helper.getView(R.id.iv_img), 2, mImageW);
            } else {
                ImageLoaderUtils.showScaleImg(item.getImg2d(), item.getImg3d(), (ImageView) helper.getView(R.id.iv_img), 2, mImageW);
            }
        }
        if (item.getImg3d() == null || item.getImg3d().equals("")) {
            helper.getView(R.id.iv_is_3d).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_is_3d).setVisibility(View.VISIBLE);
        }


    }



    /**
     * Re-sorts after the removal so the day headers are reassigned, then notifies the removal
     * shifted past any header views.
     */
    public void customRemove(int pos){
        mData.remove(pos);
        sort(mData);
        notifyItemRemoved(pos + getHeaderLayoutCount());
    }

    /**
     * createdAt is in seconds and is turned into milliseconds. An entry becomes a header with a
     * yyyy-MM-dd title only when isTheSameDate reports that it does not share the previous entry's
     * date. For example, with two entries from one day followed by one from the next, the first
     * and the third become headers.
     */
    public void sort(List<PcImgSectionEntity> data){
        Collections.sort(data);
        long time = 0;
        for (PcImgSectionEntity pcImgSectionEntity: data) {
            if(Utils.isTheSameDate(pcImgSectionEntity.t.getCreatedAt() * 1000L,time)){
                pcImgSectionEntity.isHeader = false;
            }else{
                pcImgSectionEntity.isHeader = true;
                pcImgSectionEntity.header = MyDateUtil.formatTimestamp(pcImgSectionEntity.t.getCreatedAt() * 1000L,"yyyy-MM-dd");
            }
            time = pcImgSectionEntity.t.getCreatedAt() * 1000L;
        }
    }

    public void setType(String key){
        this.key = key;
        Log.e("2keyss","key = " + this.key);
    }

    @Override
    public void updateDatSet(List<PcImgSectionEntity> entities, int type) {
        if(entities==null || entities.size()==0){
            return;
        }
        for (PcImgSectionEntity pcImgSectionEntity : entities) {
            pcImgSectionEntity.setResourceId(pcImgSectionEntity.t.getResourceId());
        }
        int positionStart = mData.size();
        if(mData.size()==0){//第一次
            sort(entities);
            setNewData(entities);
        }else{
            if (type == 1) {
                sort(entities);
                setNewData(entities);
            }else{
                for (int i=0;i<entities.size();i++) {
                    PcImgSectionEntity entity = entities.get(i);
                    if (!mData.contains(entity))
                        mData.add(entity);
                    else{
                        mData.set(mData.indexOf(entity),entity);
                    }
                }
                sort(mData);
                // The sort can move merged entries among the rows already shown and change which
                // entry heads each day, so those rows are bound again too.
                notifyItemRangeChanged(getHeaderLayoutCount(), positionStart);
                // Only the growth in size is announced as an insert. For example, 12 rows growing
                // to 15 inserts 3 rows after the first 12, past any header views.
                notifyItemRangeInserted(positionStart + getHeaderLayoutCount(), mData.size() - positionStart);
            }
        }


    }
}
