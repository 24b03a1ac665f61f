/*
 * Loads the VIP page in one POST and builds it in code: a banner pager with a title line and dot
 * indicators, then column headers each followed by its video names. The banners list is kept after
 * loading because page changes and banner clicks look entries up in it by position.
 * Pull-to-refresh is wired only after the first successful load, repeats the same request and
 * rebuilds both sections from scratch.
 */
package com.peldavex.mobile.cibn.fragment;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalredor.route.Route;
import com.jalredor.viewpager.LoopViewPagerContainer;
import com.jalredor.viewpager.listener.OnBannerItemClickListener;
import com.jalredor.viewpager.listener.OnDefaultViewLoader;
import com.jalredor.viewpager.modle.BannerInfo;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.OpenMemberActivity;
import com.peldavex.mobile.cibn.activity.PaymentAgreement;
import com.peldavex.mobile.cibn.beans.VIPPagerListInfo;
import com.peldavex.mobile.cibn.beans.VipPageRequest;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.fragment.impl.BaseFragment;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP channel page (getVipList): a looping banner, then one row per column with its videos.
 * The open-VIP bar opens OpenMemberActivity, the agreement link the payment agreement, the
 * feedback link the feedback screen.
 */
public class VIPFragment extends BaseFragment implements OnBannerItemClickListener,
        PullToRefreshBase.OnRefreshListener<ScrollView> {

    PullToRefreshScrollView sv_container;
    LinearLayout container;
    LoopViewPagerContainer vp_container;
    TextView tv_title;
    RelativeLayout rl_execute_vip_payment_page;
    LinearLayout include_vip_selection;
    LinearLayout include_vip_experience;
    TextView tv_privilege;
    LinearLayout point_container;

    /**
     * Holds the last loaded banners in pager order; it is cleared and refilled on each load, never
     * replaced, so the listeners that read it see the newest data.
     */
    private List<VIPPagerListInfo.VIPPagerBannerListInfo> banners = new ArrayList<>();

    @Override
    protected int generateContentViewID() {
        return R.layout.dH;
    }

    @Override
    protected void request() {
        APIHttpUtils.getInstance().postObject(HttpConstants.GET_VIP_LIST, new VipPageRequest(), new APIHttpCallback() {
            @Override
            public void onResult(String content, HttpException error, String msg) {
                // The pull indicator and the loading state end first, whatever the outcome, so a
                // failed load does not leave a spinner running.
                sv_container.onRefreshComplete();
                stopLoading();
                if (TextUtils.isEmpty(content)) {
                    showEmpty();
                    return;
                }
                ResponseInfoBase<VIPPagerListInfo> rsp = ResponseInfoBase.fromJson(content, VIPPagerListInfo.class);
                // An empty body and a response without data both fall to the empty state; nothing
                // shown earlier is cleared.
                if (rsp == null || rsp.data == null) {
                    showEmpty();
                    return;
                }
                hasLoadedData = true;
                container.setVisibility(View.VISIBLE);
                // Attached only here, so pulling does nothing until a first load has succeeded;
                // later loads set the same listener again.
                sv_container.setOnRefreshListener(VIPFragment.this);
                showBanner(rsp.data.getBanner());
                showColumns(rsp.data.getColumns());
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Skips a pull while the base reports a load in progress, so two requests do not overlap.
        if (!isLoading()) {
            request();
        }
    }

    final void showBanner(List<VIPPagerListInfo.VIPPagerBannerListInfo> list) {
        banners.clear();
        // A null list leaves banners empty: the pager gets no items, no title is set and no dots
        // are added.
        if (list != null) banners.addAll(list);
        ArrayList<BannerInfo> infos = new ArrayList<>();
        for (VIPPagerListInfo.VIPPagerBannerListInfo b : banners) {
            infos.add(new BannerInfo(b.getPosterfid(), b.getName(), b.getConnerMark()));
        }
        vp_container.setViewLoader(new OnDefaultViewLoader() {
            @Override
            public void loadView(View view, Object data) {
                ImageUtils.display((ImageView) view.findViewById(R.id.im), ((BannerInfo) data).image);
                TextView mark = (TextView) view.findViewById(R.id.in);
                // The corner mark travels on the view's tag, which is set before applyPosterMark
                // because that call receives only the view.
                mark.setTag(((BannerInfo) data).connerMark);
                PosterConnerMarkChecker.applyPosterMark(mark);
            }
        });
        vp_container.setOnBannerItemClickListener(this);
        vp_container.setBannerData(infos);
        vp_container.startLoop();
        if (!banners.isEmpty()) tv_title.setText(banners.get(0).getName());
        addPoints(banners.size());
        vp_container.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (banners.isEmpty()) return;
                // The looping pager's positions can exceed the banner count, so they wrap:
                // position 7 with 3 banners is index 1. The empty check above keeps the modulo
                // from dividing by zero.
                int index = position % banners.size();
                tv_title.setText(banners.get(index).getName());
                selectPoint(index);
            }
        });
    }

    private void addPoints(int count) {
        // Old dots are removed so a reload does not stack a second set.
        point_container.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.rG);
        for (int i = 0; i < count; i++) {
            View point = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Each dot is size by size, with a gap of one size after every dot but the last: 3
            // dots of 10 px take 50 px.
            params.setMargins(0, 0, i == count - 1 ? 0 : size, 0);
            point.setLayoutParams(params);
            point_container.addView(point);
        }
        // New dots have no background until this call paints dot 0 as selected and the rest as
        // unselected.
        selectPoint(0);
    }

    private void selectPoint(int index) {
        for (int i = 0; i < point_container.getChildCount(); i++) {
            // An index outside the dots leaves every dot unselected.
            point_container.getChildAt(i).setBackgroundResource(i == index ? R.drawable.kD : R.drawable.kA);
        }
    }

    final void showColumns(List<VIPPagerListInfo.VIPPagerColumnsListInfo> columns) {
        include_vip_selection.removeAllViews();
        if (columns == null) return;
        for (VIPPagerListInfo.VIPPagerColumnsListInfo column : columns) {
            TextView name = new TextView(mContext);
            name.setText(column.getName());
            // setTextSize with one argument is in scaled pixels, while the paddings here are raw
            // pixels.
            name.setTextSize(16);
            name.setPadding(16, 24, 16, 8);
            include_vip_selection.addView(name);
            // A column with no results still gets its header.
            if (column.getResults() == null) continue;
            for (final VIPPagerListInfo.VIPPagerColumnsListInfo.VIPPagerColumnsListResultsInfo item : column.getResults()) {
                TextView video = new TextView(mContext);
                video.setText(item.getName());
                video.setPadding(32, 12, 16, 12);
                video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row opens through PlayHelper with its own item's rid; item is final
                        // so each click listener captures its own row.
                        new PlayHelper().openCommentActivity(mContext, item.getRid(), false);
                    }
                });
                include_vip_selection.addView(video);
            }
        }
    }

    @Override
    public void onBannerClick(int position, ArrayList<BannerInfo> list) {
        // position indexes banners directly, the same list the pager's items were built from.
        new PlayHelper().openCommentActivity(mContext, banners.get(position).getRid(), false);
    }

    public void openVip() {
        IntentUtils.startActivity(mContext, OpenMemberActivity.class);
    }

    public void vipServiceAgreement() {
        IntentUtils.startActivity(mContext, PaymentAgreement.class);
    }

    public void vipFeedBack() {
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/feedback").navigate(mContext);
    }
}
