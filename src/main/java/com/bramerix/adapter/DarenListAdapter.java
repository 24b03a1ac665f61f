/*
 * Binds each UserInfo to an item_daren row: the avatar is shown scaled to 30 dp square, and the
 * nickname is passed through Utils.getDefNickname before display. The base adapter is given null
 * as its initial data.
 */
package com.bramerix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.entity.UserInfo;
import com.bramerix.picture4android.R;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.Utils;

public class DarenListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public DarenListAdapter(){
        super(R.layout.item_daren,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        ImageLoaderUtils.showScaleHead(item.getIcon(), (ImageView) helper.getView(R.id.iv_daren_avtar), DisplayUtil.dip2px(mContext,30), DisplayUtil.dip2px(mContext,30));
        helper.setText(R.id.tv_daren_nickname,Utils.getDefNickname(item.getNickname()));
    }
}
