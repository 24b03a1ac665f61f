/*
 * Shows a shop list that can be pulled in both directions, with a recommendation banner as the
 * list header. The list rows come from direct paged requests through NetUtils.ListHttpGet. The
 * banner comes from ShopMallPresenter, which reports back through showShopMall or showEmpty. A
 * LoadingView laid over fl_loading covers the list until a response arrives, and its retry repeats
 * both requests.
 */
package com.bramerix.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalredor.route.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bramerix.adapter.ShopAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.BaseFragment;
import com.bramerix.contract.ShopMallContract;
import com.bramerix.entity.Customer;
import com.bramerix.entity.ShopMall;
import com.bramerix.entity.ShopMallResponse;
import com.bramerix.picture4android.R;
import com.bramerix.presenter.ShopMallPresenter;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.ListHttpCallback;
import com.bramerix.utils.NetUtils;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */
public class ShopMallFragment extends BaseFragment implements ShopMallContract.View {


    /**
     * Page size for the first load and for retry; the pull handlers pass the same value 4 as a
     * literal.
     */
    int size = 4;
    PullToRefreshListView pull_list;
    ShopAdapter adapter;
    /**
     * Backing list handed to the adapter; each response replaces this reference with the result of
     * NetUtils.addList.
     */
    List<Customer> customers = new ArrayList<>();

    ShopMallPresenter shopMallPresenter;

    Context mContext;

    private FrameLayout fl_loading;


    LoadingView loadingView;

    private String url;

    @Override
    public int getLoadViewId() {
        return R.layout.fragment_shopmall;
    }

    @Override
    public void initView(View rootView) {
        pull_list = (PullToRefreshListView) rootView.findViewById(R.id.shopmall_listview);
        fl_loading = (FrameLayout) rootView.findViewById(R.id.fl_loading);

        adapter = new ShopAdapter(getActivity(), customers);
        pull_list.setAdapter(adapter);
        //设置上拉下拉
        pull_list.setMode(PullToRefreshBase.Mode.BOTH);
        // Pulling down reloads page 1; pulling up always asks for page 2, since no page counter is
        // kept.
        pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initHttp(4, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initHttp(4, 2);
            }
        });

        initLoading(fl_loading);
    }

    private void initLoading(FrameLayout fl) {
        // mContext is set in onAttach, so this depends on attach having happened before initView
        // runs.
        loadingView = new LoadingView(mContext);
        loadingView.attachTo(fl)
                .setOnRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        // Retry puts the overlay back into its loading state and repeats the
                        // first-page list request and the banner request.
                        loadingView.setState(LoadingState.STATE_LOADING);
                        initHttp(size, 1);
                        shopMallPresenter.getShopMall();
                    }
                }).initView();
    }

    @Override
    public void initData() {
        url = NetApi.SHOP;
        initHttp(size, 1);
        // The presenter is created once and reused if initData runs again.
        if (shopMallPresenter == null) {
            shopMallPresenter = new ShopMallPresenter(this);
        }
        shopMallPresenter.getShopMall();
    }

    /**
     * 进行请求
     *
     * @param page
     */
    final void initHttp(final int size, final int page) {
        NetUtils.ListHttpGet(NetApi.SHOP, size, page, "", ShopMall.class, new ListHttpCallback<ShopMall>() {
            @Override
            public void onResponse(ShopMall shopMall) {
                // Any successful response dismisses the overlay, and onRefreshComplete stops the
                // pull animation that started the request.
                loadingView.setState(LoadingState.STATE_DISMISS);
                customers = NetUtils.addList(customers, shopMall.getData(), page);
                adapter.notifyDataSetChanged();
                pull_list.onRefreshComplete();
            }

            @Override
            public void onError() {
                /**加载出现异常**/
                if (page == 1) {
                    // Only a failed first page shows the empty state; a failed later page just
                    // ends the refresh and keeps the rows already shown.
                    loadingView.setState(LoadingState.STATE_EMPTY);
                }
                pull_list.onRefreshComplete();
            }

        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that is destroyed before initData has created the
        // presenter.
        if (shopMallPresenter != null) {
            shopMallPresenter.death();
        }
    }

    /**
     * 打印卡的ui
     */
    private ImageView printImage;

    private View printHeader;

    @Override
    public void showShopMall(ShopMallResponse shopMallResponse) {
        // Only the first recommendation is used: its link and name go to the web view route, and
        // its posterfid goes to the image loader.
        final ShopMallResponse.RecmdListBean recmdListBean = shopMallResponse.getRecmdList().get(0);

        View header = View.inflate(getActivity(), R.layout.view_print, null);
        printImage = (ImageView) header.findViewById(R.id.img_print);
        printImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Route.getInstance()
                    .createRequest("exampleapp://www.route.example/picture4android/webview")
                    .addParam("webViewUrl", recmdListBean.getLink())
                    .addParam("webViewTitle", recmdListBean.getName())
                    .start(mContext);
            }
        });
        // The previous banner header is removed before the new one is added, so a second
        // showShopMall call, for example after a retry, replaces the banner instead of stacking
        // another one.
        if (printHeader != null) {
            pull_list.getRefreshableView().removeHeaderView(printHeader);
        }
        printHeader = header;
        pull_list.getRefreshableView().addHeaderView(header);
        ImageLoaderUtils.showImg(recmdListBean.getPosterfid(), null, printImage, 1);
    }


    @Override
    public void showEmpty() {
        // Used when the presenter reports that there is no banner data.
        loadingView.setState(LoadingState.STATE_EMPTY);
    }
}
