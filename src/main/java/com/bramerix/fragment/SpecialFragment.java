/*
 * Builds a screen of Topic entries loaded ten per page, topped by a banner carousel, a more-labels
 * row, a flow of hot keyword tags and one more header. onCreateView must run initView before
 * initHead, because initHead adds its headers to the ListView inside pull_list. Three separate
 * requests fill the banner, the tags and the topic list. Each request writes its response to a
 * file and reads that file back on error. A pull-down reruns all three requests and a pull-up
 * loads the next topic page. Clicks on banners, tags and topics open other activities, passing the
 * chosen entity or keyword.
 */
package com.bramerix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bramerix.adapter.SpecialAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.banner.Banner;
import com.bramerix.entity.Customer;
import com.bramerix.entity.HotLabel;
import com.bramerix.entity.Keywords;
import com.bramerix.entity.Recommend;
import com.bramerix.entity.Resource;
import com.bramerix.entity.SiftListEntity;
import com.bramerix.entity.SpecialList;
import com.bramerix.entity.Topic;
import com.bramerix.picture4android.AnimalPlan;
import com.bramerix.picture4android.ImageDetialActivity;
import com.bramerix.picture4android.LabelMoreActivity;
import com.bramerix.picture4android.R;
import com.bramerix.picture4android.SeekEndActivity;
import com.bramerix.picture4android.ShopsPhotoAlbum;
import com.bramerix.statistics.DataUploadUtils;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.Utils;
import com.bramerix.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场专题
 */
public class SpecialFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;
    private static final String TAG = "SpecialFragment";
    private View head1;
    private View head2;
    private View head3;
    private FlowLayout mFlowLayout;
    private LinearLayout ll_head;
    private ImageView favorable;
    private View bannerView;
    Banner banner;
    /**
     * Index-aligned with the banner, because the click handler reads entry position-1. Both banner
     * callbacks therefore rebuild it in the same order as titlesList and urlList.
     */
    List<Recommend> bannerList = new ArrayList<>();
    /**
     * Last topic page requested by a pull-up. It is reset to 0 on pull-down.
     */
    int page;
    /**
     * Total from the last successful topic response, compared against (page+1)*10 on pull-up.
     */
    int count;
    PullToRefreshListView pull_list;
    /**
     * Handed to the adapter in initView. onError changes it in place, while onResponse replaces it
     * with the result of addList.
     */
    List<Topic> topics = new ArrayList<>();
    SpecialAdapter adapter;
    List<Keywords> keywordslist = new ArrayList<>();
    List<String> titlesList = new ArrayList<>();
    List<String> urlList = new ArrayList<>();
    private LinearLayout special_label_more;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_special, null);
        initView();
        initHead();
        initHttpBunner();
        initHotLabel();
        // Page 0 with ten items, using type 1 as a pull-down reload does.
        initGetData(0, 10, 1);
        return view;
    }

    private void initHead() {
        bannerView = View.inflate(getActivity(), R.layout.img_banner, null);
        // This params object gets its height from getBannerHeight and is applied to banner. Banner
        // is the view later added as a header, not bannerView.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        banner = (Banner) bannerView.findViewById(R.id.banner);
        lp.height = Utils.getBannerHeight(getActivity());
        banner.setLayoutParams(lp);

        banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                // Banner positions are read as starting at 1, so position 1 reads bannerList index
                // 0 and position 3 reads index 2.
                final int positionVeluw = position - 1;
                Log.e("SpecialFragment", "position: " + positionVeluw + "   bannerList.size: " + bannerList.size());
                int linketype = bannerList.get(positionVeluw).getLinkType();
                // Type 1 opens a URL. Types 2, 3 and 4 open AnimalPlan, ShopsPhotoAlbum or
                // ImageDetialActivity with the link entity as a typed extra. Any other type does
                // nothing.
                switch (linketype) {
                    case 1:
                        String linkStr = bannerList.get(positionVeluw).getLink();
                        if (linkStr.indexOf("http") != -1) {
                            Uri url = Uri.parse(linkStr.toString());
                            if (url != null) {
                                Intent intent = new Intent("android.intent.action.VIEW", url);
                                getActivity().startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), "无连接", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Uri url = Uri.parse("http://" + linkStr.toString());
                            Intent intent = new Intent("android.intent.action.VIEW", url);
                            getActivity().startActivity(intent);
                        }
                        // Type 1 reports the recommendation's own id. The other types report the
                        // id of the entity they open.
                        DataUploadUtils.getDataUpload().addRecommend(bannerList.get(positionVeluw).getRecommendId(), com.bramerix.statistics.entity.Recommend.Enum.CLICK_TOTAL);
                        break;
                    case 2:
                        // Writing the link entity to JSON and parsing it back as Topic turns
                        // whatever Gson built for it into the typed class the extra needs. Cases 3
                        // and 4 do the same for Customer and Resource.
                        String fortopicstr = GsonUtil.toJson(bannerList.get(positionVeluw).getLinkEntity());
                        Topic topic = GsonUtil.fromJson(fortopicstr, Topic.class);

                        Intent it = new Intent(getActivity(), AnimalPlan.class);
                        Bundle bd = new Bundle();
                        bd.putSerializable("topic", topic);
                        it.putExtras(bd);
                        getActivity().startActivity(it);
                        DataUploadUtils.getDataUpload().addRecommend(topic.getAlbumId(), com.bramerix.statistics.entity.Recommend.Enum.CLICK_TOTAL);
                        break;
                    case 3:
                        String forcustomerstr = GsonUtil.toJson(bannerList.get(positionVeluw).getLinkEntity());
                        Customer customer = GsonUtil.fromJson(forcustomerstr, Customer.class);

                        Intent intent = new Intent(getActivity(), ShopsPhotoAlbum.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("customer", customer);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                        DataUploadUtils.getDataUpload().addRecommend(customer.getCustomerId(), com.bramerix.statistics.entity.Recommend.Enum.CLICK_TOTAL);
                        break;
                    case 4:
                        String forresourceStr = GsonUtil.toJson(bannerList.get(positionVeluw).getLinkEntity());
                        Resource resource = GsonUtil.fromJson(forresourceStr, Resource.class);

                        Intent intent1 = new Intent(getActivity(), ImageDetialActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("resource", resource);
                        bundle1.putInt("intentType", 1);
                        intent1.putExtras(bundle1);
                        getActivity().startActivity(intent1);
                        DataUploadUtils.getDataUpload().addRecommend(resource.getResourceId(), com.bramerix.statistics.entity.Recommend.Enum.CLICK_TOTAL);
                        break;
                }
            }
        });
        head2 = View.inflate(getActivity(), R.layout.view_plaza_head2, null);
        AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        head2.setLayoutParams(lp2);
        special_label_more = (LinearLayout) head2.findViewById(R.id.special_label_more);
        special_label_more.setOnClickListener(this);

        head3 = View.inflate(getActivity(), R.layout.view_plaza_head3, null);
        AbsListView.LayoutParams lp3 = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        head3.setLayoutParams(lp3);
        mFlowLayout = (FlowLayout) head3.findViewById(R.id.flow);

        head1 = View.inflate(getActivity(), R.layout.view_plaza_head1, null);
        AbsListView.LayoutParams lp4 = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        head1.setLayoutParams(lp4);

        // Headers appear in the order added: banner, head2 (more labels), head3 (tag flow), then
        // head1.
        ListView pull_listRef = pull_list.getRefreshableView();
        //可加载的listview
        pull_listRef.addHeaderView(banner);
        pull_listRef.addHeaderView(head2);
        pull_listRef.addHeaderView(head3);
        pull_listRef.addHeaderView(head1);

    }

    /**
     * 初始化视图
     */
    private void initView() {
        pull_list = (PullToRefreshListView) view.findViewById(R.id.pull_list);
        pull_list.setOnItemClickListener(this);
        // As above, only the pull-up loading layout receives these labels.
        pull_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pull_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pull_list.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

        pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // These lists are emptied before the requests start, so the banner and tag
                // callbacks refill them from empty. The topics list is handed to addList with type
                // 1 instead.
                titlesList.clear();
                urlList.clear();
                keywordslist.clear();
                initHotLabel();
                initHttpBunner();
                initGetData(0, 10, 1);
                // Safe to reset after the call, since initGetData already received page 0.
                page = 0;
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Ten per page. With count 25, page 1 gives 20<=25 and moves to page 2. Page 2
                // gives 30<=25, which fails, so the toast shows and page 2 is requested again.
                if ((page + 1) * 10 <= count) {
                    page += 1;
                } else {
                    Toast.makeText(getActivity(), "没有更多内容", Toast.LENGTH_SHORT).show();
                }
                initGetData(page, 10, 2);

            }
        });
        adapter = new SpecialAdapter(getActivity(), topics);
        pull_list.setAdapter(adapter);

    }

    /**
     * 得到数据
     */
    final void initGetData(final int page, int size, final int type) {
        String url = NetUtils.PageAndSize(NetApi.SPECIALLIST, page, size);
        NetUtils.HttpGet(url, new HttpCallback<String>() {
            @Override
            public void onError() {
                Log.e(TAG, "网络连接错误");
                String jsonData = Utils.ReadStoragePublic("specialList.log");
                // On error the cached page 0 replaces all loaded topics, whatever page was
                // requested. With nothing cached the topics stay as they were.
                SpecialList specialList = GsonUtil.fromJson(jsonData, SpecialList.class);
                if (specialList != null) {
                    if (topics.size() != 0) {
                        topics.clear();
                    }
                    topics.addAll(specialList.getData());
                    adapter.notifyDataSetChanged();
                }
                // Both callbacks end the refresh indicator, whether or not topics changed.
                pull_list.onRefreshComplete();
            }

            @Override
            public void onResponse(String s) {
                SpecialList specialList = GsonUtil.fromJson(s, SpecialList.class);
                // A non-zero status code is handled like a parse failure: nothing is cached or
                // changed, and a toast is shown.
                if (specialList != null && specialList.getStatusCode() == 0) {
                    // Tests the parameter, so only a successful page 0 response rewrites
                    // specialList.log.
                    if (page == 0) {
                        Utils.WriteStoragePublic(getActivity(), "specialList.log", s);
                    }
                    count = specialList.getCount();
                    topics = NetUtils.<Topic>addList(topics, specialList.getData(), type);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                }
                pull_list.onRefreshComplete();
            }
        });
    }

    /**
     * 初始化布局
     */
    final void initChildViews(List<Keywords> keywordslist) {
        // One params object is shared by every tag, giving each the same raw pixel margins: 15
        // left, 30 top and 10 bottom.
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        mlp.leftMargin = 15;
        mlp.topMargin = 30;
        mlp.bottomMargin = 10;
        if (mFlowLayout != null) {
            // Clearing first keeps repeated calls, one per response or cache read, from stacking
            // duplicate tags.
            mFlowLayout.removeAllViews();

        }
        for (int i = 0; i < keywordslist.size(); i++) {
            // Captured per iteration, so each tag's listener sends its own keyword as the content
            // extra.
            final String name = keywordslist.get(i).getName();
            TextView tv = (TextView) View.inflate(getActivity(), R.layout.tag_text, null);
            tv.setText(name);
            tv.setTextColor(Color.BLACK);
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.label_item));
            mFlowLayout.addView(tv, mlp);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SeekEndActivity.class);
                    intent.putExtra("content", name);
                    startActivity(intent);

                }
            });
        }

    }

    /**
     * Fetches hot keywords. Every successful response overwrites specialTag.log, and on error that
     * file is parsed instead, when there is one. Either way keywordslist is replaced and the tag flow
     * rebuilt; with nothing cached the shown tags stay as they were.
     */
    final void initHotLabel() {
        // Requested without page or size, unlike the topic list.
        NetUtils.HttpGet(NetApi.HOTLABEL, new HttpCallback<String>() {
            @Override
            public void onError() {
                Log.e(TAG, "网络连接错误");
                //标签
                String jsonData = Utils.ReadStoragePublic("specialTag.log");
                if (jsonData != null) {
                    if (keywordslist.size() != 0) {
                        keywordslist.clear();
                    }
                    HotLabel hotLabel = GsonUtil.fromJson(jsonData.toString(), HotLabel.class);
                    keywordslist.addAll(hotLabel.getData().getKeywords());

                    initChildViews(keywordslist);
                }
            }

            @Override
            public void onResponse(String s) {
                // The raw body is saved before parsing and without any status check, so the cache
                // holds whatever came back.
                Utils.WriteStoragePublic(getActivity(), "specialTag.log", s);
                if (keywordslist.size() != 0) {
                    keywordslist.clear();
                }
                HotLabel hotLabel = GsonUtil.fromJson(s.toString(), HotLabel.class);
                keywordslist.addAll(hotLabel.getData().getKeywords());
                initChildViews(keywordslist);

            }
        });
    }

    /**
     * 广场轮播图
     */
    final void initHttpBunner() {
        try {
            NetUtils.HttpGet(NetApi.PLAZALBUNNER, new HttpCallback<String>() {
                // Holds the last parsed banner entity for this request only. Each callback
                // overwrites it before using it.
                SiftListEntity specielBunner;

                @Override
                public void onError() {
                    Log.e(TAG, "网络连接错误");
                    Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
                    String jsonData = Utils.ReadStoragePublic("specialBanner.log");
                    if (jsonData != null) {
                        specielBunner = GsonUtil.fromJson(jsonData, SiftListEntity.class);
                        // bannerList, like the URL and title lists below, is rebuilt from this
                        // response alone.
                        bannerList.clear();
                        bannerList.addAll(specielBunner.getData());

                        if (urlList.size() != 0) {
                            urlList.clear();
                        }
                        if (titlesList.size() != 0) {
                            titlesList.clear();
                        }
                        // Entry i of urlList and titlesList comes from data item i, matching
                        // bannerList index i as the click handler expects.
                        for (int i = 0; i < specielBunner.getData().size(); i++) {
                            urlList.add(Utils.getImgUrl(specielBunner.getData().get(i).getIcons()));
                            titlesList.add(specielBunner.getData().get(i).getTitle());
                        }
                        banner.setBannerStyle(5);
                        banner.setBannerTitleList(titlesList);
                        banner.setImages(urlList);

                    }
                }

                @Override
                public void onResponse(String s) {
                    // Unlike the topic list, every banner response is cached, whatever its
                    // content.
                    Utils.WriteStoragePublic(getActivity(), "specialBanner.log", s);
                    specielBunner = GsonUtil.fromJson(s, SiftListEntity.class);
                    bannerList.clear();
                    bannerList.addAll(specielBunner.getData());

                    if (urlList.size() != 0) {
                        urlList.clear();
                    }
                    if (titlesList.size() != 0) {
                        titlesList.clear();
                    }
                    // Same rebuild as in onError, keeping the three lists index-aligned.
                    for (int i = 0; i < specielBunner.getData().size(); i++) {
                        urlList.add(Utils.getImgUrl(specielBunner.getData().get(i).getIcons()));
                        titlesList.add(specielBunner.getData().get(i).getTitle());
                    }

                    banner.setBannerStyle(5);
                    banner.setBannerTitleList(titlesList);
                    banner.setImages(urlList);
                }
            });
        } catch (ExceptionInInitializerError error) {
            Toast.makeText(getActivity(), "网络连接错误", Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }
    }

    /**
     * 列表项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The offset of 5 is one more than the four headers added in initHead. For example, a
        // click at position 7 opens topics index 2.
        if (position >= 5) {//前5项为列表头
            Topic topic = topics.get(position - 5);
            Intent it = new Intent(getActivity(), AnimalPlan.class);
            Bundle bd = new Bundle();
            bd.putSerializable("topic", topic);
            it.putExtras(bd);
            getActivity().startActivity(it);
        }
    }


    /**
     * 更多标签
     */
    @Override
    public void onClick(View v) {
        // Only special_label_more registers this fragment as its listener. The tag views use their
        // own anonymous listeners.
        switch (v.getId()) {
            case R.id.special_label_more:
                startActivity(new Intent(getActivity(), LabelMoreActivity.class));
                break;
        }

    }
}
