/*
 * Binds a recommendation block to a looping banner in the same way as the first loop holder, but
 * it draws posters with the displayPresetTwo image preset and has no indicator dots and no click
 * reporting. The name and description follow the selected page. A tap opens the item only when the
 * network is connected; otherwise it shows a default toast. Child views are looked up once in the
 * constructor.
 */
package com.peldavex.mobile.cibn.home.holder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredor.viewpager.LoopViewPagerContainer;
import com.jalredor.viewpager.listener.OnBannerItemClickListener;
import com.jalredor.viewpager.listener.OnDefaultViewLoader;
import com.jalredor.viewpager.modle.BannerInfo;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerTwoViewHolder extends RecyclerView.ViewHolder {
    public LoopViewPagerContainer bannerContainer;
    public TextView titleView;
    public TextView nameView;
    public TextView descriptionView;

    public LoopViewPagerTwoViewHolder(View itemView) {
        super(itemView);
        bannerContainer = (LoopViewPagerContainer) itemView.findViewById(R.id.Qe);
        titleView = (TextView) itemView.findViewById(R.id.Kc);
        nameView = (TextView) itemView.findViewById(R.id.Nc);
        descriptionView = (TextView) itemView.findViewById(R.id.MI);
    }

    public void bindData(MainPageDataResponse.MainRecmdListBean recommend) {
        // The list must not be empty: get(0) below would throw, and a zero size would break the
        // modulo in onPageSelected.
        final List<MainPageDataResponse.MainRecmdListBean.ResultsBean.ListBean> items = recommend.getResults().getList();
        ArrayList<BannerInfo> banners = new ArrayList<>();
        nameView.setText(items.get(0).getName());
        descriptionView.setText(items.get(0).getDescription());
        //组装图片地址
        for (MainPageDataResponse.MainRecmdListBean.ResultsBean.ListBean list : items) {
            // One BannerInfo per item in the same order, so banner position i refers to
            // items.get(i).
            banners.add(new BannerInfo(list.getPosterfid(), list.getName(),list.getConnerMark(),list.getIs3d()));
        }
        bannerContainer.setViewLoader(new OnDefaultViewLoader() {
            @Override
            public void loadView(View view, Object path) {
                // A different image view id and the displayPresetTwo preset set this banner's
                // posters apart from the first loop holder's.
                ImageView img = (ImageView) view.findViewById(R.id.im);
                ImageUtils.displayPresetTwo(img, ((BannerInfo) path).image.toString());
                TextView tvMarkView = (TextView)view.findViewById(R.id.in);
                tvMarkView.setTag(((BannerInfo) path).connerMark);
                PosterConnerMarkChecker.applyPosterMark(tvMarkView);
                ImageView ivMarkView = (ImageView)view.findViewById(R.id.io);
                // The 3D flag is stored under the keyed tag R.integer.p, and the corner mark as
                // the plain tag, so the checker helpers can read them from the views alone.
                ivMarkView.setTag(R.integer.p,((BannerInfo) path).is3d);
                PosterConnerMarkChecker.applyPanoramaMark(ivMarkView);
            }
        });
        final int size = items.size();
        bannerContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Looping positions wrap back into the list; with 5 items, page 12 becomes index
                // 2.
                int index = i % size;
                nameView.setText(items.get(index).getName());
                descriptionView.setText(items.get(index).getDescription());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //点击事件
        bannerContainer.setOnBannerItemClickListener(new OnBannerItemClickListener() {
            @Override
            public void onBannerClick(int i, ArrayList<BannerInfo> arrayList) {
                // Connectivity is checked on every tap; when offline, only the toast appears and
                // nothing is opened.
                if (!NetworkStatusHandler.isNetworkConnected(itemView.getContext())) {
                    ToastUtils.showDefaultToast(itemView.getContext());
                } else {
                    //视频数据
                    MainPageDataResponse.MainRecmdListBean.ResultsBean.ListBean item = items.get(i);
                    PosterFunction.Manager.handlePosterClick(itemView.getContext(),item);
                }
            }
        });
        //默认初始化
        bannerContainer.setBannerData(banners);
    }
}
