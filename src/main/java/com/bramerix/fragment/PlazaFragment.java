/*
 * Shows a pull-to-refresh list of Dynamic entries fetched six at a time. initView binds an adapter
 * to the list field and requests page 0 once. After that, the refresh listener drives initOkHttp:
 * type 1 reloads and type 2 fetches another page. Each parsed response sets count, which the
 * pull-up handler compares with (page+1)*size.
 */
package com.bramerix.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bramerix.adapter.PlazaItemAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.BaseFragment;
import com.bramerix.entity.Dynamic;
import com.bramerix.entity.PlazaList;
import com.bramerix.picture4android.R;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged feed of Dynamic items. Pull down reloads page 0 and pull up loads the next page. The raw
 * page-0 response is kept in plazaList.log so it can be shown when a request fails while the list is
 * empty.
 */
public class PlazaFragment extends BaseFragment {

    private static final String TAG="PlazaFragment";
    PlazaItemAdapter adapter;
    List<Dynamic> list=new ArrayList<>();
    PullToRefreshListView pull_list;
    int page=0;
    private int size=6;
    /**
     * Total reported by the last parsed response. It stays 0 until one arrives, so a pull-up
     * before that finds 6<=0 false and keeps page at 0.
     */
    int count=0;
    @Override
    public int getLoadViewId() {
        return R.layout.fragment_plaza;
    }

    @Override
    public void initView(View view) {
        pull_list= (PullToRefreshListView) view.findViewById(R.id.pull_list);
        adapter=new PlazaItemAdapter(getActivity(),list);
        pull_list.setAdapter(adapter);
        // The proxy is requested with includeStart false and includeEnd true, so the three labels
        // below change only the pull-up loading layout.
        pull_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_list.getLoadingLayoutProxy(false,true).setPullLabel("上拉加载");
        pull_list.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在加载...");
        pull_list.getLoadingLayoutProxy(false,true).setReleaseLabel("放开以加载");
        pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The call passes page 0 itself, so resetting the field afterwards does not change
                // what is fetched.
                initOkHttp(0,size,1);
                page=0;
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView)
            {
                // With size 6 and count 13, page 1 gives 12<=13 and moves to page 2. Page 2 gives
                // 18<=13, which fails, so the toast shows and page 2 is requested again with type
                // 2.
                if((page+1)*size<=count){
                    page+=1;
                }else{
                    Toast.makeText(getActivity(), "没有更多内容", Toast.LENGTH_SHORT).show();
                }
                initOkHttp(page,size,2);
            }
        });
        initOkHttp(0,size,1);
    }

    @Override
    public void initData() {

    }
    /**
     * 网络请求获取数据
     */
    final void initOkHttp(final int page,int size, final int type){
        // The page parameter shadows the field, so the callbacks test the page this call asked
        // for.
        NetUtils.HttpGet(NetUtils.PageAndSize(NetApi.PLAZALIST,page,size), new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                String JsonData= Utils.ReadStoragePublic("plazaList.log");
                // The cache fills only an empty list, so cached entries never mix with loaded ones.
                if (JsonData!=null && list.size()==0){
                    PlazaList     person=GsonUtil.fromJson(JsonData, PlazaList.class);
                    if (person!=null) {
                        list.addAll(person.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs on every outcome, so the refresh indicator is dismissed even when nothing
                // was added.
                pull_list.onRefreshComplete();

            }

            @Override
            public void onResponse(String response) {
                if(page==0){
                    Utils.WriteStoragePublic(getActivity(),"plazaList.log",response);
                }
                PlazaList person=GsonUtil.fromJson(response, PlazaList.class);
                if (person!=null) {
                    count=person.getCount();
                    list=NetUtils.<Dynamic>addList(list,person.getData(),type);
                    adapter.notifyDataSetChanged();
                }
                pull_list.onRefreshComplete();
            }
        });
    }
}
