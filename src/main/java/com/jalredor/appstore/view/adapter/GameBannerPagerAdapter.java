/*
 * Builds one pager page per entry in appList, each showing that entry's poster image. The adapter
 * itself is the click listener for every image, and it finds the tapped entry through the image's
 * tag. A tap starts AppDetailActivity with the entry's rid as "appId", unless there is no network
 * connection. Callers fill the public appList and then notify the adapter; getItemPosition makes
 * the pager rebuild every page on each refresh.
 */
package com.jalredor.appstore.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.VideoRecmdList;
import com.jalredor.appstore.utils.AppStoreImageUtils;
import com.jalredor.appstore.utils.NetworkStatusHandler;
import com.jalredor.appstore.utils.ToastUtils;
import com.jalredor.appstore.view.AppDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class GameBannerPagerAdapter extends PagerAdapter implements View.OnClickListener{

    Context context;

    /**
     * Public and filled from outside; getCount and instantiateItem read it directly, so it must
     * not shrink while the pager still holds positions beyond its new size.
     */
    public List<VideoRecmdList.VideoRecmdBean> appList = new ArrayList<>();

    public GameBannerPagerAdapter(Context context){
        this.context = context;
    }


    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the inflated view itself, because instantiateItem returns the same view
        // it adds to the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with a null parent and added to the container by hand, so the root's layout_
        // attributes from the XML are not applied.
        View view = LayoutInflater.from(AppStoreInit.getContext()).inflate(R.layout.bN,null);
        container.addView(view);

        VideoRecmdList.VideoRecmdBean bean = appList.get(position);

        ImageView imageView = (ImageView) view.findViewById(R.id.eU);
        // The entry travels on the tag so onClick can recover it without knowing the page
        // position.
        imageView.setTag(bean);
        imageView.setOnClickListener(this);
        loadImage(bean.posterfid,imageView);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes exactly that
        // addView.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;  //数据刷新时重新创建页面
    }

    private void loadImage(String posterfid, ImageView imageView) {
        AppStoreImageUtils.displayWithAvatarOptions(imageView,posterfid);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.eU){
            // When offline, only a toast is shown and no activity is started.
            if (!NetworkStatusHandler.isNetworkConnected(context)) {
                ToastUtils.showDefaultToast(context);
                return;
            }
            VideoRecmdList.VideoRecmdBean bean = (VideoRecmdList.VideoRecmdBean) v.getTag();
            Intent intent =new Intent();
            intent.putExtra("appId",String.valueOf(bean.rid));
            intent.setClass(context,AppDetailActivity.class);
            context.startActivity(intent);
        }
    }
}
