/*
 * Lists one shop's albums (Topic), with each row showing the title, the formatted creation time, a
 * grid of up to three images and a more link. A preview image opens the resource detail through
 * NewShopImgActivity, and the more link opens LookMoreActivity with the album's id and title. Each
 * bind builds a new inner GridAdapter over that album's resources. This preview grid uses a fixed
 * 106dp width plus a 60dp height, where ShopAdapter uses a screen-derived width only.
 */
package com.bramerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.entity.Resource;
import com.bramerix.entity.Topic;
import com.bramerix.picture4android.LookMoreActivity;
import com.bramerix.picture4android.NewShopImgActivity;
import com.bramerix.picture4android.R;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.Utils;
import com.bramerix.widget.SiftGridView;

import java.util.List;

public class ShopImgAdapter extends BaseAdapter {
    Context context;
    private List<Topic> topics;

    int dp106;//gridview中显示的图的宽度,106dp
    /**
     * Height passed, together with dp106, to the preview image loader.
     */
    int dp60;
    /**
     * Both sizes are fixed dp values converted once, so they do not depend on screen width.
     */
    public ShopImgAdapter(Context context, List<Topic> topics) {
        this.context = context;
        this.topics  = topics;
        dp106 = DisplayUtil.dip2px(context, 106);
        dp60 =  DisplayUtil.dip2px(context, 60);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if(convertView==null){
            convertView = View.inflate(context, R.layout.shop_itm_show, null);
            vh = new ViewHolder();
            vh.groupImg = (SiftGridView) convertView.findViewById(R.id.groupImg);
            vh.groupName = (TextView) convertView.findViewById(R.id.groupName);
            vh.groupMore = (TextView) convertView.findViewById(R.id.groupMore);
            vh.groupTime = (TextView) convertView.findViewById(R.id.groupTime);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        final Topic topic = topics.get(position);
        vh.groupName.setText(topic.getTitle());
        vh.groupTime.setText(Utils.showTimeRules(topic.getCreatedAt()));

        // A fresh adapter and listeners on each bind keep a recycled row from showing a previous
        // album's images.
        GridAdapter adapter = new GridAdapter(topic.getResources());
        vh.groupImg.setAdapter(adapter);
        vh.groupImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the album's full resource list and stays in range because
                // the grid shows at most the first three entries.
                Resource resource = topic.getResources().get(position);
                NewShopImgActivity.JumpShopDetail(context, resource);
            }
        });

        vh.groupMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LookMoreActivity receives the album id and title as extras.
                Intent intent = new Intent(context, LookMoreActivity.class);
                intent.putExtra("albumId", topic.getAlbumId());
                intent.putExtra("title", topic.getTitle());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    static class ViewHolder{
        SiftGridView groupImg;
        TextView groupName, groupTime, groupMore;
    }
    static class GridViewHolder{
        ImageView imgone;
    }


    private class GridAdapter extends BaseAdapter{

        List<Resource> list;
        public GridAdapter(List<Resource> list){
            this.list = list;
        }
        @Override
        public int getCount() {//展示图片只展示3张，不足三张按实际显示
            // For example, four resources give 3 cells, one gives 1 and none give 0.
            return list.size()>2?3:list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder vh = null;
            if(convertView==null){
                convertView = View.inflate(context, R.layout.sift_gridview_shop_item, null);
                vh = new GridViewHolder();
                vh.imgone = (ImageView) convertView.findViewById(R.id.gridview_img);
                convertView.setTag(vh);
            }else{
                vh = (GridViewHolder) convertView.getTag();
            }

            // Each preview is scaled to dp106 by dp60, both passed to the loader along with the 2D
            // and 3D URLs.
            ImageLoaderUtils.showScaleImg(list.get(position).getImg2d(), list.get(position).getImg3d(),
                    vh.imgone, 2, dp106, dp60);
            return convertView;
        }

    }
}
