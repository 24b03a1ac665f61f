/*
 * Shows one activity's detail screen: a header built from an ActEntity and a grid of resources
 * ordered by newest or hottest. initView finds views, wires pull-to-refresh and item clicks, then
 * reads the launch intent and loads the first page for the current order; initContent attaches the
 * order toggle. The entity comes from the intent or from getActEntity, and each arrival reruns
 * initValue, which shows or hides header parts by the entity's display flags and restarts the
 * countdown. First pages are cached per order in a file and read back on errors or repeated
 * toggles. Star and comment counts in loaded rows are kept current by EventBus messages and a
 * broadcast receiver.
 */
package com.bramerix.picture4android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bramerix.adapter.NewPlazaAdapter;
import com.bramerix.adapter.TagDarenAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.BaseActivity;
import com.bramerix.entity.ActEntity;
import com.bramerix.entity.BaseEntity;
import com.bramerix.entity.PraiseEntity;
import com.bramerix.entity.Resource;
import com.bramerix.entity.ShareAndCom;
import com.bramerix.entity.ShareEntity;
import com.bramerix.entity.SpecialImage;
import com.bramerix.entity.User;
import com.bramerix.entity.UserInfo;
import com.bramerix.entity.WrapActEntity;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HandleClick;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.IPullRefresh;
import com.bramerix.utils.ListHttpCallback;
import com.bramerix.utils.MyDateUtil;
import com.bramerix.utils.NestedScrollviewTool;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.PullToRefreshTool;
import com.bramerix.utils.RecyclerViewTool;
import com.bramerix.utils.StarFactory;
import com.bramerix.utils.StarImplUtils;
import com.bramerix.utils.Utils;
import com.bramerix.widget.CustomTitle;
import com.bramerix.widget.NewOrHotTag;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TagDetailActivity extends BaseActivity implements View.OnClickListener {

    private List<Resource> list = new ArrayList<>();
    NewPlazaAdapter adapter;
    TagDarenAdapter tagAdapter;
    /**
     * Server time in milliseconds from the last resource response in the current order. It is 0
     * until the first response and is copied into each PraiseEntity.
     */
    long timestamp;
    /**
     * At most one countdown runs at a time; initValue cancels the old timer before starting a new
     * one, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    private ImageView ivHeadImg;
    private ImageView ivTxtShow;
    private TextView tvDesc;
    private TextView mTvDarenMore;
    private TextView tvDarenLabel;
    TextView tvCountDown;
    private CustomTitle customTitle;
    private RecyclerViewTool recyclerview;
    private RecyclerView darenRecyclerview;
    private NewOrHotTag newOrHotTag;
    private TextView tvFuTitle;
    ActEntity actEntity;
    int activityId;
    /**
     * Reference time in seconds, compared with the entity's start and end times. It holds the
     * device clock or the server timestamp from getActEntity.
     */
    long activityTimeStamp;
    /**
     * Current list order, sent as orderBy: 1 for the new button, 2 for the hot button.
     */
    int type = 1;
    private NotifyPraiseAndCommentReceiver notifyPraiseAndCommentReceiver;

    protected void initIntent() {
        Intent intent = getIntent();
        // A full entity fills the header right away, timed by the device clock (in seconds) until
        // a refresh brings the server time. With only an id, the header is filled once
        // getActEntity returns. With neither extra, activityId stays 0.
        if (intent != null && intent.hasExtra(TYPE_ACTIVITY)) {
            actEntity = (ActEntity) intent.getSerializableExtra(TYPE_ACTIVITY);
            activityId = actEntity.getActivityId();
            activityTimeStamp = System.currentTimeMillis() / 1000L;
            initValue();
        } else if (intent != null && intent.hasExtra(TYPE_ACTIVITYID)) {
            activityId = intent.getIntExtra(TYPE_ACTIVITYID, 0);
            getActEntity(activityId);
        }
    }

    @Override
    protected int getWindowLayout() {
        return R.layout.activity_tag_detail;
    }

    @Override
    protected void initView() {
        // EventBus registration is guarded by isRegistered so a repeated call does not register
        // this object twice; onDestroy undoes it the same way.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Paired with unregisterAllReceiver in onDestroy.
        registerAllReceiver();
        customTitle = (CustomTitle) findViewById(R.id.custom_title);
        tvFuTitle = (TextView) findViewById(R.id.tv_fu_title);
        ivHeadImg = (ImageView) findViewById(R.id.iv_head_img);
        ivTxtShow = (ImageView) findViewById(R.id.iv_txt_show);
        tvCountDown = (TextView) findViewById(R.id.tv_countdown);
        tvDarenLabel = (TextView) findViewById(R.id.tvDarenLabel);
        newOrHotTag = (NewOrHotTag) findViewById(R.id.new_or_hot_tag);
        ivTxtShow.setOnClickListener(this);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        mTvDarenMore = (TextView) findViewById(R.id.tag_detail_daren_more);
        tool = new NestedScrollviewTool(this);
        // Both directions also refetch the entity, so the header, display flags and countdown
        // reference time are refreshed with every pull.
        tool.setPullUpRefreshListener(new IPullRefresh.PullUpRefreshListener() {
            @Override
            public void pullDown() {
                // Direction 1 reloads the first page for the current order.
                getResourceList(activityId, type, 1);
                getActEntity(activityId);
            }

            @Override
            public void pullUp() {
                // Direction 2 asks for the next page, passed through to updateDatSet.
                getResourceList(activityId, type, 2);
                getActEntity(activityId);
            }
        });
        tagAdapter = new TagDarenAdapter();
        darenRecyclerview = (RecyclerView) findViewById(R.id.tag_recyclerview);
        final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        darenRecyclerview.setLayoutManager(manager);
        darenRecyclerview.setAdapter(tagAdapter);
        /**
         * 创建recyclerview
         */
        adapter = new NewPlazaAdapter(System.currentTimeMillis());
        //人的点击事件
        darenRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items in this list are cast to UserInfo; a null item is ignored.
                UserInfo user = (UserInfo) adapter.getData().get(position);
                if (user != null) {
                    PersonPageActivity.jumpPersonPage(TagDetailActivity.this, user);
                }
            }
        });

        // The adapter must exist before this call because the grid tool is built around it.
        initRecyclerViwe();
        // Runs after every view lookup because initValue writes to those views as soon as a full
        // entity is in the intent.
        initIntent();
        // Uses the activityId set by initIntent, so it must follow that call.
        getResourceList(activityId, type, 1);

    }

    /**
     * 防止头像在3秒内重复点击跳转
     */
    long lastClickTime = 0;
    private void initRecyclerViwe() {
        // The grid's own nested scrolling is turned off so the outer scroll tool handles the
        // scroll.
        recyclerview = new RecyclerViewTool<>(this, adapter, 3, R.id.recyclerView);
        recyclerview.getRefreshView().setNestedScrollingEnabled(false);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                HandleClick.handlePicPlayerClick(TagDetailActivity.this, adapter.getData(), position, 3, activityId, -1, type);
            }
        });
        recyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // Each child click reads the Resource at the clicked position before deciding
                // which child was hit.
                final Resource resource = (Resource) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.fl_avtar_nick_container:
                        long currentClickTime = Calendar.getInstance().getTimeInMillis();
                        // Example: a click 2500 ms after the last accepted one is dropped; one
                        // 3100 ms after is accepted and becomes the new reference.
                        if (currentClickTime - lastClickTime > 3000) {
                            lastClickTime = currentClickTime;
                            ActJumpUtils.jumpPersonPage(TagDetailActivity.this, resource.getUserId());
                        }
                        break;
                    case R.id.new_plaza_praise:
                        if (adapter != null) {
                            TextView tvPraisePllaza = (TextView) view.findViewById(R.id.new_plaza_praise);
                            // Uses the server time from the latest resource page, or 0 if none has
                            // arrived yet.
                            long time = timestamp;
                            PraiseEntity praiseEntity = new PraiseEntity();
                            praiseEntity.timestamp = time;
                            praiseEntity.type = 1;
                            praiseEntity.objectId = resource.getResourceId();
                            praiseEntity.starTotal = resource.getStarTotal();
                            // The text view and activity are held only through weak references, so
                            // the pending star request does not keep them alive.
                            praiseEntity.tvStar = new WeakReference<TextView>(tvPraisePllaza);
                            praiseEntity.activity = new WeakReference<>(TagDetailActivity.this);
                            StarFactory.getStarManager().executeStar(praiseEntity,
                                    new StarImplUtils.StarSuccess() {
                                        @Override
                                        public void starSuccess(BaseEntity baseEntity) {
                                            // Only the local model changes here; the count on
                                            // screen comes from the star manager through the text
                                            // view it was given.
                                            resource.setStarTotal(resource.getStarTotal() + 1);
                                        }
                                    },
                                    new StarImplUtils.StarCancelSuccess() {
                                        @Override
                                        public void starCancelSuccess(BaseEntity baseEntity) {
                                            // Floors the count at zero, so a cancel on 0 stays 0
                                            // instead of going to -1.
                                            int cancelCount = resource.getStarTotal() - 1 < 0 ? 0 : resource.getStarTotal() - 1;
                                            resource.setStarTotal(cancelCount);
                                        }
                                    }
                            );
                        }
                        break;
                }
            }
        });
    }

    /**
     * Orders already fetched from the network since the toggle was first used. Order 1 from the
     * first load is not in it, so the first tap on new fetches again.
     */
    List<String> typeList = new ArrayList<>();

    @Override
    protected void initContent() {
        initListeners();
    }

    private void initListeners() {
        newOrHotTag.defSelect(2);
        newOrHotTag.setNewClick(new NewOrHotTag.NewOnclick() {
            @Override
            public void onClick(View view, int position) {
                // type is set before handleNetHotClick because that method and getResourceList's
                // response check both read it.
                type = 1;
                handleNetHotClick();
            }
        });

        newOrHotTag.setHotClick(new NewOrHotTag.HotOnClick() {
            @Override
            public void onClick(View view, int position) {
                type = 2;
                handleNetHotClick();
            }
        });
        mTvDarenMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The more link opens the full list for this activity with its id under the key
        // "activityId".
        if (v.getId() == mTvDarenMore.getId()) {
            Intent intent = new Intent(TagDetailActivity.this, DarenListActivity.class);
            intent.putExtra("activityId", activityId);
            startActivity(intent);
        } else if (v.getId() == ivTxtShow.getId()) {
            //文字展开/收起
            if (!ivTxtShow.isSelected()) {
                ivTxtShow.setSelected(true);
                tvDesc.setMaxLines(Integer.MAX_VALUE);
            } else {
                ivTxtShow.setSelected(false);
                tvDesc.setMaxLines(2);
            }
        }
    }

    /**
     * Each display flag is read as 0 to hide and 1 to show; any other value leaves that part as it
     * was. It runs once per entity arrival, from the intent or from getActEntity.
     */
    final void initValue() {
        if (actEntity != null) {
            //头图是否显示
            if (actEntity.getDisplayIcon() == 0) {
                ivHeadImg.setVisibility(View.GONE);
            } else if (actEntity.getDisplayIcon() == 1) {
                ivHeadImg.setVisibility(View.VISIBLE);
                //需要才加载
                int screenWidth = DisplayUtil.getScreenWidth(this);
                // The header image is scaled to the full screen width and a fixed 203 dp height.
                int ivHeadImgheight = DisplayUtil.dip2px(this, 203);
                ImageLoaderUtils.showScaleImg(Utils.getFirstIcon(actEntity.getIcons()), null, ivHeadImg, 1, screenWidth, ivHeadImgheight);
            }
            //分享按钮是否显示
            if (actEntity.getDisplayShareLink() == 0) {
                customTitle.hideShare();
            } else if (actEntity.getDisplayShareLink() == 1) {
                customTitle.showShare();
                customTitle.setShareClick(new CustomTitle.ShareClick() {
                    @Override
                    public void click(View v) {
                        if (actEntity != null) {
                            // A new ShareEntity is built on every tap from the entity current at
                            // that moment, so a refreshed entity is shared after a pull.
                            shareEntity = new ShareEntity();
                            shareEntity.setResourceId(actEntity.getActivityId());
                            shareEntity.setImg2d(Utils.getFirstIcon(actEntity.getIcons()));
                            shareEntity.setType(4);
                            // The share link is copied only when present, so a null link leaves
                            // the entity's default.
                            if (actEntity.getShareLink() != null) {
                                shareEntity.setShareLink(actEntity.getShareLink());
                            }
                            shareEntity.setTitle(actEntity.getTitle());

                            // Asks sharePresenter for share types; the ShareEntity above is stored
                            // in shareEntity first.
                            sharePresenter.requestShareType(new ShareTypeRequest(1, 1015));
                        }
                    }
                });
            }
            //活动倒计时是否显示
            if (actEntity.getDisplayCountDown() == 0) {
                tvCountDown.setVisibility(View.GONE);
            } else if (actEntity.getDisplayCountDown() == 1) {
                tvCountDown.setVisibility(View.VISIBLE);
                // These comparisons use the server time saved by getActEntity. When the screen is
                // opened with a full ActEntity, activityTimeStamp holds the device clock until a
                // refresh fetches the detail.
                if (activityTimeStamp < actEntity.getStartTime()) {
                    tvCountDown.setText("即将开始");
                } else if (activityTimeStamp < actEntity.getEndTime()) {
                    // Both branches build the same timer; the existing one is cancelled first so a
                    // refresh does not leave two timers writing to the same text.
                    if (countDownTimer == null) {
                        // Duration in milliseconds is the seconds left times 1000. Example: end
                        // 1000 s and reference 940 s give 60000 ms, ticking once per second until
                        // onFinish.
                        countDownTimer = new CountDownTimer(actEntity.getEndTime() * 1000L - activityTimeStamp * 1000L, 1000) {
                            @Override
                            public void onTick(long l) {
                                tvCountDown.setText("倒计时：" + MyDateUtil.formatTime(l));
                            }

                            @Override
                            public void onFinish() {
                                tvCountDown.setText("活动结束");
                            }
                        };
                        countDownTimer.start();
                    } else {
                        countDownTimer.cancel();
                        countDownTimer = null;
                        countDownTimer = new CountDownTimer(actEntity.getEndTime() * 1000L - activityTimeStamp * 1000L, 1000) {
                            @Override
                            public void onTick(long l) {
                                tvCountDown.setText("倒计时：" + MyDateUtil.formatTime(l));
                            }

                            @Override
                            public void onFinish() {
                                tvCountDown.setText("活动结束");
                            }
                        };
                        countDownTimer.start();
                    }

                } else if (activityTimeStamp >= actEntity.getEndTime()) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    tvCountDown.setText("活动已结束");
                }
            }
            //达人秀是否显示
            if (actEntity.getDisplayUserList() == 0) {
                tvDarenLabel.setVisibility(View.GONE);
                darenRecyclerview.setVisibility(View.GONE);
                mTvDarenMore.setVisibility(View.GONE);
            } else if (actEntity.getDisplayUserList() == 1) {
                tvDarenLabel.setVisibility(View.VISIBLE);
                darenRecyclerview.setVisibility(View.VISIBLE);
                mTvDarenMore.setVisibility(View.VISIBLE);
                //请求数据填充recyclerview
                getDarenList(activityId);
            }
            //顶部活动介绍
            tvDesc.setText(actEntity.getDescription());
            if (actEntity.getDisplayTitleDescription() == 0) {
                tvFuTitle.setVisibility(View.GONE);
                tvDesc.setVisibility(View.GONE);
                ivTxtShow.setVisibility(View.GONE);
            } else if (actEntity.getDisplayTitleDescription() == 1) {
                tvFuTitle.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.VISIBLE);
                tvFuTitle.setText(actEntity.getTitle());
                // The collapse arrow appears only when the whole description lays out to more than
                // two lines, so the count is read after the next layout, without a line limit.
                tvDesc.setMaxLines(Integer.MAX_VALUE);
                tvDesc.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tvDesc.getLineCount() > 2) {
                            tvDesc.setMaxLines(2);
                            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
                            ivTxtShow.setVisibility(View.VISIBLE);
                        } else {
                            ivTxtShow.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // The screen title is a fixed string, not the entity's title.
            customTitle.setTitle("活动详情");

            //按钮最新最热是否显示
            if (actEntity.getDisplayExchangeButton() == 0) {
                newOrHotTag.setVisibility(View.GONE);
            } else if (actEntity.getDisplayExchangeButton() == 1) {
                newOrHotTag.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 填充达人列表
     */

    public void getDarenList(int activityId) {
        // Requests page 0 at the default page size, filtered by activity id.
        NetUtils.HttpGet(NetUtils.ActivityIdPageAndSize(NetApi.GET_USER_LIST, activityId, 0, PullToRefreshTool.DEFAULT_PAGE_SIZE), new HttpCallback<String>() {
            @Override
            public void onResponse(String s) {
                User user = GsonUtil.fromJson(s, User.class);
                // Only a non-empty list replaces the adapter data; an empty or unparsed response
                // keeps what is shown. Errors are ignored.
                if (user != null && user.getData() != null && user.getData().size() != 0) {
                    tagAdapter.updateDatSet(user.getData(), 1);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 获取活动实体
     */
    public void getActEntity(int activityId) {
        NetUtils.HttpGet(NetUtils.ActivityId(NetApi.ACTIVITY_DETAIL, activityId), new HttpCallback<String>() {
            @Override
            public void onResponse(String s) {
                // Parses the wrapper, which carries both the entity and the server timestamp in
                // seconds.
                WrapActEntity actEntity1 = GsonUtil.fromJson(s,WrapActEntity.class);
                ActEntity actEntity2 = actEntity1.getData();
                // The server time is saved before initValue runs, so the countdown compares
                // against it rather than the device clock.
                activityTimeStamp = actEntity1.getTimestamp();
                actEntity = actEntity2;
                initValue();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 获取资源列表
     */
    public void getResourceList(final int activityId, final int orderBy, final int direction) {
        // The activity id and order go into the query; type is always 1 here, apart from the
        // order.
        String condition = "&activityId=" + activityId + "&orderBy=" + orderBy + "&type=1";
        NetUtils.ListHttpGet(NetApi.ACTIVITY_LIST, PullToRefreshTool.DEFAULT_PAGE_SIZE, direction, condition, SpecialImage.class, new ListHttpCallback<SpecialImage>() {
            @Override
            public void onResponse(SpecialImage specialImage) {
                // Only first pages are cached, one file per order, so the cache always holds the
                // latest first page.
                if (specialImage.getPage() == 1) {
                    writeCache(orderBy,specialImage);
                }
                // A response for an order that is no longer selected only fills its own cache.
                if (orderBy != type) {
                    return;
                }
                // The response timestamp is in seconds and is turned into milliseconds for the
                // adapter and for stars.
                timestamp = specialImage.getTimestamp() * 1000L;
                adapter.updateTimeStamp(timestamp);
                adapter.updateDatSet(specialImage.getData(), direction);
            }

            @Override
            public void onError() {
                // On failure the cached first page for the requested order is shown instead, if
                // there is one.
                readCache(orderBy);
            }
        });
    }

    /**
     * Order 1 reads the new file, order 2 the hot file; any other order reads nothing. A found
     * cache replaces the list as direction 1.
     */
    final void readCache(int orderBy){
        //读取缓存
        String modelStr = null;
        if (orderBy == 1) {
            modelStr = Utils.ReadStoragePublic("tagnew.log");
        } else if (orderBy == 2) {
            modelStr = Utils.ReadStoragePublic("taghot.log");
        }
        if (modelStr != null) {
            SpecialImage specialImage = GsonUtil.fromJson(modelStr, SpecialImage.class);
            adapter.updateTimeStamp(specialImage.getTimestamp() * 1000L);
            adapter.updateDatSet(specialImage.getData(), 1);
        }
    }

    /**
     * Serializes the page to JSON in the file for its order; other order values write nothing.
     */
    final void writeCache(int orderBy,SpecialImage specialImage){
        if (orderBy == 1) {
            Utils.WriteStoragePublic(this, "tagnew.log", GsonUtil.toJson(specialImage));
        } else if (orderBy == 2) {
            Utils.WriteStoragePublic(this, "taghot.log", GsonUtil.toJson(specialImage));

        }
    }

    /**
     * The first time an order is chosen its first page is fetched and the order recorded; later
     * choices show the cached page for it. Example: hot, new, hot fetches hot, fetches new, then
     * reads the hot file.
     */
    final void handleNetHotClick() {
        if (-1 != typeList.indexOf(type + "")) {
            readCache(type);
        } else {
            typeList.add(type + "");
            getResourceList(activityId, type, 1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(ShareAndCom msg) {
        // msg.pos is used as an index into the adapter's current list.
        Resource resource = (Resource) adapter.getData().get(msg.pos);
        // Type 3 adds a star and type 4 removes one, floored at zero; only that row is redrawn.
        if (msg.type == 3) {
            resource.setStarTotal(resource.getStarTotal() + 1);
            adapter.notifyItemChanged(msg.pos);
        } else if (msg.type == 4) {
            resource.setStarTotal(resource.getStarTotal() - 1 < 0 ? 0 : resource.getStarTotal() - 1);
            adapter.notifyItemChanged(msg.pos);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the countdown so no more ticks write to the view after the screen is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        unregisterAllReceiver();
    }

    private void registerAllReceiver() {
        notifyPraiseAndCommentReceiver = new NotifyPraiseAndCommentReceiver();
        IntentFilter notifyPraiseFilter = new IntentFilter();
        notifyPraiseFilter.addAction("com.jalredor.pic.data");
        registerReceiver(notifyPraiseAndCommentReceiver, notifyPraiseFilter);
    }

    private void unregisterAllReceiver() {
        unregisterReceiver(notifyPraiseAndCommentReceiver);
    }

    private class NotifyPraiseAndCommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras are read only for the action the receiver was registered for.
            if ("com.jalredor.pic.data".equals(intent.getAction())) {
                // A missing count reads as -1, which is later taken to mean no update for that
                // field.
                int praiseNumber = intent.getIntExtra("praise_number", -1);
                int commentNumber = intent.getIntExtra("comment_number", -1);
                int picId = intent.getIntExtra("pic_id", 0);
                Resource pic = null;
                List<Resource> data = adapter.getData();
                // The loop stops at the first row whose resource id matches pic_id.
                for (int i = 0; i < data.size(); i++) {
                    if (pic != null) break;
                    if (data.get(i).getResourceId() == picId) {
                        pic = data.get(i);
                    }
                }
                if (pic != null) {
                    // Only counts of zero or more overwrite the model; -1 leaves the field
                    // unchanged.
                    if (praiseNumber > -1)
                        pic.setStarTotal(praiseNumber);
                    if (commentNumber > -1)
                        pic.setCommentTotal(commentNumber);
                    // Every row is redrawn, not just the matched one.
                    if (adapter.getData() != null && adapter.getData().size() != 0)
                        adapter.notifyItemRangeChanged(0, adapter.getData().size());
                }
            }

        }
    }

    /**
     * Intent extra key for a serialized ActEntity; initIntent checks it before TYPE_ACTIVITYID.
     */
    public static final String TYPE_ACTIVITY = "activity";
    /**
     * Intent extra key for an int activity id, used when no full entity is passed.
     */
    public static final String TYPE_ACTIVITYID = "activityid";
    public static final String TYPE_CONTENT = "content";
}
