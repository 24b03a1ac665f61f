/*
 * Binds plaza tag cards from Recommend items through BaseQuickAdapter, which inflates the single
 * item layout and calls convert for each row. Each card shows its title and the first of its icon
 * urls.
 */
package com.bramerix.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramerix.base.Init;
import com.bramerix.entity.Recommend;
import com.bramerix.picture4android.R;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.ImageLoaderUtils;

public class PlazaTagAdapter extends BaseQuickAdapter<Recommend,BaseViewHolder> {

    public PlazaTagAdapter() {
        super(R.layout.item_plaza_tag_container, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Recommend item) {
        // Only split[0] is used; for example, icons "x,y" load x.
        String[] split = item.getIcons().split(",");
        // Tags with linkType 5 get a "#" prefix.
        if(item.getLinkType()==5)
            baseViewHolder.setText(R.id.item_plaza_tag_txt,"#"+item.getTitle());
        else
            baseViewHolder.setText(R.id.item_plaza_tag_txt,item.getTitle());
        // The icon is loaded as a 66 dp square, converted to pixels.
        int dip2px = DisplayUtil.dip2px(Init.getContext(), 66.0f);
        ImageLoaderUtils.showScaleImg(split[0],null,(ImageView)baseViewHolder.getView(R.id.item_tag_img),2,dip2px,dip2px);
    }
}
