/*
 * Runs a feed screen built from a banner, a tag strip and a paged resource list, each loaded over
 * the network with a SharePrefer cache to fall back on. The FilterView's filter type and order
 * decide which list is requested. Each filter/order pair is fetched from the network the first
 * time it is picked, and later picks read its cache slot. Pull-down reloads all three parts and
 * pull-up appends the next list page. Praise counts on loaded resources are kept in step by taps,
 * EventBus events and two broadcast receivers; each of these edits the Resource objects in place.
 */
package com.bramerix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bramerix.adapter.NewPlazaAdapter;
import com.bramerix.adapter.PlazaTagAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.banner.Banner;
import com.bramerix.base.BaseFragment;
import com.bramerix.entity.BaseEntity;
import com.bramerix.entity.PraiseEntity;
import com.bramerix.entity.Resource;
import com.bramerix.entity.ShareAndCom;
import com.bramerix.entity.SiftListEntity;
import com.bramerix.entity.SpecialImage;
import com.bramerix.net.LunBoHttpCallback;
import com.bramerix.net.NetManager;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HandleClick;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.IPullRefresh;
import com.bramerix.utils.ListHttpCallback;
import com.bramerix.utils.NestedScrollviewTool;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.PullToRefreshTool;
import com.bramerix.utils.RecyclerViewTool;
import com.bramerix.utils.SharePrefer;
import com.bramerix.utils.StarFactory;
import com.bramerix.utils.StarImplUtils;
import com.bramerix.utils.Utils;
import com.bramerix.widget.FilterView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewPlazaFragment extends BaseFragment implements FilterView.FilterViewClick {
    @Override
    public int getLoadViewId() {
        return R.layout.fragment_new_plaza;
    }
    private FilterView filterView;
    /**
     * Server timestamp of the last list loaded, in milliseconds. It is 0 until the first response
     * arrives, is handed to the adapter, and is copied into each praise request.
     */
    long timestamp;
    private Banner banner;
    PlazaTagAdapter tagAdapter;
    RecyclerViewTool<PlazaTagAdapter> tagRecyclerViweTool;
    NewPlazaAdapter adapter;
    private RecyclerViewTool<NewPlazaAdapter> recyclerViewTool;
    LunBoHttpCallback lunBoHttpCallBack;

    private Notice24 notice24;//点赞状态重置与点赞数变化的广播
    private NotifyPraiseAndCommentReceiver notifyPraiseAndCommentReceiver;

    /**
     * Time in ms of the last avatar tap that opened a profile. Because it starts at 0, the first
     * tap always passes the 3000 ms gap check.
     */
    long lastClickTime = 0;
    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Receivers are registered here and unregistered in onDestroyView, so each view lifecycle
        // must run both calls exactly once.
        registerAllReceiver();
        banner = (Banner) getView().findViewById(R.id.banner);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        banner.setPadding(0, 0,0, DisplayUtil.dip2px(getActivity(), 10));
        params.height = Utils.getBannerHeight(getActivity());
        banner.setLayoutParams(params);
        // The subclass only supplies the cache name "plazaBanner.log". This one instance is reused
        // by every pull-down reload.
        lunBoHttpCallBack = new LunBoHttpCallback(banner) {
            @Override
            protected String getCacheName() {
                return "plazaBanner.log";
            }
        };
        lunBoHttpCallBack.setScreenWidth(DisplayUtil.getScreenWidth(getActivity()));
        NetManager.initLunBo(NetApi.PLAZALBUNNER, lunBoHttpCallBack);
        banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                // The position is shifted down by one before it indexes the banner list, so
                // position 1 selects element 0.
                HandleClick.onItemClick(getActivity(), lunBoHttpCallBack.getBannerList(), position - 1);
            }
        });
        // The adapter is built while timestamp is still 0; real values arrive later through
        // updateTimeStamp.
        ifAdapterNull(timestamp);
        tool = new NestedScrollviewTool(this);
        tool.setPullUpRefreshListener(new IPullRefresh.PullUpRefreshListener() {
            @Override
            public void pullDown() {
                // Because the same callback is reused, its title and URL lists are emptied before
                // the banner request is repeated.
                lunBoHttpCallBack.clearTitleList();
                lunBoHttpCallBack.clearUrlList();
                NetManager.initLunBo(NetApi.PLAZALBUNNER, lunBoHttpCallBack);
                tuijian();
                requestData(1, getmFilterType(), getmNewOrHotType());
            }

            @Override
            public void pullUp() {
                // refreshType 2 requests the next page and appends it instead of clearing the
                // list.
                requestData(2, getmFilterType(), getmNewOrHotType());
            }
        });
        // initHead must run before the first requestData, because getmFilterType and
        // getmNewOrHotType read filterView, which is only assigned there.
        initHead();
        requestData(1, getmFilterType(), getmNewOrHotType());
        // The starting pair is recorded as already fetched, so picking it again later loads its
        // cache instead of calling the network. For example, filter 1 with order 2 gives the key
        // "12".
        typeList.add(getmFilterType() + "" + getmNewOrHotType());
        lastType = getmFilterType() + "" + getmNewOrHotType();
        tuijian();
    }
    /**
     * Key of the pair now shown, built as the filter type followed by the order, as text.
     */
    private String lastType = "";
    /**
     * Keys of every pair already requested from the network while this fragment lives. Entries are
     * added and never removed.
     */
    private List<String> typeList = new ArrayList<String>();
    private void initHead(){
        filterView = (FilterView) getView().findViewById(R.id.filter_view);
        filterView.setFilterClick(this);
        tagAdapter = new PlazaTagAdapter();
        tagRecyclerViweTool = new RecyclerViewTool<>(this, tagAdapter, 2, R.id.rv_plaza_tag_container);
        tagRecyclerViweTool.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                HandleClick.onItemClick(getContext(), adapter.getData(), position);
            }
        });
    }

    @Override
    public void initListeners() {

    }
    /**
     * Always creates a new adapter and RecyclerViewTool and wires both tap listeners. It is called
     * once, from initData.
     */
    private void ifAdapterNull(long timestamp) {
            adapter = new NewPlazaAdapter(timestamp);
            recyclerViewTool = new RecyclerViewTool<>(this, adapter, 3, R.id.recyclerView);
            recyclerViewTool.getRefreshView().setNestedScrollingEnabled(false);
            recyclerViewTool.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Resource resource = (Resource) adapter.getData().get(position);
                // Type 1 opens the picture player with the whole list, the position and the
                // current filter and order. Type 2 opens the 3D player. Any other type does
                // nothing.
                if (resource.getResourceType() == 1) {
                    HandleClick.handlePicPlayerClick(getActivity(), adapter.getData(), position, 2, -1, getmFilterType(), getmNewOrHotType());
                } else if (resource.getResourceType() == 2) {
                    ActJumpUtils.show3DPlayer(getActivity(), resource.getDescription(), resource.getVideo(), resource.getType3d());
                }

            }
        });
            recyclerViewTool.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
               final Resource resource = (Resource) adapter.getData().get(position);
                int viewId = view.getId();
                if (viewId == R.id.fl_avtar_nick_container) {
                        long now = Calendar.getInstance().getTimeInMillis();
                        // Debounce: after a jump at time t, a tap at t+2500 is ignored and a tap
                        // at t+3001 opens the profile again.
                        if(now - lastClickTime > 3000) {
                            lastClickTime = now;
                            ActJumpUtils.jumpPersonPage(getActivity(), resource.getUserId());
                        }
                } else if (viewId == R.id.new_plaza_praise) {
                        // This adapter is the listener's parameter, not the field.
                        if (adapter == null) {
                            return;
                        }
                        // The clicked view carries this id itself, so findViewById returns the
                        // view itself.
                        final TextView tvStar = (TextView) view.findViewById(R.id.new_plaza_praise);
                        // The praise request carries the timestamp of the most recently loaded
                        // list.
                        long time = NewPlazaFragment.this.timestamp;
                        PraiseEntity entity = new PraiseEntity();
                        entity.timestamp = time;
                        entity.type = 1;
                        entity.objectId = resource.getResourceId();
                        entity.starTotal = resource.getStarTotal();
                        // Weak references let the view and the activity be collected even while
                        // the praise request still holds them.
                        entity.tvStar = new WeakReference<>(tvStar);
                        entity.activity = new WeakReference<>(getActivity());
                        // Both callbacks change only the Resource model; no adapter refresh
                        // happens here.
                        StarFactory.getStarManager().executeStar(entity, new StarImplUtils.StarSuccess() {
                            @Override
                            public void starSuccess(BaseEntity t) {
                                resource.setStarTotal(resource.getStarTotal() + 1);
                            }
                        }, new StarImplUtils.StarCancelSuccess() {
                            @Override
                            public void starCancelSuccess(BaseEntity t) {
                                // Clamped at zero: a count of 5 becomes 4, and a count of 0 stays
                                // 0.
                                int num = resource.getStarTotal() - 1 < 0 ? 0 : resource.getStarTotal() - 1;
                                resource.setStarTotal(num);
                            }
                        });
                }
            }
        });

    }
    public int getmNewOrHotType() {
        return this.filterView.getmNewOrHotType();
    }

    public int getmFilterType() {
        return this.filterView.getmFilterType();
    }
    /**
     * The filter values (ALL, IMG, VEDIO) and the order values (HOTEST, NEWEST) are separate axes,
     * so TYPE_ALL and TYPE_HOTEST can share 1. ERROR_CACHE and CLICK_CACHE are modes passed to
     * readCache.
     */
    public static class PlazaType {
        public static final int TYPE_ALL = 1;
        public static final int TYPE_IMG = 2;
        public static final int TYPE_VEDIO = 3;
        public static final int TYPE_HOTEST = 1;
        public static final int TYPE_NEWEST = 2;
        public static final int ERROR_CACHE = 2;
        public static final int CLICK_CACHE = 1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterAllReceiver();
    }

    /**
     * refreshType 1 replaces the list and 2 appends to it. The filter and order go into the query
     * as type and orderBy; for example, 2 and 1 give "&type=2&orderBy=1".
     */
    public void requestData(final int refreshType, final int filterType, final int newHotType) {
        String param = "&type=" + filterType + "&orderBy=" + newHotType;
        NetUtils.ListHttpGet(NetApi.PLAZALIST, PullToRefreshTool.DEFAULT_PAGE_SIZE, refreshType, param, SpecialImage.class, new ListHttpCallback<SpecialImage>() {
            @Override
            public void onResponse(SpecialImage specialImage) {
                // A response for a filter or order that is no longer selected is ignored.
                if (filterType != getmFilterType() || newHotType != getmNewOrHotType()) {
                    return;
                }
                // Only first pages are cached. The check above guarantees that the selected pair
                // equals the requested one, so writeCache stores the page under the right slot.
                if (specialImage.getPage() == 1) {
                    String json = GsonUtil.toJson(specialImage);
                    writeCache(json);
                }
                if (refreshType == 1) {
                    // A refresh empties the list before the new page is added, so old rows don't
                    // stay under new data.
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }
                // The server sends seconds, and they are converted to ms: 1000 becomes 1000000.
                timestamp = specialImage.getTimestamp() * 1000L;
                adapter.updateTimeStamp(timestamp);
                adapter.updateDatSet(specialImage.getData(), refreshType);
            }

            @Override
            public void onError() {
                // On a network failure, the cache for the current selection replaces the list.
                readCache(PlazaType.ERROR_CACHE);
            }
        });

    }

    /**
     * Chooses one of six cache slots from the current order and filter; any other combination
     * leaves cache null. The list is cleared either way, so a missing or unparseable cache leaves
     * it empty. Both modes load the cached data the same way, as a replacing first page.
     */
    public void readCache(int error) {
        String cache = null;
        if (getmNewOrHotType() == PlazaType.TYPE_HOTEST) {
            if (getmFilterType() == PlazaType.TYPE_ALL) {
                cache = SharePrefer.getHotallCache();
            } else if (getmFilterType() == PlazaType.TYPE_IMG) {
                cache = SharePrefer.getHotImgCache();
            } else if (getmFilterType() == PlazaType.TYPE_VEDIO) {
                cache = SharePrefer.getHotvideoCache();
            }
        } else if (getmNewOrHotType() == PlazaType.TYPE_NEWEST) {
            if (getmFilterType() == PlazaType.TYPE_ALL) {
                cache = SharePrefer.getNewallCache();
            } else if (getmFilterType() == PlazaType.TYPE_IMG) {
                cache = SharePrefer.getNewImgCache();
            } else if (getmFilterType() == PlazaType.TYPE_VEDIO) {
                cache = SharePrefer.getNewVideoCache();
            }
        }
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        if (cache != null) {
            SpecialImage specialImage = GsonUtil.fromJson(cache, SpecialImage.class);
            if (specialImage != null) {
                if (error == PlazaType.CLICK_CACHE) {
                    timestamp = specialImage.getTimestamp() * 1000L;
                    adapter.updateTimeStamp(timestamp);
                    adapter.updateDatSet(specialImage.getData(), 1);
                } else if (error == PlazaType.ERROR_CACHE) {
                    timestamp = specialImage.getTimestamp() * 1000L;
                    adapter.updateTimeStamp(timestamp);
                    adapter.updateDatSet(specialImage.getData(), 1);
                }
            }
        }
    }

    /**
     * Uses the same slot choice as readCache. Pairs outside the six known ones are not stored.
     */
    public void writeCache(String json) {
        if (getmNewOrHotType() == PlazaType.TYPE_HOTEST) {
            if (getmFilterType() == PlazaType.TYPE_ALL) {
                SharePrefer.saveHotallCache(json);
            } else if (getmFilterType() == PlazaType.TYPE_IMG) {
                SharePrefer.saveHotImgCache(json);
            } else if (getmFilterType() == PlazaType.TYPE_VEDIO) {
                SharePrefer.saveHotVideCache(json);
            }
        } else if (getmNewOrHotType() == PlazaType.TYPE_NEWEST) {
            if (getmFilterType() == PlazaType.TYPE_ALL) {
                SharePrefer.saveNewallCache(json);
            } else if (getmFilterType() == PlazaType.TYPE_IMG) {
                SharePrefer.saveNewImgCache(json);
            } else if (getmFilterType() == PlazaType.TYPE_VEDIO) {
                SharePrefer.saveNewVideCache(json);
            }
        }
    }

    /**
     * Picking the pair already shown does nothing. A pair seen for the first time is requested
     * from the network. A pair seen before is rebuilt from its cache with no request, so it shows
     * the last cached first page.
     */
    @Override
    public void cliceButton(int filterType, int newOrHotType) {
        String newType = filterType + "" + newOrHotType;
        if (!lastType.equals(newType)) {
            if (typeList.indexOf(newType) == -1) {
                typeList.add(newType);
                requestData(1, getmFilterType(), getmNewOrHotType());
            } else {
                readCache(PlazaType.CLICK_CACHE);
            }
            lastType = newType;
        }
    }

    /**
     * Loads the tag strip. On success the raw response is cached, and on failure the cached copy
     * is shown instead.
     */
    public void tuijian(){
        NetUtils.HttpGet(NetApi.PLAZATUIJIAN, new HttpCallback<String>() {
            @Override
            public void onError() {
                // The fallback only fills the tag adapter and leaves the strip's visibility as it
                // was.
                String tuijianCache = SharePrefer.getTuijianCache();
                if(tuijianCache != null){
                    SiftListEntity siftListEntity = GsonUtil.fromJson(tuijianCache, SiftListEntity.class);
                    if(siftListEntity != null){
                        tagAdapter.updateDatSet(siftListEntity.getData(),1);
                    }
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String t) {
                        // The raw text is saved before parsing, so it is stored even if it later
                        // fails to parse.
                        SharePrefer.saveTuijianCache(t);
                    if(t != null){
                    SiftListEntity siftListEntity = GsonUtil.fromJson(t, SiftListEntity.class);
                    // An empty or unparseable tag list hides the strip, and a non-empty one shows
                    // it again.
                    if (siftListEntity == null || siftListEntity.getData() == null || siftListEntity.getData().size() == 0) {
                        tagRecyclerViweTool.getRefreshView().setVisibility(View.GONE);
                    } else {
                        tagRecyclerViweTool.getRefreshView().setVisibility(View.VISIBLE);
                        tagAdapter.updateDatSet(siftListEntity.getData(), 1);
                    }
                }

            }
        });
    }

    /**
     * eventMessage.pos indexes the adapter list directly, so it must be a valid index there. Type
     * 3 adds a praise, type 4 removes one (clamped at zero), and other types change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
            public void onEventMainThread(ShareAndCom eventMessage){
        Resource resource = (Resource) adapter.getData().get(eventMessage.pos);
        if(eventMessage.type == 3) {
            resource.setStarTotal(resource.getStarTotal() + 1);
            adapter.notifyItemChanged(eventMessage.pos);
        } else if(eventMessage.type == 4) {
            resource.setStarTotal(resource.getStarTotal() - 1 < 0 ?0 : resource.getStarTotal() - 1);
            adapter.notifyItemChanged(eventMessage.pos);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, not onDestroyView. Together with the isRegistered check in
        // initData, this keeps one registration across view re-creation.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Notice24 handles the reset and praise actions, and the second receiver handles the action
     * carrying new praise and comment counts.
     */
    private void registerAllReceiver() {
        notice24 = new Notice24();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.recover_defaut_star");
        intentFilter.addAction("action_praise");
        getActivity().registerReceiver(notice24, intentFilter);

        notifyPraiseAndCommentReceiver = new NotifyPraiseAndCommentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalredor.pic.data");
        getActivity().registerReceiver(notifyPraiseAndCommentReceiver, filter);
    }
    private void unregisterAllReceiver() {
        getActivity().unregisterReceiver(notice24);
        getActivity().unregisterReceiver(notifyPraiseAndCommentReceiver);
    }
    private class Notice24 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The reset acts only when the list is non-empty: it clears the cached praise state
            // and redraws every row.
            if (intent.getAction().equals("com.recover_defaut_star")) {
                if (adapter != null && adapter.getData() != null && adapter.getData().size() != 0) {
                    StarImplUtils.clearZanCache();
                    adapter.notifyItemRangeChanged(0, adapter.getData().size());
                }
            }

            if ("action_praise".equals(intent.getAction())) {
                // The "POS" extra holds a resource id, not a list position, and defaults to 0. The
                // loop stops at the first matching Resource.
                int resourceid = intent.getIntExtra("POS", 0);
                Resource resource = null;
                List<Resource> resources = adapter.getData();
                for (int i = 0; i < resources.size() && (resource == null); i++) {
                    if (resources.get(i).getResourceId() == resourceid) {
                        resource = resources.get(i);
                    }
                }
                if (resource != null) {
                    // praise_status 0 adds one and 1 subtracts one, clamped at zero. Any other
                    // value changes no count but still redraws the rows.
                    if (intent.getIntExtra("praise_status", 0) == 0) {
                        resource.setStarTotal(resource.getStarTotal() + 1);
                    } else if (intent.getIntExtra("praise_status", 0) == 1) {
                        int num = resource.getStarTotal() - 1 < 0 ? 0 : resource.getStarTotal() - 1;
                        resource.setStarTotal(num);
                    }
                    if (adapter != null && adapter.getData() != null && adapter.getData().size() != 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getData().size());
                    }
                }
            }
        }
    }
    private class NotifyPraiseAndCommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.jalredor.pic.data".equals(intent.getAction())) {
                // A -1 default marks a count that is absent from the intent. A value of 0 is real
                // and is applied.
                int praiseNum = intent.getIntExtra("praise_number", -1);
                int comment_num = intent.getIntExtra("comment_number", -1);
                int pic_id = intent.getIntExtra("pic_id", 0);
                Resource resource = null;
                List<Resource> resources = adapter.getData();
                for (int i = 0; i < resources.size() && (resource == null); i++) {
                    if (resources.get(i).getResourceId() == pic_id) {
                        resource = resources.get(i);
                    }
                }
                if (resource != null) {
                    if (praiseNum > -1) {
                        resource.setStarTotal(praiseNum);
                    }
                    if (comment_num > -1) {
                        resource.setCommentTotal(comment_num);
                    }
                    if (adapter != null && adapter.getData() != null && adapter.getData().size() != 0) {
                        // Every row is redrawn, because the list is searched by id and no row
                        // index is tracked.
                        adapter.notifyItemRangeChanged(0, adapter.getData().size());
                    }
                }
            }
        }
    }
}
