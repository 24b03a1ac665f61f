/*
 * Shows a pull-to-refresh list of recommended items under an image banner, and keeps each row's
 * share, comment and praise counts in step with what happens elsewhere in the app. Pages come from
 * NetUtils.ListHttpGet into siftList, which backs siftAdapter. Page 1 of each response is saved as
 * JSON, and on a network error that saved copy is shown instead, with isUseCache set. Row buttons
 * come back through onClick, and count changes from other screens arrive as EventBus events or
 * broadcasts. Each of these edits the matching Recommend in siftList, then redraws the row or the
 * whole adapter. Receivers are registered in initView and unregistered in onDestroyView, while the
 * EventBus subscription lasts until onDestroy.
 */
package com.bramerix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bramerix.adapter.SiftListAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.banner.Banner;
import com.bramerix.base.BaseFragment;
import com.bramerix.base.Init;
import com.bramerix.entity.BaseEntity;
import com.bramerix.entity.PraiseEntity;
import com.bramerix.entity.Recommend;
import com.bramerix.entity.Resource;
import com.bramerix.entity.ShareAndCom;
import com.bramerix.entity.ShareEntity;
import com.bramerix.entity.SiftListEntity;
import com.bramerix.entity.UserEntity;
import com.bramerix.net.LunBoHttpCallback;
import com.bramerix.net.NetManager;
import com.bramerix.picture4android.CommentActivity;
import com.bramerix.picture4android.R;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HandleClick;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.ListHttpCallback;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.SharePrefer;
import com.bramerix.utils.StarFactory;
import com.bramerix.utils.StarImplUtils;
import com.bramerix.utils.Utils;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own row-click listener and the adapter's listener for the praise, comment
 * and share buttons inside each row.
 */
public class SiftFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SiftListAdapter.OnPraiseCommentShareClickListener {
    private static final String TAG = "SiftFragment";

    PullToRefreshListView pull_list;

    /**
     * Server time in milliseconds. It stays 0 until the first successful page arrives, so the
     * adapter is built with 0 and is later given the real value through updateTimestamp.
     */
    long timestamp;

    SiftListAdapter siftAdapter;

    List<Recommend> siftList = new ArrayList<Recommend>();

    private Banner banner;
    /**
     * Loads the banner images and keeps the title and URL lists that banner clicks are resolved
     * against.
     */
    LunBoHttpCallback lunBoHttpCallBack;
    private NotifyPraiseAndCommentReceiver notifyPraiseAndCommentReceiver;
    private Notice24 notice24;
    /**
     * List position of the last tapped row, header rows included. onEventMainThread uses it to
     * find that row's on-screen view.
     */
    private int clickPos;

    /* 缓存的siftlist对象 */
    SiftListEntity msiftListEntity;
    /**
     * True while siftList holds rows restored from the saved first page rather than rows fetched
     * in this session.
     */
    boolean isUseCache = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getLoadViewId() {
        return R.layout.fragment_sift;
    }

    @Override
    public void initView(View view) {
        // The isRegistered check keeps a second initView from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Receivers registered here are removed in onDestroyView, so the two calls must stay
        // paired.
        registerAllReceiver();
        View bannerView = View.inflate(getActivity(), R.layout.img_banner,
                null);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        banner = (Banner) bannerView.findViewById(R.id.banner);
        banner.setPadding(0, 0, 0, DisplayUtil.dip2px(getActivity(), 10.0F));
        // The banner height comes from Utils.getBannerHeight and replaces the WRAP_CONTENT height
        // set above. The bottom padding of 10dp is converted to pixels for the current screen.
        params.height = Utils.getBannerHeight(getActivity());
        banner.setLayoutParams(params);

        lunBoHttpCallBack = new LunBoHttpCallback(banner) {
            @Override
            protected String getCacheName() {
                // File name under which this callback keeps its banner data, separate from other
                // screens' banners.
                return "siftbanner.log";
            }
        };
        lunBoHttpCallBack.setScreenWidth(DisplayUtil
                .getScreenWidth(getActivity()));

        pull_list = (PullToRefreshListView) view.findViewById(R.id.pull_list);
        pull_list.setOnItemClickListener(this);
        pull_list.getRefreshableView().setHeaderDividersEnabled(false);
        // The banner sits in the ListView as a header row, which is why list positions must be
        // shifted before indexing siftList.
        pull_list.getRefreshableView().addHeaderView(banner);

        siftAdapter = new SiftListAdapter(getActivity(), siftList, timestamp);
        siftAdapter.setOnPraiseCommentShare(this);
        pull_list.setAdapter(siftAdapter);
        // Starts the first banner load. The callback fills the banner when the response arrives.
        NetManager.initLunBo(NetApi.SIFTBUNNER, lunBoHttpCallBack);

        banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View v, int position) {
                // The banner reports positions one higher than the index into getBannerList, so
                // position 1 opens entry 0.
                HandleClick.onItemClick(getActivity(),
                        lunBoHttpCallBack.getBannerList(), position - 1);
            }
        });

        // BOTH turns on pull-down to refresh and pull-up to load more. The listener below maps
        // them to refresh flags 1 and 2.
        pull_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads the first page and the banner together. The title and URL
                // lists are emptied first so the reload starts from empty lists.
                getSiftList(20, 1);
                /* 刷新banner */
                lunBoHttpCallBack.clearTitleList();
                lunBoHttpCallBack.clearUrlList();
                NetManager.initLunBo(NetApi.SIFTBUNNER, lunBoHttpCallBack);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Flag 2 asks for the next page to be added to the rows already shown.
                getSiftList(20, 2);
            }
        });

        getUserInfo();
    }

    @Override
    public void initData() {
        getSiftList(20, 1);
    }

    /**
     * The refresh argument is passed to NetUtils as the paging flag: 1 for the first page (initial
     * load and pull-down) and 2 for more rows. Every outcome calls onRefreshComplete so the pull
     * indicator stops.
     */
    public void getSiftList(int pagesize, final int refresh) {

        NetUtils.ListHttpGet(NetApi.SIFILIST, pagesize, refresh, "",
                SiftListEntity.class, new ListHttpCallback<SiftListEntity>() {
                    @Override
                    public void onResponse(SiftListEntity t) {
                        // Only page 1 is saved, so the offline fallback always shows the top of
                        // the list.
                        if (t.getPage() == 1) {
                            /* 第一页的的刷新缓存 */
                            SharePrefer.saveSiftCache(GsonUtil.toJson(t));
                        }
                        // The server sends seconds; multiplying by 1000 gives milliseconds, e.g.
                        // 1,500 becomes 1,500,000.
                        timestamp = t.getTimestamp() * 1000L;
                        // If the rows on screen are restored cache, flag 1 is used even for a
                        // pull-up. The fresh response is then handled like a first page and not
                        // like a page added after the cached rows.
                        if (isUseCache) {
                            siftList = NetUtils.addList(siftList, t.getData(),
                                    1);
                        } else {
                            siftList = NetUtils.addList(siftList, t.getData(),
                                    refresh);
                        }
                        siftAdapter.updateTimestamp(timestamp);
                        siftAdapter.notifyDataSetChanged();
                        // Cleared after any successful response, so only the next error can mark
                        // the list as cached again.
                        isUseCache = false;

                        pull_list.onRefreshComplete();
                    }

                    @Override
                    public void onError() {
                        pull_list.onRefreshComplete();
                        // If nothing was ever saved, the string is null and the current rows stay
                        // as they are.
                        String s = SharePrefer.getSiftCache();
                        if (s != null) {
                            msiftListEntity = GsonUtil.fromJson(s,
                                    SiftListEntity.class);
                            // Current rows are dropped before the cache is loaded. If the saved
                            // page turns out to be empty, the list is left empty.
                            if (siftList.size() != 0) {
                                siftList.clear();
                                siftAdapter.notifyDataSetChanged();
                            }
                            if (msiftListEntity != null) {
                                List<Recommend> data = msiftListEntity.getData();
                                if (data == null || data.size() == 0) {
                                    return;
                                }
                                // Set only when cached rows are actually shown. The next
                                // successful response then replaces them (see the flag choice in
                                // onResponse).
                                isUseCache = true;
                                siftList.addAll(data);
                                siftAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        clickPos = position;
        // Position counts two rows ahead of siftList, so subtracting 2 gives the data index; e.g.
        // position 5 opens siftList item 3.
        HandleClick.onItemClick(getContext(), siftList, position - 2);
    }

    /**
     * Type 1 opens comments, type 2 shares and type 3 toggles praise. Here position is already a
     * siftList index, unlike in onItemClick.
     */
    @Override
    public void onClick(int type, int position, final SiftListAdapter.ViewHplder1 hplder) {
        final Recommend recommend = siftList.get(position);
        switch (type) {
        case 1:
            Intent tent = new Intent(getContext(), CommentActivity.class);
            // The comment screen receives the item's link under the key "POS".
            tent.putExtra("POS", recommend.getLink());
            startActivity(tent);
            break;
        case 2:
            // Only link types 4 and 6 are shared. For those, the link entity is read as a Resource
            // by round-tripping it through JSON, and a null result skips the share.
            if (recommend.getLinkType() == 4 || recommend.getLinkType() == 6) {
                Resource entity = GsonUtil.fromJson(
                        GsonUtil.toJson(recommend.getLinkEntity()),
                        Resource.class);
                if (entity != null) {
                    ShareEntity shareentity = new ShareEntity();
                    shareentity.setType(1);
                    shareentity.setShareCount(recommend.getShareTotal());
                    shareentity.setResourceId(entity.getResourceId());
                    // The 2D image is preferred; the 3D image is used only when the 2D one is
                    // null.
                    shareentity
                            .setImg2d(entity.getImg2d() != null ? entity
                                    .getImg2d() : entity.getImg3d());
                    shareentity.setShareLink(entity.getShareLink());
                    shareentity.setTitle(entity.getTitle());
                    setShareEntity(shareentity);
                    // The share entity must be set before the share-type request is sent.
                    getSharePresenter().requestShareType(new ShareTypeRequest(1, 1015L));
                    setOnShareSuccessListener(new BaseFragment.OnShareSuccessListener() {

                        @Override
                        public void shareSuccess() {
                            // After a share succeeds, the shown count and the stored total both go
                            // up by one; e.g. 9 becomes 10. The number is formatted by
                            // countShowRules.
                            hplder.share_num.setText(Utils
                                    .countShowRules(recommend.getShareTotal() + 1));
                            recommend.setShareTotal(recommend.getShareTotal() + 1);
                        }
                    });
                }
            }
            break;
        case 3:
            // Praise uses the same link-type filter and JSON round trip as sharing.
            if (recommend.getLinkType() == 4 || recommend.getLinkType() == 6) {
                final Resource result = GsonUtil.fromJson(
                        GsonUtil.toJson(recommend.getLinkEntity()),
                        Resource.class);
                if (result != null) {
                    PraiseEntity entity = new PraiseEntity();
                    entity.objectId = result.getResourceId();
                    entity.starTotal = recommend.getStarTotal();
                    entity.type = 1;
                    // The activity and the praise TextView are held through weak references, so a
                    // praise request still in flight does not keep them alive.
                    entity.activity = new WeakReference<>(
                            getActivity());
                    entity.tvStar = new WeakReference<TextView>(
                            hplder.praise_num);
                    StarFactory.getStarManager().executeStar(entity,
                            new StarImplUtils.StarSuccess() {

                                @Override
                                public void starSuccess(BaseEntity entity) {
                                    recommend.setStarTotal(recommend
                                            .getStarTotal() + 1L);
                                    result.setStarTotal(result.getStarTotal() + 1);
                                    // Writing result back as the link entity makes the row's
                                    // Resource carry the new total too. The receivers below read
                                    // their totals from it.
                                    recommend.setLinkEntity(result);
                                }
                            }, new StarImplUtils.StarCancelSuccess() {
                                @Override
                                public void starCancelSuccess(BaseEntity entity) {
                                    // The cancelled total never drops below zero: 0 stays 0, and 5
                                    // becomes 4.
                                    int value = result.getStarTotal() - 1 < 0 ? 0
                                            : result.getStarTotal() - 1;
                                    recommend.setStarTotal(value);
                                    result.setStarTotal(value);
                                    recommend.setLinkEntity(result);
                                }
                            });
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches registerAllReceiver in initView. Unregistering a receiver that was never
        // registered would throw.
        unregisterAllReceiver();
    }

    // 获取用户信息
    private void getUserInfo() {
        Map map = NetApi.GetParams();
        // No request is sent when there is no user id.
        if (!TextUtils.isEmpty(Init.getInstance().getUserId())) {
            map.put("userId", Init.getInstance().getUserId());
            NetUtils.HttpGet(NetApi.PERSONAL + NetApi.getBasic(map),
                    new HttpCallback<String>() {

                        @Override
                        public void onResponse(String t) {
                            UserEntity result = GsonUtil.fromJson(t,
                                    UserEntity.class);
                            // Status code 0 is taken as success; any other code leaves the stored
                            // user info unchanged.
                            if (result.getStatusCode() == 0) {
                                Init.getInstance().setUserInfo(result.getData());
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
    }

    /**
     * Runs on the main thread because it changes views. entity.pos indexes siftList, but the view
     * to change is found from clickPos.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(final ShareAndCom entity) {
        Recommend recommend = siftList.get(entity.pos);
        // Child index is the list position minus the first visible position; e.g. clickPos 7 with
        // position 4 at the top gives child 3.
        View v = pull_list.getRefreshableView().getChildAt(
                clickPos
                        - pull_list.getRefreshableView().getFirstVisiblePosition());
        // If the tapped row has scrolled out of view, there is no child. The method then returns
        // before touching either the view or the data.
        if (v == null) {
            return;
        }
        // Types 1 and 2 add one to the number currently shown in the share or comment field. Types
        // 3 and 4 set the praise count and mark it selected or not. Type 5 sets the count only.
        if (entity.type == 1) {
            TextView text = (TextView) v.findViewById(R.id.share_num);
            // The new total is read from the TextView's own text, so it builds on whatever the row
            // shows now.
            int share_num = Integer.parseInt(text.getText().toString().trim());
            text.setText("" + (share_num + 1));
            recommend.setShareTotal(share_num + 1);
        } else if (entity.type == 2) {
            if (v != null) {
                TextView text = (TextView) v.findViewById(R.id.comment_num);
                int share_num = Integer.parseInt(text.getText().toString()
                        .trim());
                text.setText("" + (share_num + 1));
                recommend.setCommentTotal(share_num + 1);
            }
        } else if (entity.type == 3) {
            TextView text = (TextView) v.findViewById(R.id.praise_num);
            text.setSelected(true);
            text.setText(Utils.countShowRules(entity.getStarTotal()));
            recommend.setStarTotal(entity.getStarTotal());
        } else if (entity.type == 4) {
            TextView text = (TextView) v.findViewById(R.id.praise_num);
            text.setSelected(false);
            text.setText(Utils.countShowRules(entity.getStarTotal()));
            recommend.setStarTotal(entity.getStarTotal());
        } else if (entity.type == 5) {
            TextView text = (TextView) v.findViewById(R.id.praise_num);
            text.setText(Utils.countShowRules(entity.getStarTotal()));
            recommend.setStarTotal(entity.getStarTotal());
        }
    }

    private void registerAllReceiver() {
        // 点赞取消广播接收者
        notice24 = new Notice24();
        IntentFilter intenFilter24 = new IntentFilter();
        // One receiver handles both the reset of local praise state and single praise changes.
        intenFilter24.addAction("com.recover_defaut_star");
        intenFilter24.addAction("action_praise");
        getActivity().registerReceiver(notice24, intenFilter24);

        // 评论、点赞个数变化广播接收者
        notifyPraiseAndCommentReceiver = new NotifyPraiseAndCommentReceiver();
        IntentFilter filter = new IntentFilter();
        // Count updates sent from the album screens come in on this action.
        filter.addAction("com.jalredor.pic.data");
        getActivity().registerReceiver(notifyPraiseAndCommentReceiver, filter);
    }

    private void unregisterAllReceiver() {
        getActivity().unregisterReceiver(notice24);
        getActivity().unregisterReceiver(notifyPraiseAndCommentReceiver);
    }

    /**
     * Handles two actions. One clears cached praise state and redraws every row; the other applies
     * a single item's praise change.
     */
    private class Notice24 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 清除本地缓存的点赞信息
            if (intent.getAction().equals("com.recover_defaut_star")) {
                if (siftAdapter != null) {
                    StarImplUtils.clearZanCache();
                    siftAdapter.notifyDataSetChanged();
                }
            }
            // 点赞点赞状态变化广播接收者
            if ("action_praise".equals(intent.getAction())) {
                // Resource id of the changed item. A missing extra reads as 0.
                int resourceId = intent.getIntExtra("POS", 0);
                Recommend recommend = null;
                Resource entity = null;
                // Finds the first row with link type 4 or 6 whose resource id matches. The check
                // at the top of the loop stops the search once a match is found.
                for (int i = 0; i < siftList.size(); i++) {
                    if (recommend != null) {
                        break;
                    }
                    if ((siftList.get(i).getLinkType() == 4 || siftList.get(i)
                            .getLinkType() == 6)
                            && siftList.get(i).getLinkEntity() != null) {
                        entity = GsonUtil.fromJson(
                                GsonUtil.toJson(siftList.get(i).getLinkEntity()),
                                Resource.class);
                        if (entity != null
                                && entity.getResourceId() == resourceId) {
                            recommend = siftList.get(i);
                            entity = GsonUtil
                                    .fromJson(
                                            GsonUtil.toJson(siftList.get(i)
                                                    .getLinkEntity()),
                                            Resource.class);
                        }
                    }
                }
                // Both must be set, because entity may still hold the last resource checked when
                // no row matched.
                if (recommend != null && entity != null) {
                    // Status 0 adds a praise and status 1 removes one, never going below zero. Any
                    // other value changes no count, but the entity is still stored and the list
                    // redrawn.
                    if (intent.getIntExtra("praise_status", 0) == 0) {
                        recommend.setStarTotal(recommend.getStarTotal() + 1L);
                        entity.setStarTotal(entity.getStarTotal() + 1);
                    } else if (intent.getIntExtra("praise_status", 0) == 1) {
                        int value = entity.getStarTotal() - 1 < 0 ? 0 : entity
                                .getStarTotal() - 1;
                        recommend.setStarTotal(value);
                        entity.setStarTotal(value);
                    }
                    recommend.setLinkEntity(entity);
                    if (siftAdapter != null) {
                        siftAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 用来接收相册发来的评论点赞个数广播
     * 
     */
    private class NotifyPraiseAndCommentReceiver extends BroadcastReceiver {
        /**
         * Applies absolute praise and comment counts for the item whose resource id equals
         * "pic_id".
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.jalredor.pic.data".equals(intent.getAction())) {
                // -1 is the default for a missing extra, so each count is applied only when it was
                // sent. 0 is a real value.
                int praiseNum = intent.getIntExtra("praise_number",
                        -1);
                int commentNum = intent.getIntExtra(
                        "comment_number", -1);
                int id = intent.getIntExtra("pic_id", 0);
                Recommend recommend = null;
                Resource entity = null;
                // Same first-match search as in Notice24, but against the "pic_id" extra.
                for (int i = 0; i < siftList.size(); i++) {
                    if (recommend != null) {
                        break;
                    }
                    if ((siftList.get(i).getLinkType() == 4 || siftList
                                    .get(i).getLinkType() == 6)
                            && siftList.get(i).getLinkEntity() != null) {
                        entity = GsonUtil.fromJson(
                                GsonUtil.toJson(siftList.get(i).getLinkEntity()),
                                Resource.class);
                        if (entity != null && entity.getResourceId() == id) {
                            recommend = siftList.get(i);
                            entity = GsonUtil
                                    .fromJson(
                                            GsonUtil.toJson(siftList.get(i)
                                                    .getLinkEntity()),
                                            Resource.class);
                        }
                    }
                }
                if (recommend != null && entity != null) {
                    // e.g. an intent with only comment_number 3 sets the comment total to 3 and
                    // leaves the praise total unchanged.
                    if (praiseNum > -1) {
                        recommend.setStarTotal(praiseNum);
                        entity.setStarTotal(praiseNum);
                    }
                    if (commentNum > -1) {
                        recommend.setCommentTotal(commentNum);
                        entity.setCommentTotal(commentNum);
                    }
                    recommend.setLinkEntity(entity);
                    if (siftAdapter != null) {
                        siftAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

}
