/*
 * Turns one recommendation block into a looping banner. bind copies each list entry into a
 * BannerInfo, then installs a loader that paints each page's poster and marks, and a click handler
 * that opens the tapped entry. The banner data and the source list are built in the same order, so
 * a banner index can be used directly as a list index. A tapped entry of type 21 is routed as a
 * picture album and any other type goes to the shared poster handler; either way the click is then
 * reported with the block's id.
 */
package com.peldavex.mobile.cibn.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.jalredor.viewpager.LoopViewPagerContainer;
import com.jalredor.viewpager.listener.OnBannerItemClickListener;
import com.jalredor.viewpager.listener.OnDefaultViewLoader;
import com.jalredor.viewpager.modle.BannerInfo;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse.MainRecmdListBean;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse.MainRecmdListBean.ResultsBean.ListBean;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.base.StatisticsHelperDfsjManager;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerViewHolder extends RecyclerView.ViewHolder {

    public LoopViewPagerContainer viewPager;

    public LoopViewPagerViewHolder(View itemView) {
        super(itemView);
        viewPager = (LoopViewPagerContainer) itemView.findViewById(R.id.Qe);
    }

    public void bind(final MainRecmdListBean bean) {
        final List<ListBean> list = bean.getResults().getList();
        final ArrayList<BannerInfo> datas = new ArrayList<>();
        // Builds one BannerInfo per entry in list order, which keeps banner positions and list
        // positions aligned; an empty list gives empty banner data.
        for (ListBean listbean : list) {
            datas.add(new BannerInfo(listbean.getPosterfid(), listbean.getName(), listbean.getConnerMark(), listbean.getIs3d()));
        }
        this.viewPager.setViewLoader(new OnDefaultViewLoader() {
            @Override
            public void loadView(View view, Object data) {
                // Pages arrive as Object, so each field read casts to BannerInfo. Each mark is
                // stored as a tag on its view just before the checker call that receives that
                // view.
                ImageUtils.display((ImageView)view.findViewById(R.id.im), ((BannerInfo)data).image.toString());
                TextView markView = (TextView)view.findViewById(R.id.in);
                markView.setTag(((BannerInfo)data).connerMark);
                PosterConnerMarkChecker.applyPosterMark(markView);

                ImageView panoramaMarkView = (ImageView) view.findViewById(R.id.io);
                panoramaMarkView.setTag(R.integer.p, ((BannerInfo) data).is3d);
                PosterConnerMarkChecker.applyPanoramaMark(panoramaMarkView);
            }
        });
        this.viewPager.setOnBannerItemClickListener(new OnBannerItemClickListener() {
            @Override
            public void onBannerClick(int index, ArrayList<BannerInfo> listInfos) {
                // The index is used unchanged on the source list, which relies on datas having
                // been built from it in the same order.
                ListBean item = (ListBean)list.get(index);
                if (item.getType() == 21) {
                    // The entry's rid is turned into text for the album id, and the album's title,
                    // description and poster id go along with pageType 1.
                    Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/pic/pics/h5/").withString("type", "album").withString("albumId", item.getRid() + "").withString("title", item.getName()).withString("description", item.getDescription()).withString("icon", item.getPosterfid()).withInt("pageType", 1).navigate(itemView.getContext());
                } else {
                    PosterFunction.Manager.handlePosterClick(itemView.getContext(), item);
                }
                // Runs after either route, with the block id passed as text.
                StatisticsHelperDfsjManager.reportClick(itemView.getContext(), item, bean.getId() + "");
            }
        });
        this.viewPager.setBannerData(datas);
    }
}
