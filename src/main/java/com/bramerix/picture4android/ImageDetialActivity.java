/*
 * Shows the detail page for one image resource passed in the launching Intent: the picture, its
 * tags, its date, its share, like and comment counts, and a paged comment list inside a
 * pull-to-refresh scroll view. onCreate reads the Resource, wires the views in initView, fills the
 * header through initSet and loads the first comment page through getCommentList. Sending a
 * comment, liking and recording a share are HTTP calls whose callbacks update the counters or
 * reload the list. Sharing goes through a SharePresenter, which calls back into showShareFunction,
 * startShare and shareCallback. The field page and the server's total count drive paging of the
 * comment list.
 */
package com.bramerix.picture4android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bramerix.adapter.CommentListAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.Init;
import com.bramerix.entity.Comment;
import com.bramerix.entity.CommentList;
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
 * Describe:个人主页或广场进入，图片详情
 */
public class ImageDetialActivity extends Activity implements View.OnClickListener,IShareFunctionView{
    private static final String TAG = "ImageDetialActivity";
    private ImageView mPlaza_more_back, mPlaza_itm_share, mPlaza_itm_msg;
    private TextView mPlaza_more_title,mPlaza_itm_share_num,mMore_date,mMore_tv_label,mMore_label;
    TextView mPlaza_itm_msg_num,mPlaza_itm_praise_num;
    private RelativeLayout mMore_rl;
    RelativeLayout mRl_imagedetial;
    private ImageView mPlaza_itm_praise, mMore_img_pro;
    CommentListAdapter adapter;
    private LinearLayout mLl_share, mLl_star;
    private ImageView mIv_comment, mIv_send;
    Button mBtn_comment;

    Context context = this;
    RelativeLayout mRl_comment;
    EditText mEt_comment;

    SiftListView mMore_deatlis_listview;
    //下拉刷新上拉加载
    PullToRefreshScrollView pull_scroll;
    //评论分页页码
    int page = 0;
    /**
     * Total number of comments, taken from the last comment-list response; pull-up paging compares
     * against it and the comment counter shows it.
     */
    int count;
    private ImageView mLine;
    /**
     * Guards against sending the same comment twice: set after a send, and cleared only when the
     * comment bar is opened again through btn_comment.
     */
    private boolean isClick = false;
    //点击ITEM时传过来的数据（存放单条热门数据）
    Resource resource;
    //点击ITEM时传过来的数据（各项目的ID都存在这里）
    int dynamicId;

    private int commentTotal;
    private int shareTotal;
    private String bjImg;
    private String keywords;
    private long createdAt;
    private String userId;
    private int starTotal;
    private String title;

    //分享数量
    int shareNum;

    private ImageView iv_diy;
    List<Comment> commentList = new ArrayList<>();

    /**
     * Created in onCreate and released in onDestroy, so every share call between those two points
     * goes to one attached presenter.
     */
    private SharePresenter sharePresenter;

    /**
     * initView must run before the Resource is read, because both the diy-button logic and initSet
     * write to views it looks up. The Intent must carry a Resource under "resource", or the
     * getResourceId call throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagedetial);
        initView();
        resource = (Resource) this.getIntent().getSerializableExtra("resource");
        dynamicId = resource.getResourceId();
        bjImg = resource.getImg2d();
        commentTotal = resource.getCommentTotal();
        shareTotal = resource.getShareTotal();
        // Keywords are joined with commas here, and initSet later swaps each comma for "、" for
        // display. A null keyword list becomes an empty string, so the label reads just the
        // prefix.
        keywords = resource.getKeywords() == null ? "" : TextUtils.join(",", resource.getKeywords());
        createdAt = resource.getCreatedAt();
        userId = resource.getUserId();
        starTotal = resource.getStarTotal();
        // shareNum starts at the server's total, and share() adds one for each confirmed share, so
        // the counter can run ahead of the Resource object.
        shareNum = shareTotal;
        title = resource.getTitle();
        /*
		 * diySwitch为1时使用控制开关，满足条件才显示定制按钮，否则隐藏
		 */
        if (!TextUtils.isEmpty(Init.getInstance().getDiySwitch())) {
            // With an empty or missing switch, none of these branches runs, and iv_diy keeps
            // whatever visibility the layout gives it.
            if (Init.getInstance().getDiySwitch().equals("1")) {//使用控制开关
                //点击按钮--3D图片不为空--该图片为3D图片
                if(resource.getType()==3&&resource.getImg3d()!=null&&resource.getType3d()==1){
                    // The DIY button is shown only for type 3 resources that have a 3D image and
                    // type3d 1, and only when the viewer's user id equals the owner's.
                    if (resource.getUserId().equals(Init.getInstance().getUserId())) {//查看自己的3D图片才显示
                        iv_diy.setVisibility(View.VISIBLE);
                        iv_diy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(ImageDetialActivity.this,"个性定制",Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        iv_diy.setVisibility(View.GONE);
                    }
                }else {
                    iv_diy.setVisibility(View.GONE);
                }
            } else {
                iv_diy.setVisibility(View.GONE);
            }

        }
        // A View holds one click listener, so this one replaces the toast listener set above. The
        // tap opens the 3D image only when the image string is non-empty.
        iv_diy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(resource.getImg3d())){
                    ActJumpUtils.print(ImageDetialActivity.this,resource.getImg3d());
                }
            }
        });
        // commentTotal is passed in but not displayed here; the comment counter is set from the
        // list response instead.
        initSet(title, bjImg, shareTotal, starTotal, commentTotal, keywords, createdAt);
        // Page 0 with size 10 and flag 1 is the same request that pull-down refresh sends, so the
        // first load behaves like a refresh.
        getCommentList(dynamicId, 0, 10, 1);
        sharePresenter = new SharePresenter();

        // attachView runs only when this Activity is an IBaseView, which it is when
        // IShareFunctionView extends that interface.
        if (sharePresenter != null) {
            if (this instanceof IBaseView) {
                sharePresenter.attachView(this);
            }
        }
    }

    /**
     * Fills the header views from the values extracted from the Resource, for example keywords
     * "sea,sky" shown as "标签：sea、sky". The like counter goes through StarUtils with the resource
     * id, so a locally recorded like can change the number shown.
     */
    private void initSet(String title, String bjImg, int shareTotal, int starTotal, int commentTotal, String keywords, long createdAt) {
        ImageLoaderUtils.showImg(Utils.getImgUrl(bjImg), null, mMore_img_pro, 1);
        keywords = keywords.replaceAll(",", "、");
        mMore_label.setText("标签："+keywords);
        mPlaza_itm_share_num.setText(shareTotal + " ");
        mPlaza_itm_praise_num.setText(StarUtils.getStarNum(resource.getResourceId(),starTotal));
        mMore_date.setText(Utils.showTimeRules(createdAt));
    }

   InputMethodManager imm;
    private void initView() {
        // The InputMethodManager is kept in a field because the touch listeners, the send callback
        // and btn_comment all hide or show the keyboard through it.
        imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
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
        mPlaza_itm_msg_num = (TextView) findViewById(R.id.plaza_itm_msg_num);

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
        mLine = (ImageView)findViewById(R.id.line);
        iv_diy = (ImageView) findViewById(R.id.iv_diy);

        // The adapter is built around the commentList object present at this moment; the list
        // callbacks call notifyDataSetChanged on it after each load.
        adapter = new CommentListAdapter(ImageDetialActivity.this, commentList);
        mMore_deatlis_listview.setAdapter(adapter);
        // Disabling the list and taking away its focus means row taps do nothing, and the outer
        // scroll view handles the scrolling.
        mMore_deatlis_listview.setFocusable(false);
        mMore_deatlis_listview.setEnabled(false);
        mMore_deatlis_listview.setPressed(false);

        // BOTH mode turns on pull-down (reload page 0) and pull-up (next page) in the listener
        // below.
        pull_scroll.setMode(PullToRefreshBase.Mode.BOTH);
        pull_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			

			// Pull-down asks for page 0 again with flag 1 and resets page to 0, so later pull-ups
			// count forward from the first page.
			@Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getCommentList(dynamicId, 0, 10, 1);
                page = 0;
            }

            // Pages hold 10 comments. With count 25: first pull-up 1*10<=25 gives page 1, next
            // 2*10<=25 gives page 2, next 3*10>25 shows the "no more" toast and leaves page at 2.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if ((page + 1) * 10 <= count) {
                    page = page + 1;
                } else {
                    Toast.makeText(ImageDetialActivity.this, "没有更多内容", Toast.LENGTH_SHORT).show();
                }
                // The request is sent in both branches with flag 2. getCommentList always ends the
                // refresh animation, so the pull gesture is released even when there are no more
                // pages.
                getCommentList(dynamicId, page, 10, 2);
            }
        });

        //图片跳转照片查看页
        mMore_img_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the picture records a USE_3D_TOTAL statistic for this resource
                // before opening the viewer with both the 2D and 3D images.
                DataUploadUtils.getDataUpload().addResource(resource.getResourceId(), com.bramerix.statistics.entity.Resource.Enum.USE_3D_TOTAL);
                ActJumpUtils.showImage(
                        getApplicationContext(),
                        resource.getTitle(),
                        resource.getImg2d(),
                        resource.getImg3d(),
                        resource.getType3d());
            }
        });

        //点击空白处评论区消失
        pull_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moving focus onto the touched container takes it off the EditText before the
                // keyboard is hidden. The comment bar then collapses back to the comment button.
                pull_scroll.setFocusable(true);
                pull_scroll.setFocusableInTouchMode(true);
                pull_scroll.requestFocus();
                imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0);
                mBtn_comment.setVisibility(View.VISIBLE);
                mRl_comment.setVisibility(View.GONE);
                // Returning false leaves the event unconsumed, so scrolling and pull-to-refresh
                // still get the touch.
                return false;
            }
        });
        mRl_imagedetial.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRl_imagedetial.setFocusable(true);
                mRl_imagedetial.setFocusableInTouchMode(true);
                mRl_imagedetial.requestFocus();
                imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0);
                mBtn_comment.setVisibility(View.VISIBLE);
                mRl_comment.setVisibility(View.GONE);
                return false;
            }
        });

        // Same collapse behaviour for touches on the comment list, so a tap anywhere outside the
        // input closes the comment bar.
        mMore_deatlis_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mMore_deatlis_listview.setFocusable(true);
                mMore_deatlis_listview.setFocusableInTouchMode(true);
                mMore_deatlis_listview.requestFocus();
                imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0);
                mBtn_comment.setVisibility(View.VISIBLE);
                mRl_comment.setVisibility(View.GONE);
                return false;
            }
        });

        //点击事件
        mIv_send.setOnClickListener(this);
        // Every click target registered here is dispatched by view id in onClick.
        mLl_share.setOnClickListener(this);
        mLl_star.setOnClickListener(this);
        mBtn_comment.setOnClickListener(this);
        mPlaza_more_back.setOnClickListener(this);
    }

    /**
     * Reloads the header and first comment page from the Intent's Resource. It leaves starTotal
     * and shareNum as they are.
     */
    protected void initContent() {
        resource = (Resource) this.getIntent().getSerializableExtra("resource");
        dynamicId = resource.getResourceId();
        bjImg = resource.getImg2d();
        commentTotal = resource.getCommentTotal();
        shareTotal = resource.getShareTotal();
        keywords = resource.getKeywords() == null ? "" : TextUtils.join(",", resource.getKeywords());
        createdAt = resource.getCreatedAt();
        userId = resource.getUserId();
        title = resource.getTitle();
        initSet(title, bjImg, shareTotal, starTotal, commentTotal, keywords, createdAt);
        getCommentList(dynamicId, 0, 10, 1);
    }

    /**
     * Posts a new comment for objectId with the current user id and the common POST fields from
     * NetUtils.getPostMap.
     */
    private void initOkhttp( final int objectId, String comment) {
        final String userId = Init.getInstance().getUserId();
        Map<String, String> map = new HashMap<>();
        map.putAll(NetUtils.getPostMap(this));
        map.put("userId", userId);
        map.put("objectId", objectId + "");
        map.put("comment", comment);
        NetUtils.HttpPost(map, NetApi.CREATE_COMMENT, new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(ImageDetialActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // On any reply the input is hidden and cleared and the comment button comes back;
                // the reply body is only logged.
                LogUtil.i(TAG, "评论：" + response.toString());
                    imm.hideSoftInputFromWindow(mEt_comment.getWindowToken(), 0);
                    mBtn_comment.setVisibility(View.VISIBLE);
                    mRl_comment.setVisibility(View.GONE);
                    mEt_comment.setText("");
                // The list is emptied first, then page 0 is fetched with flag 1, so the new
                // comment appears in a fresh first page.
                if(commentList!=null) {
                    commentList.clear();
                }
                getCommentList(objectId, 0, 10, 1);
            }
        });
    }

    //展示评论内容列表
    final void getCommentList( int objectId, int no, int size, final int flag) {
        // Fetches one page of comments for objectId; the URL is built by NetUtils.PageAndSize with
        // objectId added as an extra query parameter. Callers pass flag 1 for a reload and flag 2
        // for a pull-up, and NetUtils.addList merges the new data into commentList according to
        // that flag.
        String url = NetUtils.PageAndSize(NetApi.COMMENT_LIST, no, size)+ "&objectId="+objectId;
        NetUtils.HttpGet(url, new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(ImageDetialActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                pull_scroll.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, "评论：" + response.toString());
                // The response is parsed into CommentList once for the count and again for the
                // data; the count drives both the comment counter and the pull-up limit.
                count = GsonUtil.fromJson(response, CommentList.class).getCount();
                mPlaza_itm_msg_num.setText(StarUtils.getCommentNum(resource.getResourceId(),count));
                commentList = NetUtils.addList(commentList, GsonUtil.fromJson(response, CommentList.class).getData(), flag);
                adapter.notifyDataSetChanged();
                // onRefreshComplete is called on both success and error, so the pull indicator
                // never stays stuck after a request.
                pull_scroll.onRefreshComplete();
            }
        });
    }

    //点赞
    private void getStarNum(int dynamicId, int status) {
        // Sends a like of the given type for this resource; callers pass status 1.
        String userId = Init.getInstance().getUserId();
        // A missing user id is sent as "-1" rather than left out of the form.
        if (userId == null) userId = "-1";
        Map<String, String> map = new HashMap<>();
        map.putAll(NetUtils.getPostMap(this));
        map.put("userId", userId);
        map.put("objectId", dynamicId + "");
        map.put("type", status + "");
        NetUtils.HttpPost(map, NetApi.STAR, new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, "点赞：" + response.toString());
                if (response != null) {
                    Toast.makeText(context, "赞 + 1 ！", Toast.LENGTH_SHORT).show();
                    // The counter shows StarUtils.addStarNum, which gets the resource id, the
                    // original starTotal and the current time, not a count parsed from the reply.
                    mPlaza_itm_praise_num.setText(StarUtils.addStarNum(resource.getResourceId(),resource.getStarTotal(), System.currentTimeMillis()));
                }
            }
        });
    }

	//分享
    private void share(int dynamicId,int status) {
        // Tells the server about a completed share of the given type; it is called from
        // shareCallback only after a successful share.
        String userId = Init.getInstance().getUserId();
        if (userId == null) userId = "-1";
        Map<String, String> map = new HashMap<>();
        map.putAll(NetUtils.getPostMap(this));
        map.put("userId", userId);
        map.put("resourceId", "" + dynamicId);
        map.put("type", "" + status);
        NetUtils.HttpPost(map, NetApi.share, new HttpCallback<String>() {
            @Override
            public void onError() {
                Toast.makeText(ImageDetialActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.i(TAG, "点赞：" + response.toString());
                if (response != null) {
                    // Each non-null reply adds one to the local share counter and shows it, e.g. 7
                    // becomes "8".
                    shareNum = shareNum + 1;
                    mPlaza_itm_share_num.setText(shareNum + "");
                }
            }
        });
    }
    
    /**
     * Releases the presenter created in onCreate so that it stops calling back into this Activity.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	sharePresenter.release();
    }

    /**
     * Handles back, opening the comment bar, sending a comment, liking and sharing, chosen by the
     * clicked view's id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
		case R.id.plaza_more_back:
			finish();
			break;
		case R.id.btn_comment:
			// 先判断是否登录
			if (!Utils.isLogin())
				ActJumpUtils.login(this);
			else {
				// A logged-in user gets the input bar in place of the button, with focus and
				// keyboard on the EditText; isClick is reset so one new comment can be sent.
				mRl_comment.setVisibility(View.VISIBLE);
				// 评论区内编辑的时候评论按钮隐藏
				mBtn_comment.setVisibility(View.GONE);
				// EditText的获取焦点、弹起键盘等
				mEt_comment.setFocusable(true);
				mEt_comment.setFocusableInTouchMode(true);
				mEt_comment.requestFocus();
				// toggleSoftInput raises the keyboard for the EditText that has just taken focus.
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				isClick = false;
			}
			break;
		// Sending needs a login, non-empty text and no send since the comment bar was last opened.
		case R.id.iv_send:
			// 点击发送评论
			if (!Utils.isLogin())
				ActJumpUtils.login(this);
			else if (!"".equals(mEt_comment.getText().toString())&& !isClick) {
				initOkhttp(dynamicId, mEt_comment.getText().toString());
				Log.e("commentNum",
						"ImageDetial  CommentTotal: "
								+ resource.getCommentTotal());
				// The counter is raised through StarUtils at once, before the server replies; the
				// list reload after the reply sets it again from the server count.
				mPlaza_itm_msg_num.setText(StarUtils.addCommentNum(
						resource.getResourceId(), resource.getCommentTotal()));
				isClick = true;
			}
			break;
		case R.id.ll_star:
			// 点赞
			if(!StarUtils.isStar(dynamicId, System.currentTimeMillis())){   //1本地没记录说明没点过赞，直接点赞
				// If StarUtils has no like recorded for this resource, a like of type 1 is posted.
				// The early return ends onClick the same way break would.
				getStarNum(dynamicId,1);
				return;
			}else {  //2本地有记录
					// With a like already recorded, nothing is sent and only the toast is shown.
					Toast.makeText(context, "您已经赞过这张图片", Toast.LENGTH_SHORT).show();
			}

			break;
		// Only asks the presenter for share types; the share board comes back through
		// showShareFunction.
		case R.id.ll_share:
			//分享
			sharePresenter.requestShareType(new ShareTypeRequest(1,1015));

			break;
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 在使用第三方的按钮时，必须要在onActivityResult中添加之。
        sharePresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示分享功能选择面板
     * @param response
     */
    @Override
    public void showShareFunction(ShareTypeResponse response) {
    	//mock: 
    	response  = GsonUtil.fromJson(
    			"{\"thirdList\":[{\"id\":5,\"name\":\"QZONE\"},{\"id\":4,\"name\":\"QQ\"},{\"id\":3,\"name\":\"SINA\"},{\"id\":2,\"name\":\"WEIXIN\"},{\"id\":1,\"name\":\"WEIXIN_CIRCLE\"}],\"url\":\"http://app.api.share.example/app/getShareUrl/0/1015\",\"icon\":\"http://app.api.share.example/statics/images/icon96.png\",\"title\":\"3D东东\",\"cotent\":\"我的天呐！3D原来是可以裸着看的，太神奇了~~\"}", 
    			ShareTypeResponse.class);
        // Share text, link and icon come from the Resource, and the response contributes only its
        // list of third-party platforms. The icon is the 2D or 3D image chosen by
        // ImageLoaderUtils.if2dOr3d and turned into a full URL.
        if (response != null && resource != null) {
            String icon = ImageLoaderUtils.if2dOr3d(resource.getImg2d(), resource.getImg3d());
            String iconUrl = Utils.getImgUrl(icon);
            String url = resource.getShareLink();
            String cotent = "来自3D东东的精彩图片：" + resource.getTitle();
            sharePresenter.share(new UMShareParams("3D东东", cotent, url, iconUrl, response.getThirdList()));
        }
    }

    /**
     * Called by the presenter when a share ends; only status 0 (success) is acted on.
     */
    @Override
    public void shareCallback(SHARE_MEDIA share_media, int status, String error) {
        // 在分享或取消分享时的回调代码
        /**
         * status 分享状态码
         * 0：分享成功
         */
        if (status == 0) {
            // The success report uses UMShareParams' type for the platform and a final flag of 1,
            // while startShare sends 0 when the share begins.
            sharePresenter.reportResult(new ShareReportRequest(
                    resource.getResourceId(),
                    2L,
                    UMShareParams.getType(share_media),
                    1,
                    1));

            //分享成功
            share(resource.getResourceId(), com.bramerix.utils.Utils.shareNum(UMShareParams.getType(share_media)));

        }
    }

    /**
     * Called before a platform share starts. The start report is sent for non-WeChat platforms,
     * and for WeChat and WeChat Circle only when the WeChat client is installed.
     */
    @Override
    public void startShare(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
        // 后台上报，微信分享需先安装微信客户端
        if ((shareMedia != SHARE_MEDIA.WEIXIN && shareMedia != SHARE_MEDIA.WEIXIN_CIRCLE)
                || Utils.isWeixinAvilible(getApplicationContext())) {
            sharePresenter.reportStart(new ShareReportRequest(
                    resource.getResourceId(),
                    2L,
                    UMShareParams.getType(shareMedia),
                    1,
                    0));
        } else {
        	// WeChat targets without the client get a toast and no start report.
        	Toast.makeText(getApplicationContext(), "请安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }
}
