/*
 * Displays one Resource received in the launching Intent: its image, title, share/like/comment
 * counts, an optional buy link and a paged comment list inside a pull-to-refresh scroll view.
 * initContent loads the resource through getData first, because nearly every later handler reads
 * the resource field. Comment pages are fetched by getCommentList and merged into commentList.
 * Posting a comment (initOkhttp) clears the list and reloads page 0. Sharing begins with a request
 * to SharePresenter and continues through the IShareFunctionView callbacks: showShareFunction
 * builds the share parameters, startShare reports the start, and shareCallback reports the result
 * and updates the share count on the server.
 */
package com.bramerix.picture4android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bramerix.adapter.CommentListAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.BaseActivity;
import com.bramerix.base.Init;
import com.bramerix.entity.Comment;
import com.bramerix.entity.CommentList;
import com.bramerix.entity.Resource;
import com.bramerix.statistics.DataUploadUtils;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HandleClick;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.LogUtil;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.StarUtils;
import com.bramerix.utils.Utils;
import com.bramerix.widget.SiftListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.peldavex.mobile.cibn.share.beans.share.ShareReportRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.presenter.SharePresenter;
import com.peldavex.mobile.cibn.share.view.IBaseView;
import com.peldavex.mobile.cibn.share.view.IShareFunctionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the back, pay, share, like, comment and send views, and as the
 * share view attached to SharePresenter in onCreate.
 */
public class ShopImgPay extends BaseActivity implements View.OnClickListener,IShareFunctionView{
    private  static final String  TAG ="ShopImgPay";
    public ShopImgPay() {
    }

    /**
     * Points to this activity so that the anonymous listeners below can use it for toasts.
     */
    Context context = this;
    SiftListView mListview;
    RelativeLayout mRl_imagedetial;
    private ImageView mCommodity_back;
    private LinearLayout mTitle;
    private TextView mShop_master_production_title;
    Button mBtn_comment;
    PullToRefreshScrollView mPull_scroll;
    private TextView mShop_master_production_content;
    private ImageView mShop_master_production_img;
    TextView mShop_pro_share_num, mShop_pro_comm_num, mShop_pro_praise_num;
    RelativeLayout mRl_comment;
    private ImageView mIv_send;
    EditText mEt_comment;
    /**
     * Zero-based index of the last comment page requested by pull-up; pull-down resets it to 0.
     */
    int page = 0;
    int size = 10;
    Resource resource;
    private TextView mTv_pay;
    /**
     * Seeded from the resource's comment total in getData; pull-up uses it to decide whether
     * another page of 10 exists.
     */
    int count;//评论次数
    /**
     * Holds the comments the adapter shows; getCommentList replaces it with the merged result of
     * each page load.
     */
    List<Comment> commentList = new ArrayList<>();
    CommentListAdapter adapter;
    InputMethodManager imm;

    /**
     * Is true while a posted comment is in flight, so a second tap on send does nothing. The error
     * callback and a new tap on the comment button reset it to false.
     */
    boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and attached here, and onDestroy and onActivityResult use it
        // later, so it must exist before any share action.
        sharePresenter = new SharePresenter();
        if(sharePresenter != null && (this instanceof IBaseView)){
            sharePresenter.attachView(this);
        }
    }

    @Override
    protected int getWindowLayout() {
        return R.layout.master_commodity;
    }
    private ImageView iv_diy;
    @Override
    protected void initView() {
        // Kept in a field because several touch and click handlers hide or show the keyboard for
        // mEt_comment.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mRl_imagedetial = (RelativeLayout) findViewById(R.id.rl_imagedetial);
        mCommodity_back = (ImageView) findViewById(R.id.commodity_back);
        mShop_master_production_title = (TextView) findViewById(R.id.shop_master_production_title);
        mBtn_comment = (Button) findViewById(R.id.btn_comment);
        mPull_scroll = (PullToRefreshScrollView) findViewById(R.id.pull_scroll);
        mShop_master_production_content = (TextView) findViewById(R.id.shop_master_production_content);
        mShop_master_production_img = (ImageView) findViewById(R.id.shop_master_production_img);
        mShop_pro_share_num = (TextView) findViewById(R.id.shop_pro_share_num);
        mShop_pro_comm_num = (TextView) findViewById(R.id.shop_pro_comm_num);
        mShop_pro_praise_num = (TextView) findViewById(R.id.shop_pro_praise_num);
        mListview = (SiftListView) findViewById(R.id.listview);
        mRl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        mIv_send = (ImageView) findViewById(R.id.iv_send);
        mEt_comment = (EditText) findViewById(R.id.et_comment);
        mTv_pay = (TextView) findViewById(R.id.tv_pay);
        iv_diy = (ImageView) findViewById(R.id.iv_diy);
        // The adapter gets the current time and the comment list when it is built; later changes
        // reach it through notifyDataSetChanged.
        adapter = new CommentListAdapter(this,commentList,System.currentTimeMillis());

//解决scroview中嵌套listview
        mListview.setAdapter(adapter);
        // The list is made non-focusable and disabled so that the enclosing pull-to-refresh
        // ScrollView keeps the scroll gestures.
        mListview.setFocusable(false);
        mListview.setEnabled(false);
        mListview.setPressed(false);
        // On touch it takes focus away from the comment box and hides the keyboard. Returning
        // false lets the touch go on to normal handling.
        mListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mListview.setFocusable(true);
                mListview.setFocusableInTouchMode(true);
                mListview.requestFocus();
                imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0);
                return false;
            }
        });
        //Mode.BOTH is supported both
        mPull_scroll.setMode(PullToRefreshBase.Mode.BOTH);
        mPull_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Pull-down always asks for page 0 with type 1, the same call initContent makes
                // for the first load. Resetting page afterwards is safe because the request uses a
                // literal 0.
                getCommentList(resource.getResourceId(), 0, 10, 1);
                page = 0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Advances only while a further full page fits within count. Example with count
                // 25: page 0 gives 10 <= 25, so page becomes 1; page 1 gives 20 <= 25, so page
                // becomes 2; page 2 gives 30 > 25, so the toast shows and page 2 is requested
                // again with type 2.
                if ((page + 1) * 10 <= count) {
                    page++;
                } else {
                    Toast.makeText(context, "没有更多内容", Toast.LENGTH_SHORT).show();
                }
                getCommentList(resource.getResourceId(), page, 10, 2); // 加载下一页评论

            }
        });
        mShop_master_production_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a statistics event for the resource before opening the picture player.
                DataUploadUtils.getDataUpload().addResource(resource.getResourceId(), com.bramerix.statistics.entity.Resource.Enum.USE_3D_TOTAL);//打点
                HandleClick.handlePicPlayerClick(ShopImgPay.this, resource);
            }
        });
        // Any touch on the scroll area closes the comment input: the keyboard is hidden, the
        // comment button returns and the input bar is hidden. Returning false keeps scrolling
        // working.
        mPull_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mPull_scroll.setFocusable(true);
                mPull_scroll.setFocusableInTouchMode(true);
                mPull_scroll.requestFocus();
                imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0);
                mBtn_comment.setVisibility(View.VISIBLE);
                mRl_comment.setVisibility(View.GONE);
                return false;
            }
        });

        mRl_imagedetial = (RelativeLayout) findViewById(R.id.rl_imagedetial);
        // Does the same input-closing work as the scroll-view listener, for touches on the image
        // detail area.
        mRl_imagedetial.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mRl_imagedetial.setFocusable(true);
                mRl_imagedetial.setFocusableInTouchMode(true);
                mRl_imagedetial.requestFocus();
                imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0);
                mBtn_comment.setVisibility(View.VISIBLE);
                mRl_comment.setVisibility(View.GONE);
                return false;
            }
        });
        //支付点击事件
        mTv_pay.setOnClickListener(this);
        //响应点击事件
        mCommodity_back.setOnClickListener(this);
        mBtn_comment.setOnClickListener(this);
        mIv_send.setOnClickListener(this);
        mShop_pro_share_num.setOnClickListener(this);
        mShop_pro_comm_num.setOnClickListener(this);
        mShop_pro_praise_num.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        // Must run first: it fills resource and count, which the code below and getCommentList
        // read.
        getData();
        // The DIY icon is shown only when the switch is "1", the resource has type 3 with an
        // img3d, type3d is 1 and the resource belongs to the logged-in user. When the switch is
        // empty, the icon keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(Init.getInstance().getDiySwitch())) {
            if (Init.getInstance().getDiySwitch().equals("1")) {
                if (resource.getType() == 3 && resource.getImg3d() != null) {
                    if (resource.getType3d() == 1 && resource.getUserId().equals(Init.getInstance().getUserId())) {
                        iv_diy.setVisibility(View.VISIBLE);
                        iv_diy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(ShopImgPay.this, "个性定制", Toast.LENGTH_SHORT).show();
                                ActJumpUtils.DIY(ShopImgPay.this, resource.getImg3d());
                            }
                        });
                    } else
                        iv_diy.setVisibility(View.GONE);
                } else
                    iv_diy.setVisibility(View.GONE);
            } else
                iv_diy.setVisibility(View.GONE);
        }
        // The listener set here is the one in effect when iv_diy is clicked: it opens the print
        // screen with img3d, and only when img3d is not empty.
        iv_diy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if(!TextUtils.isEmpty(resource.getImg3d())){
                    ActJumpUtils.print(ShopImgPay.this, resource.getImg3d());
                }

            }
        });

        // Loads the first page of 10 comments with type 1, the same request as a pull-down
        // refresh.
        getCommentList(resource.getResourceId(), 0, 10, 1);
    }

    /**
     * Fills the header views from resource. getData calls it, so resource must already be set.
     */
    private void initShow() {
        //优先显示img2d，没有时显示img3d
        ImageLoaderUtils.showImg(resource.getImg2d() == null ? resource.getImg3d() : resource.getImg2d(), null, mShop_master_production_img, 1);
        mShop_master_production_title.setText((resource.getTitle()));
        mShop_master_production_content.setText((resource.getTitle()));
        // Each count is passed through StarUtils with the resource id, so the text shown comes
        // from that helper and not straight from the raw total.
        mShop_pro_share_num.setText(StarUtils.getShareNum(resource.getResourceId(), resource.getShareTotal()));
        mShop_pro_praise_num.setText(StarUtils.getStarNum(resource.getResourceId(), resource.getStarTotal()));
        mShop_pro_comm_num.setText(StarUtils.getCommentNum(resource.getResourceId(), resource.getCommentTotal()));
        // The pay button appears only when the resource has a non-empty buy link.
        if (!TextUtils.isEmpty(resource.getBuyLink())) {
            mTv_pay.setVisibility(View.VISIBLE);
        } else mTv_pay.setVisibility(View.GONE);
    }

    //获取评论列表
    final void getCommentList(int objectId, final int page, int size, final int type) {
        // The log line shows the base URL and objectId without the page and size parameters.
        Log.i(TAG, NetApi.COMMENT_LIST + "&objectId=" + objectId);
        // page and size are added by NetUtils.PageAndSize, and objectId is then appended as a
        // query parameter. type is passed on to NetUtils.addList: 1 for the first page and for
        // refreshes, 2 for a pull-up load.
        NetUtils.HttpGet(NetUtils.PageAndSize(NetApi.COMMENT_LIST, page, size) + "&objectId=" + objectId, new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(ShopImgPay.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                // Ends the refresh spinner on failure too, so the pull-to-refresh view does not
                // stay in its loading state.
                mPull_scroll.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, "评论：" + response.toString());
                CommentList commentList_new = new Gson().fromJson(response, CommentList.class);
                // The comment count shown here is the count field set in getData; the response
                // does not change it.
                mShop_pro_comm_num.setText(StarUtils.getCommentNum(resource.getResourceId(), count));
                commentList = NetUtils.addList(commentList, commentList_new.getData(), type);
                adapter.notifyDataSetChanged();
                mPull_scroll.onRefreshComplete();
            }
        });
    }

    private void share(final int resourceId, int type) {
        // A missing user id is sent as "-1", so a share can be recorded without a login.
        String userId = Init.getInstance().getUserId();
        if (userId == null) {
            userId = "-1";
        }
        Map<String, String> object = new HashMap<>();
        object.putAll(NetUtils.getPostMap(this));
        object.put("userId", userId);
        object.put("resourceId", resourceId + "");
        object.put("type", type + "");
        // Posts the share to the server. Any non-null response raises the shown share count
        // through StarUtils.addShareNum.
        NetUtils.HttpPost(object, NetApi.share, new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(ShopImgPay.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {

                if (response != null) {
                    mShop_pro_share_num.setText(StarUtils.addShareNum(resource.getResourceId(), resource.getShareTotal()));
                }
            }
        });
    }

    private SharePresenter sharePresenter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_back:
                finish();
                break;
            case R.id.tv_pay:   //进入"立即购买页面"
                String buyLink = resource.getBuyLink();
                Uri uri;
                if (buyLink.indexOf("http") != -1) {
                    uri = Uri.parse(buyLink);
                    if (null != uri) {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else
                        Toast.makeText(this, "无连接", Toast.LENGTH_SHORT).show();
                } else {
                    uri = Uri.parse("http://" + buyLink);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                break;
            case R.id.shop_pro_share_num:   //分享
                // Only starts the share flow; the dialog and the posting happen in
                // showShareFunction and the later callbacks.
                sharePresenter.requestShareType(new ShareTypeRequest(1,1015L));
                break;
            case R.id.shop_pro_praise_num:  //点赞
                // The like request is sent only when StarUtils does not report this resource as
                // already liked at the current time.
                if (!StarUtils.isStar(resource.getResourceId(), System.currentTimeMillis())) {
                    getStarNum(resource.getResourceId(), 1);
                } else
                    Toast.makeText(context, "您已经赞过这张图片", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_comment:  //评论按钮
                // Both comment actions send a user who is not logged in to the login screen
                // instead.
                if (!Utils.isLogin()) {
                    //未登录跳转至登陆页面
                    ActJumpUtils.login(this);
                } else {
                    // Swaps the comment button for the input bar, focuses the text box and toggles
                    // the keyboard so the user can type at once.
                    mRl_comment.setVisibility(View.VISIBLE);
                    mBtn_comment.setVisibility(View.GONE);
                    mEt_comment.setFocusable(true);
                    mEt_comment.setFocusableInTouchMode(true);
                    mEt_comment.requestFocus();
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    isClick = false;
                }
                break;
            case R.id.iv_send:   //发送评论按钮
                if (!Utils.isLogin()) {
                    //未登录跳转至登陆页面
                    ActJumpUtils.login(this);
                } else {
                    // An empty comment or a send already in flight ends the click without a
                    // request.
                    if (TextUtils.isEmpty(mEt_comment.getText().toString()) || isClick)
                        break;
                    // The limit is checked against String.length(), which counts UTF-16 units, so
                    // a comment longer than 140 of them is refused with a toast.
                    if (mEt_comment.getText().toString().length() > 140) {
                        Toast.makeText(this, "评论字数不能超过140个", Toast.LENGTH_SHORT).show();
                    } else {
                        initOkhttp(resource.getResourceId(), mEt_comment.getText().toString());
                        // Set right after the post is started, which blocks repeat sends until the
                        // error callback or the comment button clears it.
                        isClick = true;
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter free what it holds when the activity is destroyed.
        sharePresenter.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the presenter so it can complete a share started from
        // here.
        sharePresenter.onActivityResult(requestCode,resultCode,data);
    }
    //发布评论
    private void initOkhttp(final int objectId, String mComment) {
        String userId = Init.getInstance().getUserId();
        Map<String, String> object = new HashMap<>();
        object.putAll(NetUtils.getPostMap(this));
        object.put("userId", userId);
        object.put("objectId", objectId + "");
        object.put("comment", mComment);
        NetUtils.HttpPost(object, NetApi.CREATE_COMMENT, new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(ShopImgPay.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                isClick = false;
            }

            @Override
            public void onResponse(String response) {
                // On success the input bar is closed and emptied, the list is cleared, and page 0
                // is fetched again with type 1 so the new comment appears. isClick stays true
                // until the comment button is tapped again.
                LogUtil.i(TAG, "评论：" + response.toString());
                imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0);
                mBtn_comment.setVisibility(View.VISIBLE);
                mRl_comment.setVisibility(View.GONE);
                mEt_comment.setText("");
                if (commentList != null) {
                    commentList.clear();
                }
                getCommentList(objectId, 0, 10, 1);
            }
        });
    }

    /**
     * Sends a like with the given type; the praise click passes 1. As in share, a null user id is
     * sent as "-1".
     */
    private void getStarNum(final int resourceId, int type) {
        String userId = Init.getInstance().getUserId();
        if (userId == null) {
            userId = "-1";
        }
        Map<String, String> object = new HashMap<>();
        object.putAll(NetUtils.getPostMap(this));
        object.put("userId", userId);
        object.put("objectId", resourceId + "");
        object.put("type", type + "");
        NetUtils.HttpPost(object, NetApi.STAR, new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(ShopImgPay.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, "点赞：" + response.toString());
                // A non-null response is taken as success: a toast shows and the like count is
                // raised through StarUtils with the current time.
                if (response != null) {
                    Toast.makeText(context, "赞 + 1 ！", Toast.LENGTH_SHORT).show();
                    mShop_pro_praise_num.setText(StarUtils.addStarNum(resource.getResourceId(), resource.getStarTotal(), System.currentTimeMillis()));
                }
            }
        });
    }

    public void getData() {

        Intent intent = getIntent();
        // Reads the resource from the "resource" extra. The lines below dereference it, so the
        // launching Intent must carry it.
        resource = (Resource) intent.getSerializableExtra("resource");
        shareNum = resource.getShareTotal();
        // The comment total is cast to int for the paging check in pull-up.
        count = (int) resource.getCommentTotal();
        initShow();
    }
    private int shareNum;
    @Override
    public void showShareFunction(ShareTypeResponse shareTypeResponse) {
        // The list of share platforms comes from a fixed JSON parsed here. Title, text, link and
        // image are then taken from the resource.
        ShareTypeResponse sharetemp = GsonUtil.fromJson("{\"thirdList\":[{\"id\":5,\"name\":\"QZONE\"},{\"id\":4,\"name\":\"QQ\"},{\"id\":3,\"name\":\"SINA\"},{\"id\":2,\"name\":\"WEIXIN\"},{\"id\":1,\"name\":\"WEIXIN_CIRCLE\"}],\"url\":\"http://app.api.example/app/getShareUrl/0/1015\",\"icon\":\"http://app.api.example/statics/images/icon96.png\",\"title\":\"3D东东\",\"cotent\":\"我的天呐！3D原来是可以裸着看的，太神奇了~~\"}",ShareTypeResponse.class);
        if(null != sharetemp && null != resource){
            // Uses whichever image URL ImageLoaderUtils.if2dOr3d picks from img2d and img3d,
            // passed through Utils.getImgUrl.
            String imgString = Utils.getImgUrl(ImageLoaderUtils.if2dOr3d(resource.getImg2d(), resource.getImg3d()));
            String urlString = resource.getShareLink();
            String titleString = "3D东东";
            String contentString = "来自3D东东的精彩图片：" + resource.getTitle();
            UMShareParams imgSharePrams = new UMShareParams(titleString,contentString,urlString,imgString,sharetemp.getThirdList());
            sharePresenter.share(imgSharePrams);
        }
    }

    @Override
    public void shareCallback(SHARE_MEDIA platformName, int error, String message) {
        // error 0 means success. The result is reported to the presenter, and the share is then
        // posted to the server so the shown count goes up.
        if(error == 0){
            sharePresenter.reportResult(new ShareReportRequest(resource.getResourceId(), 2L, UMShareParams.getType(platformName), 1L, 1));
            // The platform type from UMShareParams is converted by Utils.shareNum into the type
            // value that share() sends.
            share(resource.getResourceId(), Utils.shareNum(UMShareParams.getType(platformName)));
        }
    }

    @Override
    public void startShare(SnsPlatform platform, SHARE_MEDIA share_media) {

        // The WEIXIN and WEIXIN_CIRCLE targets need that client installed, and the QQ and QZONE
        // targets need the QQ client. If it is missing, a toast shows and the method returns
        // without reporting a start.
        if(share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if(!Utils.isWeixinAvilible(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "请安装微信客户端", Toast.LENGTH_SHORT).show();
                return ;
            }
        }else if(share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE){
            if( ! Utils.isQQClientAvailable(getApplicationContext())){
                Toast.makeText(getApplicationContext(), "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                return ;
            }
        }
        // Reports the share start with a final argument of 0, while shareCallback reports the
        // result with 1.
        sharePresenter.reportStart(new ShareReportRequest(resource.getResourceId(), 2L, UMShareParams.getType(share_media), 1L, 0));

    }
}
