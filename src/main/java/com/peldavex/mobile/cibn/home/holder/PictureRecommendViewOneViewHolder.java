/*
 * Builds a looping picture banner for one recommendation block, with a caption and a row of dot
 * indicators kept in step with the current page. bind fills the banner data and installs a page
 * loader, a page-change listener and a click listener. It then sets the data, rebuilds one dot per
 * item and selects the first. The page-change listener folds the page index back into the list to
 * refresh the name, description and selected dot. A banner click opens the entry as a picture
 * album and reports an event keyed by the block id.
 */
package com.peldavex.mobile.cibn.home.holder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.jalredor.viewpager.LoopViewPagerContainer;
import com.jalredor.viewpager.listener.OnBannerItemClickListener;
import com.jalredor.viewpager.listener.OnDefaultViewLoader;
import com.jalredor.viewpager.modle.BannerInfo;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse.MainRecmdListBean;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse.MainRecmdListBean.ResultsBean.ListBean;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsInfo;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureRecommendViewOneViewHolder extends RecyclerView.ViewHolder {
    public TextView descriptionText;
    public LinearLayout extraLayout;
    public TextView titleText;
    public View itemArea;
    public TextView nameText;
    public LinearLayout indicatorLayout;
    public LoopViewPagerContainer viewPager;

    public PictureRecommendViewOneViewHolder(View itemView) {
        super(itemView);
        viewPager = (LoopViewPagerContainer) itemView.findViewById(R.id.Qe);
        itemArea = itemView.findViewById(R.id.pG);
        titleText = (TextView) itemView.findViewById(R.id.JV);
        nameText = (TextView) itemView.findViewById(R.id.Nc);
        descriptionText = (TextView) itemView.findViewById(R.id.MI);
        extraLayout = (LinearLayout) itemView.findViewById(R.id.qR);
        extraLayout.setVisibility(View.GONE);
        indicatorLayout = (LinearLayout) itemView.findViewById(R.id.yF);
    }

    public void bind(final MainRecmdListBean bean) {
        final List<ListBean> list = bean.getResults().getList();
        final ArrayList<BannerInfo> datas = new ArrayList<>();
        // The list must hold at least one item: element 0 seeds the caption, and the list size is
        // later used as a modulus.
        nameText.setText(list.get(0).getName());
        descriptionText.setText(list.get(0).getDescription());

        for (ListBean listBean : list) {
            datas.add(new BannerInfo(listBean.getPosterfid(),
                    listBean.getName(),
                    listBean.getConnerMark(),
                    listBean.getIs3d()));
        }
        // Captured for the page listener's modulus.
        final int size = list.size();
        this.viewPager.setViewLoader(new OnDefaultViewLoader() {
            @Override
            public void loadView(View view, Object data) {
                // Same painting as the plain banner, except the poster goes into a different image
                // view; the casts are needed because pages arrive as Object.
                ImageUtils.display((ImageView) view.findViewById(R.id.il), ((BannerInfo) data).image.toString());
                TextView markView = (TextView) view.findViewById(R.id.in);
                markView.setTag(((BannerInfo) data).connerMark);
                PosterConnerMarkChecker.applyPosterMark(markView);

                ImageView panoramaMarkView = (ImageView) view.findViewById(R.id.io);
                panoramaMarkView.setTag(R.integer.p, ((BannerInfo) data).is3d);
                PosterConnerMarkChecker.applyPanoramaMark(panoramaMarkView);
            }
        });
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pageIndex) {
                // The modulus folds any page index into the list range; with 3 items, page 7 gives
                // 7 % 3 = 1, the second item.
                int index = pageIndex % size;
                nameText.setText(list.get(index).getName());
                descriptionText.setText(list.get(index).getDescription());
                selectIndicator(index);
            }
        });
        this.viewPager.setOnBannerItemClickListener(new OnBannerItemClickListener() {
            @Override
            public void onBannerClick(int position, ArrayList<BannerInfo> listInfos) {
                // Used as a list index without folding, which relies on banner order matching list
                // order.
                ListBean listBean = list.get(position);
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/pic/pics/h5/").withString("type", "album").withString("albumId", listBean.getRid() + "").withString("title", listBean.getName()).withString("description", listBean.getDescription()).withString("icon", listBean.getPosterfid()).withInt("pageType", 1).navigate(itemView.getContext());
                // The event id joins the home-content constant and the block id with an
                // underscore, and the entry's rid goes as the optional id.
                StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(StatisticsInfo.homepageHomeContent + "_" + bean.getId(), listBean.getRid() + "");
            }
        });
        viewPager.setBannerData(datas);
        // The dots are rebuilt after the data is set, then the first one is marked to match the
        // caption taken from element 0.
        buildIndicators(datas.size());
        selectIndicator(0);
    }

    private void buildIndicators(int count) {
        // Clearing the old dots stops a rebound holder from stacking a second set.
        if (indicatorLayout.getChildCount() > 0) {
            indicatorLayout.removeAllViews();
        }
        // Each dot is a square of this size, and the same size is used as the gap after every dot
        // but the last; with 3 dots the row spans 5 lengths.
        int length = itemView.getResources().getDimensionPixelSize(R.dimen.rG);
        for (int i = 0; i < count; i++) {
            TextView view = new TextView(itemView.getContext());
            // 17 is the Gravity.CENTER value.
            view.setGravity(17);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(length, length);
            if (i != count - 1) {
                lp.setMargins(0, 0, length, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.kA);
            indicatorLayout.addView(view);
        }
    }

    /**
     * Gives the dot at index the selected drawable and every other dot the plain one; an index
     * outside the row leaves all dots plain.
     */
    public void selectIndicator(int index) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setBackgroundResource(i == index ? R.drawable.kD : R.drawable.kA);
        }
    }
}
