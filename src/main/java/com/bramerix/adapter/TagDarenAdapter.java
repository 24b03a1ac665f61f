/*
 * Shows each UserInfo's icon as an avatar in a BaseQuickAdapter list that starts with no data.
 */
package com.bramerix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.entity.UserInfo;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ImageLoaderUtils;

public class TagDarenAdapter extends BaseQuickAdapter<UserInfo,BaseViewHolder>{

    public TagDarenAdapter() {
        super(R.layout.item_tag_daren,null);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInfo item) {
        // A null item is skipped, leaving whatever avatar the recycled holder last showed.
        if(item != null) {
            ImageLoaderUtils.showHead(item.getIcon(), (ImageView) holder.getView(R.id.iv_avtar));
        }
    }

}
