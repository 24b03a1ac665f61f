/*
 * Shows a paged list of short videos in a pull-to-refresh list, loading each page from a server
 * endpoint with a JSON POST. initView hands the shared list to the adapter and sets the pull
 * handlers. initData and pull-down request page 0 with type 1, and pull-up requests the current
 * page with type 2. NetUtils.addList receives that type, and its result replaces list. The raw
 * text of the page 0 response is written to local storage, so that a failed request on an empty
 * list can fill it from that saved copy, and every callback ends the refresh indicator.
 */
package com.bramerix.shortvideo;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bramerix.adapter.ShortVideoAdapter;
import com.bramerix.base.BaseFragment;
import com.bramerix.picture4android.R;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.Utils;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.share.BaseRequestParams;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoFragment extends BaseFragment {

    private static final String TAG = "ShortVideoFragment";
    PullToRefreshListView pull_list;
    ShortVideoAdapter adapter;

    /**
     * Handed to the adapter in initView; onResponse replaces this reference with what
     * NetUtils.addList returns, while onError appends to it directly.
     */
    List<ShortVideoList> list = new ArrayList<ShortVideoList>();
    /**
     * Zero-based index of the page last requested by pull-up; pull-down resets it to 0.
     */
    int page = 0;
    /**
     * Total item count from the last successful response; pull-up compares it with (page + 1) * 6.
     */
    int count = 0;

    @Override
    public int getLoadViewId() {
        return R.layout.fragment_short_video;
    }

    @Override
    public void initView(View view) {
        pull_list = (PullToRefreshListView) view.findViewById(R.id.pull_list);
        adapter = new ShortVideoAdapter(getActivity(),list);
        pull_list.setAdapter(adapter);

        // BOTH enables pull-down refresh and pull-up loading; getLoadingLayoutProxy(false, true)
        // selects only the end layout, so the labels below apply to pull-up alone.
        pull_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pull_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pull_list.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
        pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The request uses its pageIndex argument, so resetting page after issuing it does
                // not change what is fetched.
                initOkHttp( 0, 1);
                page = 0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances only while another page may exist: with count 13, page goes 0 to 1 (6 ≤
                // 13), then 1 to 2 (12 ≤ 13), and then 18 > 13 shows the toast; the request below
                // is still sent and repeats the current page.
                if ((page + 1) * 6 <= count) {
                    page++;
                } else {
                    Toast.makeText(getActivity(), "没有更多内容", Toast.LENGTH_SHORT).show();
                }
                initOkHttp( page, 2);
            }
        });

    }



    ///短视频列表请求
    final void initOkHttp( final int pageIndex,final int type) {

        String baseHost = com.peldavex.mobile.cibn.util.SharePrefUtils.getBaseHost();
        String url = (baseHost.startsWith("http://") ? baseHost : "http://app.api.example/app/") + "getMiniVideoList";

        NetUtils.HttpPostString(url,
                BaseRequestParams.getInstance().buildRequestJson(new ShortVideoListRequest(pageIndex)), new HttpCallback<String>() {

                    @Override
                    public void onResponse(String newBackDetailResponseInfoBase) {
                        // Only the first page's raw response is saved, overwriting the previous
                        // copy; onError reads it back.
                        if (pageIndex ==0){
                            Utils.WriteStoragePublic(getActivity(), "shortvideoplazaList.log", newBackDetailResponseInfoBase);
                        }

                        ResponseInfoBase<ShortVideoListResponse> baseInfo = ResponseInfoBase.fromJson(newBackDetailResponseInfoBase, ShortVideoListResponse.class);
                        // A failed parse, a status other than 1, or missing data is handled the
                        // same as a network failure.
                        if (baseInfo == null || baseInfo.status != 1 || baseInfo.data == null) {
                            onError();
                            return;
                        }

                        // total
                        ShortVideoListResponse dataResponse = baseInfo.data;
                        // The total is updated first, so the next pull-up checks against the
                        // latest count.
                        count = dataResponse.getTotalCount();
                        list = NetUtils.addList(list,dataResponse.getVideoList(),type);
                        adapter.notifyDataSetChanged();
                        // Ends the indicator started by either pull direction.
                        pull_list.onRefreshComplete();


                    }

                    @Override
                    public void onError() {
                        Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                        String videoList = Utils.ReadStoragePublic("shortvideoplazaList.log");
                        // The saved copy is used only when nothing is shown yet, so a failed
                        // load-more keeps the items already listed.
                        if(list != null && list.size() <=0 && videoList != null ){
                            ResponseInfoBase<ShortVideoListResponse> response = ResponseInfoBase.fromJson(videoList, ShortVideoListResponse.class);
                            if (response != null && response.status == 1 && response.data != null) {
                                ShortVideoListResponse dataResponse = response.data;
                                list.addAll(dataResponse.getVideoList());
                                adapter.notifyDataSetChanged();
                            }
                        }


                        // Reached on every failure branch, so the pull indicator is ended whether
                        // or not the saved copy was loaded.
                        pull_list.onRefreshComplete();
                    }
                });
    }
    @Override
    public void initData() {
        // First load, sending the same request as a pull-down.
        initOkHttp(0, 1);
    }
}
