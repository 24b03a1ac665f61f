/*
 * Shows the detail page for one picture post, built from either a Dynamic or a Resource passed in
 * the launching Intent, with its author, image, labels, counts and a paged comment list. onCreate
 * finds the views, copies the extra's fields into this activity's own fields, decides whether the
 * DIY button is shown, fills the header views and loads the first ten comments. Posting a comment,
 * liking and counting shares go through NetUtils HTTP calls whose callbacks update the labels and
 * the list. The pull-to-refresh scroll view either reloads page zero or requests the next page.
 * Sharing runs through a SharePresenter that is attached in onCreate and released in onDestroy.
 */
package com.bramerix.picture4android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bramerix.base.Init;
import com.bramerix.entity.Comment;
import com.bramerix.entity.CommentList;
import com.bramerix.entity.Dynamic;
import com.bramerix.entity.Resource;
import com.bramerix.statistics.DataUploadUtils;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.LogUtil;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.StarUtils;
import com.bramerix.utils.Utils;
import com.bramerix.widget.CircleView;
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
 * Acts as its own click listener for the head, send, share, star, comment and back views, and as
 * the IShareFunctionView that the SharePresenter is attached to.
 */
public class PlazaMoreActivity extends Activity implements View.OnClickListener,IShareFunctionView {
    private static final String TAG = "PlazaMoreActivity";
    Context context = this;
    /** 分享*/
    int shareNum ;
    /**
     * Star count read from the extra; getStarNum hands it to StarUtils.addStarNum and never
     * changes the field itself.
     */
    int starTotal;
    private CircleView mHead;
    private Dynamic dynamic;
    private Resource resource;
    private ImageView mLine;
    private TextView plaza_more_name;
    private ImageView mMore_img_pro;
    private LinearLayout mLl_share;
    private ImageView mPlaza_itm_msg;
    private TextView mPlaza_itm_share_num;
    private ImageView mPlaza_itm_share;
    private TextView mMore_tv_label;
    private TextView mMore_label;
   private TextView mMore_date;
    private LinearLayout mLl_star;
    private ImageView mPlaza_itm_praise;
   TextView mPlaza_itm_praise_num;
    private RelativeLayout mMore_rl;
    private ImageView mPlaza_more_back;
    private TextView mPlaza_more_title;
    CommentListAdapter adapter;
    SiftListView mMore_deatlis_listview;
    int resourceId;
    private String  userId;
    private String name;
    String title;
    private String userImg;
    String img2d;
    String img3d;
    private String keywords;
    private String buyLink;
    private String shareLink;
    private int commentTotal;
    private long createdAt;
    PullToRefreshScrollView pull_scroll;
    TextView mPlaza_itm_msg_num;
    RelativeLayout mRl_comment;
    EditText mEt_comment;
    Button mBtn_comment;
    private ImageView mIv_send,mIv_comment;
    private String userName;
    /**
     * Set to 3 when the page is opened with a Dynamic, otherwise taken from the Resource; the DIY
     * button can only be shown when it is 3.
     */
    private int type;
    InputMethodManager imm;
    RelativeLayout mRl_imagedetial;
    /**
     * Backing list for CommentListAdapter; getCommentList replaces it with the result of
     * NetUtils.addList, and initOkhttp clears it before reloading.
     */
    List<Comment> commentList = new ArrayList<>();
    /**
     * Total comment count from the latest list response, not the size of one page; the pull-up
     * handler compares it with (page + 1) * 10 to decide whether another page exists.
     */
    int count;
    /**
     * Zero-based index of the last comment page requested by pull-up; pull-down sets it back to 0.
     */
    int page = 0;
    private ImageView iv_diy;
    private int type3d;
    /** 分享*/
    private int shareTotal;
    private SharePresenter sharePresenter;
    /**
     * Blocks a second send while a comment post is pending; it is set when a post starts and
     * cleared on that post's error or when the comment bar is opened again.
     */
    private boolean isClick = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plazamore);
        // initView has to run first, because the iv_diy setup and initSet below use the views it
        // finds.
        initView();
        Intent intent = getIntent();
        dynamic = (Dynamic) intent.getSerializableExtra("dynamic");
        resource = (Resource) intent.getSerializableExtra("resource");
        // Dynamic takes priority; when it is absent the Resource extra must be present, since its
        // getters are called without a null check.
        if (dynamic == null) {
            resourceId = resource.getResourceId();
            userId = resource.getUserId();
            name = resource.getUserName();
            title = resource.getTitle();
            userImg = resource.getUserImg();
            img2d = resource.getImg2d();
            img3d = resource.getImg3d();
            // Resource keywords are joined with commas, and a null value becomes an empty string;
            // initSet needs keywords to be non-null.
            keywords = resource.getKeywords() == null ? "" : TextUtils.join(",", resource.getKeywords());
            buyLink = resource.getBuyLink();
            shareLink = resource.getShareLink();
            starTotal = resource.getStarTotal();
            commentTotal = resource.getCommentTotal();
            shareTotal = resource.getShareTotal();//这里两步求分享数
            // shareNum starts equal to shareTotal and is the counter raised after each reported
            // share, while shareTotal keeps the value read from the extra.
            shareNum = shareTotal;
            createdAt = resource.getCreatedAt();
            type = resource.getType();
            type3d = resource.getType3d();
            userName = resource.getUserName();
        } else {
            resourceId = dynamic.getDynamicId();
            userId = dynamic.getUserId();
            name = dynamic.getUserName();
            title = dynamic.getTitle();
            userImg = dynamic.getUserImg();
            img2d = dynamic.getImg2d();
            img3d = dynamic.getImg3d();
            // Dynamic keywords are used as they are, so initSet's replaceAll needs this value to
            // be non-null.
            keywords = dynamic.getKeywords();
            buyLink = dynamic.getBuyLink();
            shareLink = dynamic.getShareLink();
            starTotal = dynamic.getStarTotal();
            commentTotal = dynamic.getCommentTotal();
            shareTotal = dynamic.getShareTotal();
            shareNum = shareTotal;
            createdAt = dynamic.getCreatedAt();
            type = 3;
            type3d = dynamic.getType3d();
            userName = dynamic.getUserName();
        }
        // Default action opens the print flow for the 3D image, and only when img3d is non-empty;
        // the block below may replace this listener.
        iv_diy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(img3d)) {
                    ActJumpUtils.print(PlazaMoreActivity.this, img3d);
                }

            }
        });
        // With no DIY switch value the button keeps its layout visibility and the print listener
        // above. Otherwise it is shown with a DIY listener only when the switch is "1", type is 3,
        // img3d is non-null, type3d is 1 and the author is the logged-in user; every other
        // combination hides it.
        if (!TextUtils.isEmpty(Init.getInstance().getDiySwitch())) {
            if (Init.getInstance().getDiySwitch().equals("1") && type == 3) {
                if (img3d != null && type3d == 1) {
                    // userId must be non-null here, because equals is called on it.
                    if (userId.equals(Init.getInstance().getUserId())) {
                        iv_diy.setVisibility(View.VISIBLE);
                        iv_diy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Toast.makeText(PlazaMoreActivity.this, "个性定制", Toast.LENGTH_SHORT).show();
                                ActJumpUtils.DIY(PlazaMoreActivity.this, img3d);
                            }
                        });
                    } else {
                        iv_diy.setVisibility(View.GONE);
                    }
                } else {
                    iv_diy.setVisibility(View.GONE);
                }

            } else {
                iv_diy.setVisibility(View.GONE);

            }
        }
        // initSet runs only after all the fields above are filled. The first comment page (page 0,
        // ten items) is then loaded with refresh type 1.
        initSet();
        getCommentList(resourceId,0,10,1);
        sharePresenter = new SharePresenter();//分享模块
        if(sharePresenter != null && this instanceof IBaseView) {
            sharePresenter.attachView(this);
        }
    }

    /**
     * Fills the header views from the copied fields. The share and star labels go through
     * StarUtils keyed by resourceId, and keyword commas are shown as the Chinese list mark, so
     * "cat,dog" becomes "标签：cat、dog".
     */
    private void initSet() {
        plaza_more_name.setText(name);
        ImageLoaderUtils.showHead(userImg,mHead);
        ImageLoaderUtils.showImg(img2d,img3d,mMore_img_pro,1);//显示图片
        mPlaza_itm_share_num.setText(StarUtils.getShareNum(resourceId,shareTotal)); //分享数字
        mPlaza_itm_praise_num.setText(StarUtils.getStarNum(resourceId,starTotal));
        String labels = keywords.replaceAll(",", "、");
        mMore_label.setText("标签：" + labels);
        mMore_date.setText(Utils.showTimeRules(createdAt));

    }

    private void initView() {
        imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//软键盘收回
        plaza_more_name = (TextView) findViewById(R.id.plaza_more_name);
        mHead = (CircleView) findViewById(R.id.plaza_more_head);
        mRl_imagedetial = (RelativeLayout) findViewById(R.id.rl_imagedetial);
        mMore_rl = (RelativeLayout) findViewById(R.id.more_rl);
        mPlaza_more_back = (ImageView) findViewById(R.id.plaza_more_back);
        mPlaza_more_title = (TextView) findViewById(R.id.plaza_more_title);
        mBtn_comment = (Button) findViewById(R.id.btn_comment);
        pull_scroll = (PullToRefreshScrollView) findViewById(R.id.pull_scroll);
        mMore_date = (TextView) findViewById(R.id.more_date);
        mLl_share = (LinearLayout) findViewById(R.id.ll_share);
        mPlaza_itm_share = (ImageView) findViewById(R.id.plaza_itm_share);
        mPlaza_itm_share_num = (TextView) findViewById(R.id.plaza_itm_share_num);
        mPlaza_itm_msg = (ImageView) findViewById(R.id.plaza_itm_msg);
        mPlaza_itm_msg_num = (TextView)findViewById(R.id.plaza_itm_msg_num);
        mLl_star = (LinearLayout) findViewById(R.id.ll_star);
        mPlaza_itm_praise = (ImageView) findViewById(R.id.plaza_itm_praise);
        mPlaza_itm_praise_num = (TextView) findViewById(R.id.plaza_itm_praise_num);
        mMore_img_pro = (ImageView) findViewById(R.id.more_img_pro);
        mMore_tv_label = (TextView) findViewById(R.id.more_tv_label);
        mMore_label = (TextView) findViewById(R.id.more_label);
        mMore_deatlis_listview = (SiftListView) findViewById(R.id.more_deatlis_listview);
        mRl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        mIv_comment = (ImageView) findViewById(R.id.iv_comment);
        mIv_send = (ImageView) findViewById(R.id.iv_send);
        mEt_comment = (EditText) findViewById(R.id.et_comment);
        mLine = (ImageView) findViewById(R.id.line);
        iv_diy = (ImageView) findViewById(R.id.iv_diy);

        // The adapter is bound to the list object that commentList holds at this moment.
        adapter = new CommentListAdapter(this,commentList);
        mMore_deatlis_listview.setAdapter(adapter);
        mMore_deatlis_listview.setFocusable(false);/**解决ScrollView嵌套listview的显示*/
        mMore_deatlis_listview.setEnabled(false);
        mMore_deatlis_listview.setPressed(false);
        // Mode BOTH turns on both pull-down (reload from page 0) and pull-up (next page).
        pull_scroll.setMode(PullToRefreshBase.Mode.BOTH);
        pull_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Page 0 is passed in directly, so resetting the page field afterwards does not
                // change this request; refresh type 1 is the same type used at start-up and after
                // posting.
                getCommentList(resourceId,0,10,1);
                page = 0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // With count 25, page goes from 0 to 1 because 10 ≤ 25, then from 1 to 2 because
                // 20 ≤ 25. At page 2, 30 > 25, so page stays 2 and the toast shows; the request
                // below still runs for the unchanged page with refresh type 2.
                if ((page + 1) * 10 <= count) {
                    page++;
                } else {
                    Toast.makeText(PlazaMoreActivity.this, "没有更多内容", Toast.LENGTH_SHORT).show();
                }
                getCommentList(resourceId,page,10,2);
            }
        });
        mMore_img_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a 3D-use statistic for this resource before opening the full image
                // viewer with both image URLs and type3d.
                DataUploadUtils.getDataUpload().addResource(resourceId, com.bramerix.statistics.entity.Resource.Enum.USE_3D_TOTAL);
                ActJumpUtils.showImage(getApplicationContext(),title,img2d,img3d,type3d);
            }
        });
       // Touching the scroll area, the image block or the list collapses the comment bar: focus
       // moves off the EditText, the keyboard hides and the comment button comes back. Returning
       // false leaves the touch to the view's normal handling, so scrolling and pulling still
       // work.
       pull_scroll.setOnTouchListener(new View.OnTouchListener() {
           @Override
           public boolean onTouch(View v, MotionEvent event) {
               pull_scroll.setFocusable(true);
               pull_scroll.setFocusableInTouchMode(true);
               pull_scroll.requestFocus();
               imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0);//隐藏软键盘
               mBtn_comment.setVisibility(View.VISIBLE);
               mRl_comment.setVisibility(View.GONE);
               return false;
           }
       });
        mRl_imagedetial.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRl_imagedetial.setFocusable(true);
                mRl_imagedetial.setFocusableInTouchMode(true);
                mRl_imagedetial.requestFocus();
                imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0);//隐藏软键盘
                mBtn_comment.setVisibility(View.VISIBLE);
                mRl_comment.setVisibility(View.GONE);
                return false;
            }
        });
        mMore_deatlis_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mMore_deatlis_listview.setFocusable(true);
                mMore_deatlis_listview.setFocusableInTouchMode(true);
                mMore_deatlis_listview.requestFocus();
                imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0);//隐藏软键盘
                mBtn_comment.setVisibility(View.VISIBLE);
                mRl_comment.setVisibility(View.GONE);
                return false;
            }
        });
        // Clicks on these views are sent to onClick below, which dispatches by view id.
        mHead.setOnClickListener(this);
        mIv_send.setOnClickListener(this);
        mLl_share.setOnClickListener(this);
        mLl_star.setOnClickListener(this);
        mBtn_comment.setOnClickListener(this);
        mPlaza_more_back.setOnClickListener(this);
    }

    /** 分享*/
    @Override
    protected void onDestroy() {
        // Releases the presenter that onCreate created and attached.
        super.onDestroy();
        sharePresenter.release();
    }

    /**
     * Posts a new comment on objectId, using the shared post parameters from NetUtils.getPostMap
     * plus userId and the text. On success the input bar is closed and emptied, the local list is
     * cleared and page 0 is reloaded with refresh type 1. On failure isClick is reset so the user
     * can send again.
     */
    private void initOkhttp(final int objectId, String comment) {
        final String userId = Init.getInstance().getUserId();
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(NetUtils.getPostMap(this));
        map.put("userId",userId);
        map.put("objectId",objectId+"");
        map.put("comment",comment);

        NetUtils.HttpPost(map, NetApi.CREATE_COMMENT, new HttpCallback<String>() {
            @Override
            public void onError() {
                isClick = false;
                Toast.makeText(PlazaMoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG,"评论："+response.toString());

                imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0);
                mBtn_comment.setVisibility(View.VISIBLE);
                mRl_comment.setVisibility(View.GONE);
                mEt_comment.setText("");
                if (commentList != null)
                {
                    commentList.clear();
                }

                getCommentList(objectId,0,10,1);
            }
        });
    }

    /**更新评论列表*/
    final void getCommentList(int objectId,int page, int pageSize,final int refreshType)
    {
        // The list URL is built by NetUtils.PageAndSize, and objectId is then appended as an extra
        // query parameter ending in "&objectId=" plus the id.
        String url = NetUtils.PageAndSize(NetApi.COMMENT_LIST, page, pageSize) + "&objectId="+objectId;
        NetUtils.HttpGet(url, new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(PlazaMoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                // The pull indicator is ended on failure as well as on success, so the refresh
                // header does not stay shown.
                pull_scroll.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, "评论：" + response.toString());
                CommentList commentList1 = new Gson().fromJson(response, CommentList.class);
                // The server total updates both the comment label and the paging check in the
                // pull-up handler.
                count = commentList1.getCount();
                //评论数字
                mPlaza_itm_msg_num.setText(StarUtils.getCommentNum(resourceId,count));
                // refreshType tells addList how to combine the current list with the new page: 1
                // comes from start-up, pull-down and after posting, and 2 comes from pull-up.
                commentList = NetUtils.addList(commentList, commentList1.getData(),refreshType);
                adapter.notifyDataSetChanged();
                pull_scroll.onRefreshComplete();

            }
        });
    }
    /**
     * Sends a like (starType 1, as passed from onClick) for objectId; a logged-out user is sent as
     * userId "-1". A non-null response shows a toast and updates the like label through
     * StarUtils.addStarNum with the current time.
     */
    private void getStarNum(int objectId,int starType) {

        final String userId = Init.getInstance().getUserId();
        String userId1;
        if (userId == null) {
            userId1 = "-1";
        } else {
            userId1 = userId;
        }
        Map<String, String> map = new HashMap<String,String>();
        map.putAll(NetUtils.getPostMap(this));
        map.put("userId",userId1);
        map.put("objectId",objectId+"");
        map.put("type",starType+"");
        NetUtils.HttpPost(map, NetApi.STAR, new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(PlazaMoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG,"点赞："+response.toString());
                if (response == null)
                    return;
                Toast.makeText(context, "赞 + 1 ！",Toast.LENGTH_SHORT).show();
                mPlaza_itm_praise_num.setText(StarUtils.addStarNum(resourceId,starTotal, System.currentTimeMillis()));
            }
        });
    }

    /** 分享数+1*/
    private void share(int resourceId,int shareType) {
        // Tells the server that this resource was shared, with a logged-out user sent as "-1". On
        // a non-null response the local shareNum goes up by one and is shown as a plain number.
        final String userId = Init.getInstance().getUserId();
        String userId1;
        if (userId == null) {
            userId1 = "-1";
        } else {
            userId1 = userId;
        }
        Map<String, String> map = new HashMap<String,String>();
        map.putAll(NetUtils.getPostMap(this));
        map.put("userId",userId1);
        map.put("resourceId",resourceId+"");
        map.put("type",shareType+"");
        NetUtils.HttpPost(map, NetApi.share, new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(PlazaMoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG,"点赞："+response.toString());
                if (response == null)
                    return;
                shareNum += 1 ;
                mPlaza_itm_share_num.setText(shareNum + "");

            }
        });
    }
    /**
     * Dispatches clicks by view id. The comment and send actions need a logged-in user and open
     * the login screen otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId() ){
            case R.id.plaza_more_back:
                finish();
                break;
            case R.id.btn_comment:/**点击评论*/
                if (!Utils.isLogin()) {
                    ActJumpUtils.login(this);
                    return;
                }
                // Swaps the comment button for the input bar, focuses the EditText and toggles the
                // keyboard. isClick is cleared so a new comment can be sent.
                mRl_comment.setVisibility(View.VISIBLE);
                mBtn_comment.setVisibility(View.GONE);

                //获取焦点
                mEt_comment.setFocusable(true);
                mEt_comment.setFocusableInTouchMode(true);
                mEt_comment.requestFocus();
                //显示键盘
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                isClick = false;
                break;
            case R.id.iv_send://发布评论
                if (!Utils.isLogin()) {
                    ActJumpUtils.login(this);
                    return;
                }
                String comment = mEt_comment.getText().toString();
                // Empty text is ignored, and so is a click while an earlier post is still pending.
                if (!TextUtils.isEmpty(comment) && !isClick) {
                    initOkhttp(resourceId, comment);
                    // The comment label is raised through StarUtils.addCommentNum before the
                    // server answers; the next list response then sets it again from the server
                    // count.
                    mPlaza_itm_msg_num.setText(StarUtils.addCommentNum(resourceId, commentTotal));
                    isClick = true;
                }
                break;
            case R.id.ll_star:
                // A like request is sent only when StarUtils.isStar, given resourceId and the
                // current time, reports no earlier like.
                if (!StarUtils.isStar(resourceId, System.currentTimeMillis())) {
                    getStarNum(resourceId, 1);//参数1：点赞；
                } else {
                    Toast.makeText(context, "您已经赞过这张图片", Toast.LENGTH_SHORT).show();
                }
                break;
            // Sharing starts by asking the presenter for share types with a fixed request.
            case R.id.ll_share:
                /** 分享*/
                sharePresenter.requestShareType(new ShareTypeRequest(1, 1015L));
                break;
            // Opens the author's profile page and passes on whichever of dynamic or resource this
            // page was opened with.
            case R.id.plaza_more_head:
                Intent intent = new Intent(context, PersonalDetalis.class);
                Bundle bundle = new Bundle();
                if (dynamic != null) {
                    bundle.putSerializable("dynamic", dynamic);

                }else {
                    if (resource != null)
                    bundle.putSerializable("resource", resource);
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
        }

    }
    /** 分享*/
    @Override
    public void showShareFunction(ShareTypeResponse shareTypeResponse) {
        // The platform list is parsed with GsonUtil from a fixed JSON literal, and only its
        // thirdList is used. The share title, content, link and image come from this post.
        ShareTypeResponse person = GsonUtil.
                fromJson("{\"thirdList\":[{\"id\":5,\"name\":\"QZONE\"},{\"id\":4,\"name\":\"QQ\"},{\"id\":3,\"name\":\"SINA\"},{\"id\":2,\"name\":\"WEIXIN\"},{\"id\":1,\"name\":\"WEIXIN_CIRCLE\"}],\"url\":\"http://app.share.example/app/getShareUrl/0/1015\",\"icon\":\"http://app.share.example/statics/images/icon96.png\",\"title\":\"3D东东\",\"cotent\":\"我的天呐！3D原来是可以裸着看的，太神奇了~~\"}",
                        ShareTypeResponse.class);
        if (person == null)
            return;
        // The share image URL comes from whichever of img2d and img3d ImageLoaderUtils.if2dOr3d
        // picks.
        String img = Utils.getImgUrl(ImageLoaderUtils.if2dOr3d(img2d, img3d));
        String url = shareLink;
        String cotent = "来自3D东东的精彩图片：" + title;
        sharePresenter.share(new UMShareParams("3D东东", cotent, url, img, person.getThirdList()));

    }
    @Override
    public void shareCallback(SHARE_MEDIA share_media, int status, String message) {
        // Status 0 is handled as a finished share. The result is reported to the presenter, and
        // the server share count is raised through share(), using the type that Utils.shareNum
        // maps from the platform's UMShareParams type.
        if (status == 0) {
            //分享完成后上报结果
            sharePresenter.reportResult(new ShareReportRequest(resourceId, 2L, UMShareParams.getType(share_media), 1L, 1));

            //检索后台
            share(resourceId, Utils.shareNum(UMShareParams.getType(share_media)));
        }
    }
    /**
     * 开始友盟分享
     */
    @Override
    public void startShare(SnsPlatform platform, SHARE_MEDIA share_media) {

        // For the WEIXIN and WEIXIN_CIRCLE targets, when Utils.isWeixinAvilible returns false,
        // only a toast is shown and the start is not reported.
        if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!Utils.isWeixinAvilible(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "请安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        sharePresenter.reportStart(new ShareReportRequest(resourceId, 2L, UMShareParams.getType(share_media), 1L, 0));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is also passed on to the presenter.
        super.onActivityResult(requestCode, resultCode, data);
        sharePresenter.onActivityResult(requestCode, resultCode, data);

    }
}
