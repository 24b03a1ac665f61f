/*
 * Shows recommended items as poster pages in a ViewPager and opens the detail screen when a poster
 * is tapped. Each page is inflated, given the item's poster through the shared ImageLoader, and
 * tagged with its bean so the single onClick handler can tell which item was tapped. Callers fill
 * the public items list and then notify the adapter.
 */
package com.peldavex.mobile.cibn.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.AppDetailActivity;
import com.peldavex.mobile.cibn.beans.response.VideoRecmdList;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GameBannerPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Filled directly by callers; getCount reads its size, so an empty list shows no pages.
     */
    public List<VideoRecmdList.VideoRecmdBean> items = new ArrayList<>();
    Context context;
    public GameBannerPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added to the container by hand; destroyItem removes the
        // same view, and isViewFromObject relies on that view being the returned object.
        View view = LayoutInflater.from(Eyes3DApplication.getAppContext()).inflate(R.layout.ck, null);
        container.addView(view);

        // 海报图
        VideoRecmdList.VideoRecmdBean videoRecmdBean = items.get(position);
        ImageView imgHomePoster = (ImageView) view.findViewById(R.id.fx);
        // The tag carries the bean to onClick, which only receives the tapped view.
        imgHomePoster.setTag(videoRecmdBean);
        imgHomePoster.setOnClickListener(this);

        loadPoster(videoRecmdBean.posterfid, imgHomePoster);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so replaced
        // items get new posters.
        return POSITION_NONE;
    }

    /**
     * 加载海报图片
     *
     * @param imgUrl 海报图片地址
     * @param imgView 显示、加载图片的 ImageView
     */
    private void loadPoster(String imgUrl, ImageView imgView) {
        ImageLoader.getInstance().displayImage(imgUrl, imgView, ContantsUtils.POSTER_IMAGE_OPTIONS, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fx:
                // With no network, the detail screen is not opened and a network-error toast is
                // shown instead.
                if (NetworkStatusHandler.isNetworkAvailable(context)) {
                    VideoRecmdList.VideoRecmdBean item = (VideoRecmdList.VideoRecmdBean) view.getTag();
                    Intent intent = new Intent();
                    // The rid is turned into a string extra by appending an empty string, for
                    // example rid 42 becomes "42".
                    intent.putExtra("appId",item.rid + "");
                    intent.setClass(context, AppDetailActivity.class);
                    context.startActivity(intent);
                } else {
                    ToastUtils.showNetworkError(context);
                }
                break;
            default:
                break;
        }
    }

}
