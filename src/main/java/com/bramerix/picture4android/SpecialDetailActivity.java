/*
 * Shows a topic's album detail: the Topic from the launching intent fills the description, keyword
 * tags and header image, and a recycler list below pages in the album's images from a list
 * endpoint. initView wires the adapter, share button, pull listeners, EventBus subscription and
 * two broadcast receivers. initContent then reads the topic and fires the first load, so listeners
 * that read topic depend on it having run. Praise and comment counts on the loaded Resource rows
 * are changed in place from the row's praise button, ShareAndCom events and the two receivers; the
 * event and receiver paths then refresh the adapter. onDestroy undoes both registrations.
 */
package com.bramerix.picture4android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.bramerix.adapter.SpecialDetailAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.BaseActivity;
import com.bramerix.entity.BaseEntity;
import com.bramerix.entity.Keywords;
import com.bramerix.entity.PraiseEntity;
import com.bramerix.entity.Resource;
import com.bramerix.entity.ShareAndCom;
import com.bramerix.entity.ShareEntity;
import com.bramerix.entity.SpecialImage;
import com.bramerix.entity.Topic;
import com.bramerix.utils.DisplayUtil;
import com.bramerix.utils.HandleClick;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.IPullRefresh;
import com.bramerix.utils.ListHttpCallback;
import com.bramerix.utils.NestedScrollviewTool;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.PullToRefreshTool;
import com.bramerix.utils.RecyclerViewTool;
import com.bramerix.utils.StarFactory;
import com.bramerix.utils.StarImplUtils;
import com.bramerix.utils.TagUtil;
import com.bramerix.widget.CustomTitle;
import com.bramerix.widget.FlowLayout;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.List;

public class SpecialDetailActivity extends BaseActivity {

    private CustomTitle customTitle;
    private ImageView mAnimalImage;
    private TextView mContent;
    private FlowLayout tagContainer;

    private NotifyPraiseAndCommentReceiver notifyPraiseAndCommentReceiver;
    private Notice24 notice24;

    /**
     * Server time of the latest list reply in milliseconds; it stays 0 until the first reply and
     * is passed both to the adapter and to each praise request.
     */
    long timestamp;
    int imgWidth;
    int imgHeight;
    Topic topic;
    SpecialDetailAdapter adapter;

    private RecyclerViewTool recyclerViewTool;

    @Override
    protected int getWindowLayout() {
        return R.layout.activity_specialdetail;
    }

    @Override
    protected void initView() {
        // Guarded so the subscriber is registered only once.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        imgWidth = DisplayUtil.getScreenWidth(this);
        imgHeight = DisplayUtil.dip2px(this, 203);

        // Receivers registered here are released in onDestroy; unregisterReceiver throws for a
        // receiver that was never registered, so the two calls must stay paired.
        registerAllReceiver();

        // The adapter must exist before any reply arrives, since the initHttp callback and both
        // receivers use it directly.
        ifAdapterNull();

        customTitle = (CustomTitle) findViewById(R.id.custom_title);
        customTitle.setShareClick(new CustomTitle.ShareClick() {
            @Override
            public void click(View v) {
                // Clicks before initContent has set topic are ignored. The share image is the
                // first comma-separated entry of the topic's icons string.
                if (topic != null) {
                    String iconArray[] = topic.getIcons().split(",");
                    shareEntity = new ShareEntity();
                    shareEntity.setType(3);
                    shareEntity.setResourceId(topic.getAlbumId());
                    shareEntity.setImg2d(iconArray[0]);
                    shareEntity.setShareLink(topic.getShareLink());
                    shareEntity.setTitle(topic.getTitle());

                    sharePresenter.requestShareType(new ShareTypeRequest(1, 1015L));
                }
            }
        });
        mAnimalImage = (ImageView) findViewById(R.id.animal_plan_img);
        mContent = (TextView) findViewById(R.id.animal_plan_content);
        tagContainer = (FlowLayout) findViewById(R.id.flowLayout);
        // The value 10 is passed to NestedScrollviewTool; pull-down sends direction 1 and pull-up
        // direction 2, both for the topic's album.
        tool = new NestedScrollviewTool<SpecialDetailAdapter>(this, 10);
        tool.setPullUpRefreshListener(new IPullRefresh.PullUpRefreshListener() {
            @Override
            public void pullDown() {
                initHttp(topic.getAlbumId(), 1);
            }

            @Override
            public void pullUp() {
                initHttp(topic.getAlbumId(), 2);
            }
        });

    }

    @Override
    protected void initContent() {
        topic = (Topic) getIntent().getSerializableExtra("topic");
        customTitle.setTitle("专题详情");

        // The description view is collapsed when the text is null or empty, so no blank gap
        // remains.
        if (TextUtils.isEmpty(topic.getDescription())) {
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(topic.getDescription());
        }
        List<Keywords> keywordsList = topic.getKeywords();
        // Null entries in the keyword list are skipped; each other keyword is added to the flow
        // layout as one tag together with its type.
        if (null != keywordsList && keywordsList.size() != 0) {
            for (int i = 0; i < keywordsList.size(); i++) {
                Keywords keyword = keywordsList.get(i);
                if (null != keyword) {
                    TagUtil.addTag(this, tagContainer, keyword
                            , keyword.getType());
                }
            }
        }
        ImageLoaderUtils.showScaleImg(topic.getIcons(), null, mAnimalImage, 1, imgWidth, imgHeight);

        initHttp(topic.getAlbumId(), 1);
    }

    final void initHttp(int albumId, final int pullDirection) {
        String param = "&albumId=" + albumId;
        NetUtils.ListHttpGet(NetApi.SPECIALIMGLIST, PullToRefreshTool.DEFAULT_PAGE_SIZE, pullDirection, param, SpecialImage.class, new ListHttpCallback<SpecialImage>() {
            @Override
            public void onResponse(SpecialImage specialImage) {
                // The reply's timestamp is in seconds; multiplying by 1000L turns, say, 5 into
                // 5000 ms and keeps the product in long arithmetic.
                timestamp = specialImage.getTimestamp() * 1000L;
                // The adapter gets the new time first, so rows bound while the new data is set
                // already have it.
                adapter.updateTimestamp(timestamp);

                // pullDirection, 1 or 2 as the caller sent it, tells the adapter how to merge the
                // page.
                adapter.updateDatSet(specialImage.getData(), pullDirection);
            }

            // Failures are dropped; the list keeps its current rows.
            @Override
            public void onError() {

            }
        });
    }

    private void ifAdapterNull() {
        // Built while timestamp is still 0; the real value arrives through updateTimestamp on each
        // reply.
        adapter = new SpecialDetailAdapter(timestamp);
        recyclerViewTool = new RecyclerViewTool<SpecialDetailAdapter>(this, adapter, 3, R.id.recyclerView);
        // Nested scrolling is turned off on the list so it does not run its own nested scrolling
        // inside the enclosing scroll container.
        recyclerViewTool.getRefreshView().setNestedScrollingEnabled(false);

        recyclerViewTool.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HandleClick.handlePicPlayerClick(SpecialDetailActivity.this, (List<Resource>) adapter.getData()
                        , position, 1, topic.getAlbumId(), -1, -1);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Any child click is handled as a praise tap: the row's Resource and its count
                // TextView are packed into a PraiseEntity for StarFactory.
                if (adapter != null) {

                    final Resource resource = (Resource) adapter.getData().get(position);
                    TextView tvStar = (TextView) view.findViewById(R.id.animal_itm_praiseNum);

                    PraiseEntity praiseEntity = new PraiseEntity();
                    praiseEntity.objectId = resource.getResourceId();
                    praiseEntity.starTotal = resource.getStarTotal();
                    praiseEntity.type = 1;

                    // Weak references let the pending praise request hold the TextView and the
                    // activity without keeping them alive after the screen closes.
                    praiseEntity.tvStar = new WeakReference<TextView>(tvStar);
                    praiseEntity.activity = new WeakReference<>(SpecialDetailActivity.this);
                    praiseEntity.timestamp = timestamp;
                    StarFactory.getStarManager().executeStar(praiseEntity, new StarImplUtils.StarSuccess() {
                            @Override
                            public void starSuccess(BaseEntity baseEntity) {
                                // Only the Resource model changes here; a successful star raises
                                // its count by one.
                                resource.setStarTotal(resource.getStarTotal() + 1);
                            }
                        }, new StarImplUtils.StarCancelSuccess() {
                            @Override
                            public void starCancelSuccess(BaseEntity baseEntity) {
                                // Cancelling lowers the count by one but not below zero: 3 becomes
                                // 2, 0 stays 0.
                                int sTotal = resource.getStarTotal() - 1 < 0 ? 0 : resource.getStarTotal() - 1;
                                resource.setStarTotal(sTotal);
                            }
                        }
                    );
                }
            }


            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAllReceiver();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(ShareAndCom shareAndCom){
        // shareAndCom.pos is used as a list index, so it must lie within the adapter's data. Type
        // 2 adds a comment, 3 adds a star, 4 removes one clamped at zero, and any other type
        // changes nothing.
        Resource resource = (Resource) adapter.getData().get(shareAndCom.pos);
        if (shareAndCom.type == 2) {
            resource.setCommentTotal(resource.getCommentTotal()+1);
            adapter.notifyItemChanged(shareAndCom.pos);
        }else if (shareAndCom.type == 3){
            resource.setStarTotal(resource.getStarTotal()+1);
            adapter.notifyItemChanged(shareAndCom.pos);
        }else if (shareAndCom.type == 4){
            int t = resource.getStarTotal()-1<0?0:resource.getStarTotal()-1;
            resource.setStarTotal(t);
            adapter.notifyItemChanged(shareAndCom.pos);
        }
    }

    private void registerAllReceiver() {
        // Notice24 listens for the star-reset and praise actions; the second receiver listens for
        // pushed praise and comment counts.
        notice24 = new Notice24();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.recover_defaut_star");
        intentFilter.addAction("action_praise");
        SpecialDetailActivity.this.registerReceiver(notice24, intentFilter);

        this.notifyPraiseAndCommentReceiver = new NotifyPraiseAndCommentReceiver();
        IntentFilter intentNPC = new IntentFilter();
        intentNPC.addAction("com.jalredor.pic.data");
        SpecialDetailActivity.this.registerReceiver(notifyPraiseAndCommentReceiver, intentNPC);
    }

    private void unregisterAllReceiver() {
        SpecialDetailActivity.this.unregisterReceiver(notice24);
        SpecialDetailActivity.this.unregisterReceiver(notifyPraiseAndCommentReceiver);
    }

    private class NotifyPraiseAndCommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.jalredor.pic.data".equals(intent.getAction())) {
                int praiseNum;
                int commentNum;
                Resource resource = null;
                // Missing extras yield -1 for both counts and 0 for the picture id.
                praiseNum = intent.getIntExtra("praise_number", -1);
                commentNum = intent.getIntExtra("comment_number", -1);
                int picId = intent.getIntExtra("pic_id", 0);
                //-1后台没有传回数据，不处理
                List<Resource> resourceList = adapter.getData();
                // Linear search that stops at the first Resource whose id matches picId; with no
                // match nothing is changed.
                for (int i = 0; i < resourceList.size() && resource == null; i++) {
                    if (resourceList.get(i).getResourceId() == picId) {
                        resource = resourceList.get(i);
                    }
                }
                if (resource != null) {
                    // Each count is written only when it was sent: praise_number 5 with no
                    // comment_number sets the stars to 5 and leaves comments as they were.
                    if (praiseNum > -1) {
                        resource.setStarTotal(praiseNum);
                    }
                    if (commentNum > -1) {
                        resource.setCommentTotal(commentNum);
                    }
                    if (adapter.getData() != null &&
                            adapter.getData().size() != 0) {
                        // Every row is refreshed, not just the matched one, since the match's
                        // index is not kept.
                        adapter.notifyItemRangeChanged(0, adapter.getData().size());
                    }
                }
            }
        }
    }

    private class Notice24 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The reset action only redraws all rows; the model data is untouched.
            if (intent.getAction().equals("com.recover_defaut_star")) {
                if (adapter.getData() != null &&
                        adapter.getData().size() != 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getData().size());
                }
            }
            Resource resource = null;
            if ("action_praise".equals(intent.getAction())) {
                // The POS extra is compared with resource ids, not list positions; 0 is used when
                // it is absent.
                int pos = intent.getIntExtra("POS", 0);
                List<Resource> resourceList = adapter.getData();
                for (int i = 0; i < resourceList.size() && resource == null; i++) {
                    if (resourceList.get(i).getResourceId() == pos) {
                        resource = resourceList.get(i);
                    }
                }
                if (resource != null) {
                    // praise_status 0 adds a star and 1 removes one clamped at zero; any other
                    // value changes no count but still refreshes the rows.
                    if (intent.getIntExtra("praise_status", 0) == 0) {
                        resource.setStarTotal(resource.getStarTotal() + 1);
                    } else if (intent.getIntExtra("praise_status", 0) == 1) {
                        int t = resource.getStarTotal() - 1 < 0 ? 0 : resource.getStarTotal() - 1;
                        resource.setStarTotal(t);
                    }
                    if (adapter.getData() != null &&
                            adapter.getData().size() != 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getData().size());
                    }
                }
            }
        }
    }

}
