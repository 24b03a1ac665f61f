/*
 * Shows a user's profile page: a header with avatar, nickname, slogan, share and edit controls
 * sits above a pull-to-refresh list of that user's pictures and videos, loaded page by page. When
 * the viewed user is the logged-in one, a second header lists pending uploads from SharePrefer,
 * and the first pending upload may be started. Two receivers, registered in initView and
 * unregistered in onDestroy, update that list from upload broadcasts. The listener and callback
 * classes in this package read and write its package-private fields, so adapter, tool, userInfo
 * and the upload views are shared state.
 */
package com.bramerix.picture4android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.adapter.PcImgAdapter;
import com.bramerix.adapter.UploadSiftAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.BaseActivity;
import com.bramerix.base.Init;
import com.bramerix.entity.MyPictureListEntity;
import com.bramerix.entity.PcImgSectionEntity;
import com.bramerix.entity.Resource;
import com.bramerix.entity.UploadEntity;
import com.bramerix.fragment.BaseView;
import com.bramerix.statistics.entity.UserInfo;
import com.bramerix.utils.ActivityTaskCollector;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.PullToRefreshTool;
import com.bramerix.utils.SharePrefer;
import com.bramerix.utils.Utils;
import com.bramerix.widget.CircleView;
import com.bramerix.widget.SiftListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PersonPageActivity extends BaseActivity implements BaseView<Resource> {
    /**
     * Package-private so the callbacks and receivers can change rows. It is created in initView
     * before initValue runs.
     */
    PcImgAdapter adapter;
    private FrameLayout flShare;
    private ImageView iv_bg;

    private String img2dpath;
    private String img3dpath;
    private String video2dpath;
    private String video3dpath;
    private String desStr;
    private String tagStr;
    private View head;

    /**
     * Logged-in user's profile read from shared preferences. It feeds the header only when the
     * page belongs to that user; userInfo below is the user being viewed.
     */
    private UserInfo user;
    /**
     * Both receivers are created with the activity, registered in initView and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver uploadImgReceiver = new UploadResultReceiver(this);
    private BroadcastReceiver progressReceiver = new UploadProgressReceiver(this);
    CircleView ivAvtar;
    TextView tvSlogan;
    TextView tvNickname;

    Intent serviceIntent;
    UploadSiftAdapter siftAdapter;
    SiftListView siftListView;

    /**
     * Upload passed in the launching intent under the upload key. When it is null, the page falls
     * back to the stored queue and sets the empty view.
     */
    UploadEntity entity;
    /**
     * Last intentType reported by an upload broadcast; it is 1 when the broadcast lacks the extra.
     */
    int intentType;
    com.bramerix.entity.UserInfo userInfo;
    /**
     * Header view holding the pending-upload list; it is inflated only on the viewer's own page.
     */
    View upload;
    List<UploadEntity> uploadEntityList;
    ImageView ivEditInfo;


    /**
     * The receivers compare incoming intent actions against these exact strings.
     */
    public static final String UPLOAD_PROGRESS = "com.bramerix.picture4android.intentservice.UPLOAD_PROGRESS";
    public static final String UPLOAD_RESULT = "com.bramerix.picture4android.intentservice.UPLOAD_RESULT";

    @Override
    protected int getWindowLayout() {
        return R.layout.activity_person_page;
    }

    @Override
    protected void initView() {
        // Asks ActivityTaskCollector to finish the activities it tracks before this page is built.
        ActivityTaskCollector.finishAll();

        // Restores the logged-in profile stored as JSON. An empty stored string leaves user null.
        SharedPreferences sp = Init.getContext().getSharedPreferences("EYE3D_SP", Context.MODE_PRIVATE);
        String userStr = sp.getString("com.peldavex.mobile.cibn.userinfo", "");
        if (!TextUtils.isEmpty(userStr)){
            user = GsonUtil.fromJson(userStr, UserInfo.class);
        }

        Bundle extra = getIntent().getExtras();
        // Snapshot of the stored upload queue, used below to resume the first entry when no upload
        // came with the intent.
        List<UploadEntity> uploadList = SharePrefer.getUploadList();

        if (extra != null) {
            entity = (UploadEntity) extra.getSerializable("upload");
            userInfo = (com.bramerix.entity.UserInfo) extra.getSerializable("user");
            // The personpage route sends only the "userId" string.
            if (userInfo == null && extra.getString("userId") != null) {
                userInfo = new com.bramerix.entity.UserInfo();
                userInfo.setUserId(extra.getString("userId"));
            }

            // The pending-upload header is built only on the viewer's own page; isSameCustomer
            // returns false when either id is null.
            if (isSameCustomer(Init.getInstance().getUserId(), userInfo.getUserId())) {
                upload = View.inflate(this, R.layout.upload_siftlist, null);
                siftListView = (SiftListView) upload.findViewById(R.id.listView);
                uploadEntityList = SharePrefer.getUploadList();
                siftAdapter = new UploadSiftAdapter(uploadEntityList, this);
                siftListView.setAdapter(siftAdapter);
            }

            // An upload passed in the intent takes priority over the stored queue for the path,
            // tag and description fields.
            if (entity != null) {
                img2dpath = entity.getImg2dpath();
                img3dpath = entity.getImg3dpath();
                video2dpath = entity.getVideo2dpath();
                video3dpath = entity.getVideo3dpath();
                tagStr = entity.getTagStr();
                desStr = entity.getDesStr();
            } else {
                // Otherwise the first stored entry is resumed. With no key it is sent to
                // UploadImgService as intentType 1 at position 0; with a key it goes straight to
                // inviteServer.
                if (uploadList.size() != 0) {
                    UploadEntity uploadEntity = SharePrefer.getUploadList().get(0);
                    if (uploadEntity != null) {
                        img2dpath = uploadEntity.getImg2dpath();
                        img3dpath = uploadEntity.getImg3dpath();
                        video2dpath = uploadEntity.getVideo2dpath();
                        video3dpath = uploadEntity.getVideo3dpath();
                        tagStr = uploadEntity.getTagStr();
                        desStr = uploadEntity.getDesStr();

                        if (TextUtils.isEmpty(uploadEntity.getKey())) {
                            serviceIntent = new Intent(this, UploadImgService.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("upload", uploadEntity);
                            bundle.putInt("intentType", 1);
                            bundle.putInt("position", 0);
                            serviceIntent.putExtras(bundle);
                            startService(serviceIntent);
                        } else {
                            UploadImgService.inviteServer(PersonPageActivity.this, uploadEntity, 1);
                        }
                    }
                }
            }
        }

        // The header is inflated on every path, so its views exist before initValue fills them.
        head = View.inflate(this, R.layout.include_personpage_head, null);
        head.findViewById(R.id.iv_back_container).setOnClickListener(new BackClickListener(this));

        iv_bg = (ImageView) head.findViewById(R.id.iv_bg);
        ivAvtar = (CircleView) head.findViewById(R.id.iv_avtar);
        tvSlogan = (TextView) head.findViewById(R.id.tv_slogan);
        tvNickname = (TextView) head.findViewById(R.id.tv_nickname);
        flShare = (FrameLayout) head.findViewById(R.id.animal_plan_share_container);
        ivEditInfo = (ImageView) head.findViewById(R.id.iv_edit);
        flShare.setOnClickListener(new ShareClickListener(this));


        // The adapter flag is true only when a viewed user exists and their id matches the
        // logged-in id.
        adapter = new PcImgAdapter(userInfo != null && isSameCustomer(Init.getInstance().getUserId(), userInfo.getUserId()), this);
        tool = new PullToRefreshTool<PcImgAdapter>(this, adapter);
        // initValue must run after the adapter, the tool and the header views exist, because it
        // sets the pull listener, fills the header and requests the first page.
        initValue();
        adapter.addHeaderView(head);
        // Lets the headers stay visible while the empty view is shown.
        adapter.setHeaderAndEmpty(true);

        // The empty placeholder is set only when no upload came with the intent.
        if (entity == null) {
            adapter.setEmptyView(View.inflate(this, R.layout.img_empty_view, null));
        }

        // The same ownership check as for the adapter flag decides whether the edit icon and the
        // upload header appear.
        if (userInfo != null && isSameCustomer(Init.getInstance().getUserId(), userInfo.getUserId())) {
            ivEditInfo.setVisibility(View.VISIBLE);
            adapter.addHeaderView(upload);
        }

        tool.addOnItemTouchListener(new PicItemClickListener(this));

        // Each receiver gets its own filter for a single action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPLOAD_RESULT);
        registerReceiver(uploadImgReceiver, intentFilter);

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(UPLOAD_PROGRESS);
        registerReceiver(progressReceiver, intentFilter1);
    }

    /**
     * Fills the header from the viewed user and requests page one. When userInfo is null it does
     * nothing, so no pull listener is set either.
     */
    private void initValue() {
        if (userInfo != null) {
            // The edit click listener is attached only when the viewed id equals the logged-in id.
            if (userInfo.getUserId() != null && userInfo.getUserId().equals(Init.getInstance().getUserId())) {
                ivEditInfo.setOnClickListener(new EditInfoClickListener(this));
            }

            tool.setPullUpRefreshListener(new PullRefreshListener(this));
            // On the viewer's own page the header comes from the stored user; on another user's
            // page it comes from userInfo's icon and nickname. If the stored user is missing, the
            // own header stays blank.
            if (isSameCustomer(Init.getInstance().getUserId(), userInfo.getUserId())) {
                if (user != null) {
                    ImageLoaderUtils.showHead(user.avatarfid, ivAvtar);
                    tvNickname.setText(Utils.getDefNickname(user.nickname));
                    ImageLoaderUtils.setPersonBg(iv_bg, PersonPageActivity.this, user.avatarfid);
                }
            } else {
                ImageLoaderUtils.showHead(userInfo.getIcon(), ivAvtar);
                tvNickname.setText(Utils.getDefNickname(userInfo.getNickname()));
                ImageLoaderUtils.setPersonBg(iv_bg, PersonPageActivity.this, userInfo.getIcon());
            }

            // INVISIBLE hides the slogan but keeps its space in the header.
            if (TextUtils.isEmpty(userInfo.getSlogan())) {
                tvSlogan.setVisibility(View.INVISIBLE);
            } else {
                tvSlogan.setVisibility(View.VISIBLE);
                tvSlogan.setText(userInfo.getSlogan());
            }

            // isPullUp 1 is the value PullRefreshListener sends for a pull-down, so this first
            // load behaves like a pull-down.
            getPicList(PullToRefreshTool.DEFAULT_PAGE_SIZE, 1, userInfo.getUserId());
        }
    }

    @Override
    protected void initContent() {

    }

    /**
     * Wraps each Resource in a section entity and hands the batch to the adapter with the tool's
     * refresh type, the same path PicListCallback takes.
     */
    @Override
    public void refreshUi(List<Resource> datas) {
        List<PcImgSectionEntity> myDatas = new ArrayList<>();
        for (Resource resource : datas) {
            myDatas.add(new PcImgSectionEntity(resource));
        }
        adapter.updateDatSet(myDatas, tool.getRefreshType());
    }

    @Override
    public void refreshComplete() {
        tool.refreshComplete();
    }

    /**
     * On close, entries already uploaded are dropped from the stored queue, so only pending ones
     * are saved back.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(uploadImgReceiver);
        unregisterReceiver(progressReceiver);
        List<UploadEntity> uploadList = SharePrefer.getUploadList();
        Iterator<UploadEntity> iterator = uploadList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isUpload()) {
                iterator.remove();
            }
        }
        SharePrefer.saveUploadList(uploadList);
    }

    /**
     * Null-safe id comparison. For example, (null, "5") and ("5", null) both give false, and ("5",
     * "5") gives true.
     */
    private boolean isSameCustomer(String currentId, String targetId) {
        return currentId != null && targetId != null && currentId.equals(targetId);
    }

    /**
     * Both overloads store the user under the user key that initView reads; the second overload
     * also stores the upload under the upload key.
     */
    public static void jumpPersonPage(Context context, com.bramerix.entity.UserInfo userInfo) {
        Intent intent = new Intent(context, PersonPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", userInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void jumpPersonPage(Context context, com.bramerix.entity.UserInfo userInfo, UploadEntity uploadEntity) {
        Intent intent = new Intent(context, PersonPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", userInfo);
        bundle.putSerializable("upload", uploadEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Makes no request when userId is null. The endpoint depends on whether the activity's
     * userInfo, not the userId argument, matches the logged-in user. isPullUp is 1 for the first
     * page or a pull-down and 2 for a pull-up, as PullRefreshListener sends them.
     */
    final void getPicList(int pageSize, final int isPullUp, String userId) {
        if (userId == null) {
            return;
        }
        String url = NetApi.MYPICLIST;
        if (!isSameCustomer(Init.getInstance().getUserId(), userInfo.getUserId())) {
            url = NetApi.PERSONAL_PRODUCTION;
        }
        NetUtils.ListHttpGet(url, pageSize, isPullUp, "&userId=" + userId, MyPictureListEntity.class, new PicListCallback(this));
    }

    /**
     * Posts userId and resourceId along with the common parameters. The position is only carried
     * into DeletePicCallback so that row can be removed on success.
     */
    final void deleteMyPic(String userId, final String resourceId, final int position) {
        Map map = NetApi.GetParams();
        map.put("userId", userId);
        map.put("resourceId", resourceId);
        NetUtils.HttpPost(map, NetApi.DEL_MYPIC, new DeletePicCallback(this, position));
    }

    /**
     * Static, so it needs no activity instance. It fetches the profile for userId and, through
     * UserInfoCallback, opens this page with it. An empty userId sends nothing. The start time is
     * passed along for the callback's timing log.
     */
    public static void getUserInfo(final int type, Context context, String userId, final UploadEntity uploadEntity) {
        final long currentTime = System.currentTimeMillis();
        Map hashMap = NetApi.GetParams();
        if (!TextUtils.isEmpty(userId)) {
            hashMap.put("userId", userId);
            NetUtils.HttpGet(NetApi.PERSONAL + NetApi.getBasic(hashMap), new UserInfoCallback(currentTime, uploadEntity, context));
        }
    }

    /**
     * Refetches the profile for userId; on success UpdateUserInfoCallback replaces userInfo and
     * redraws the header. An empty id sends nothing.
     */
    public void getUpdateUserInfo(String userId) {
        Map hashMap = NetApi.GetParams();
        if (!TextUtils.isEmpty(userId)) {
            hashMap.put("userId", userId);
            NetUtils.HttpGet(NetApi.PERSONAL + NetApi.getBasic(hashMap), new UpdateUserInfoCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 0 with resultCode 1 reloads the stored profile into the header and
        // broadcasts the USER_ICON action; any other result is ignored.
        if (requestCode == 0 && resultCode == 1) {
            //获取用户信息
            SharedPreferences sp = Init.getContext().getSharedPreferences("EYE3D_SP", Context.MODE_PRIVATE);
            String userStr = sp.getString("com.peldavex.mobile.cibn.userinfo", "");
            if (!TextUtils.isEmpty(userStr)){
                user = GsonUtil.fromJson(userStr, UserInfo.class);
                if (user != null) {
                    ImageLoaderUtils.showHead(user.avatarfid, ivAvtar);
                    ImageLoaderUtils.setPersonBg(iv_bg, PersonPageActivity.this, user.avatarfid);
                    tvNickname.setText(Utils.getDefNickname(user.nickname));

                    Intent intent = new Intent();
                    intent.setAction("com.bramerix.picture4android.intentservice.USER_ICON");
                    sendBroadcast(intent);
                }
            }
        }
    }

}
