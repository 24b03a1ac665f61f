/*
 * Shows one short video's details, its like, share and comment counts and a paged comment list,
 * and lets the user play, like, comment on and share it. onCreate reads the ShortVideoList passed
 * under the "dynamic" extra and starts the comment and detail requests. It then binds the views,
 * fills the header from the intent data and attaches a SharePresenter, which answers through the
 * IShareFunctionView methods at the end. Comment pages of 10 come from requestCommentList: mode 1
 * replaces the shown list and mode 2 appends to it, while pageIndex and commentTotal decide
 * whether a pull-up asks for more. The network callbacks write the shared counters commentTotal,
 * likeCount and shareCount and update their text views.
 */
package com.peldavex.mobile.cibn.activity;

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
import com.lidroid.xutils.exception.HttpException;
import com.bramerix.picture4android.PersonalDetalis;
import com.bramerix.shortvideo.ShortVideoList;
import com.bramerix.statistics.DataUploadUtils;
import com.bramerix.statistics.entity.Resource;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.ImageLoaderUtils;
import com.bramerix.utils.Utils;
import com.bramerix.widget.CircleView;
import com.bramerix.widget.SiftListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.CommentVideoListAdapter;
import com.peldavex.mobile.cibn.beans.AddComment;
import com.peldavex.mobile.cibn.beans.CommentInfo;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseOfComment;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.beans.shortvideo.LikeRequest;
import com.peldavex.mobile.cibn.beans.shortvideo.VideoDetailRequest;
import com.peldavex.mobile.cibn.beans.shortvideo.VideoDetailResponse;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.share.beans.share.ShareReportRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.presenter.SharePresenter;
import com.peldavex.mobile.cibn.share.view.IBaseView;
import com.peldavex.mobile.cibn.share.view.IShareFunctionView;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoDetailActivity extends Activity implements View.OnClickListener,IShareFunctionView {
    /**
     * Id of the video from the intent; every detail, comment, like and share request below is
     * keyed on it.
     */
    int videoId = 0;
    /**
     * Zero-based index of the last requested comment page. Pull-up raises it, a failed append
     * lowers it again, and pull-down resets it to 0.
     */
    int pageIndex = 0;
    boolean hasMore = true;
    /**
     * Set only when stored user info exists, and sent with like requests; it stays null while no
     * user info has been read.
     */
    private String username;
    /**
     * Backing list of commentAdapter. A mode-1 reply replaces the reference, while a mode-2 reply
     * adds to it.
     */
    List<ResponseOfComment.CommentList> comments = new ArrayList();
    private ShortVideoList shortVideo;
    RelativeLayout rootLayout;
    private ImageView backButton;
    private TextView usernameView;
    private CircleView avatarView;
    Button commentButton;
    PullToRefreshScrollView refreshScrollView;
    private TextView uploadTimeView;
    private LinearLayout shareLayout;
    private TextView shareCountView;
    TextView commentCountView;
    TextView likeCountView;
    LinearLayout likeLayout;
    private ImageView posterView;
    private TextView mediaNameView;
    private TextView keywordsView;
    SiftListView commentListView;
    RelativeLayout commentInputLayout;
    private ImageView sendButton;
    private ImageView playButton;
    /**
     * commentTotal is the total count from the latest comment reply. likeCount and shareCount
     * start from the detail reply and are then raised locally after a successful like or share.
     */
    int commentTotal, likeCount, shareCount;
    /**
     * Null until getMiniVideo returns a non-empty video list; the like and play handlers check for
     * that.
     */
    VideoDetailResponse.VideoBean videoBean;      //视频详情
    EditText commentEdit;                        //评论内容
    InputMethodManager inputMethodManager;
    private CommentVideoListAdapter commentAdapter;                   //评论适配器
    /**
     * Set when a comment is sent and blocks further sends; it is cleared only when the comment
     * button opens the input bar again, not when the reply arrives.
     */
    private boolean commentPending = false;
    private SharePresenter sharePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aD);
        // The intent must carry a Serializable ShortVideoList under "dynamic"; without the extras
        // getExtras() returns null and this line throws.
        shortVideo = (ShortVideoList) getIntent().getExtras().getSerializable("dynamic");
        videoId = shortVideo.getId();
        // Starts the first comment page and the detail request; both are asynchronous and fill
        // views through their callbacks.
        loadComments();
        bindViews();
        bindVideoInfo();
        sharePresenter = new SharePresenter();
        if (sharePresenter != null && this instanceof IBaseView) {
            // Attaches this activity as the presenter's view; the same presenter is released in
            // onDestroy and receives every activity result.
            sharePresenter.attachView(this);
        }
    }

    /**
     * Fills the header only from the intent's ShortVideoList, so it shows before any detail reply;
     * the counts arrive later through refreshCounts.
     */
    private void bindVideoInfo() {
        ImageLoaderUtils.showHead(shortVideo.getUserImg(), avatarView);
        ImageLoaderUtils.showImg(shortVideo.getPosterUrl(), null, posterView, 1);
        usernameView.setText(shortVideo.getUsername());
        keywordsView.setText("标签：" + shortVideo.getKeywords());
        mediaNameView.setText(shortVideo.getMediaName());
        uploadTimeView.setText(shortVideo.getUploadTime());
    }


    /**
     * Writes the three counters with a trailing space; loadVideo calls it once the detail reply
     * has set likeCount and shareCount.
     */
    final void refreshCounts() {
        shareCountView.setText(shareCount + " ");
        commentCountView.setText(commentTotal + " ");
        likeCountView.setText(likeCount + " ");
    }

    /**
     * Loads page 0 in replace mode and the video details. The details carry the stored user id
     * when user info is saved, otherwise an empty id.
     */
    final void loadComments() {
        requestCommentList(videoId, 0, 10, 1);
        String userInfo = SharePrefUtils.getUserInfo();

        if (userInfo.equals("")) {
            loadVideo(videoId, "");
        } else {
            // Parses the stored JSON user info and keeps the username for later like requests.
            UserInfo user = new Gson().fromJson(userInfo, UserInfo.class);
            username = user.username;
            loadVideo(videoId, user.userid);
        }
    }

    private void bindViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        rootLayout = (RelativeLayout) findViewById(R.id.rn);
        backButton = (ImageView) findViewById(R.id.pR);
        usernameView = (TextView) findViewById(R.id.pT);
        avatarView = (CircleView) findViewById(R.id.pS);
        commentButton = (Button) findViewById(R.id.bb);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.qv);
        uploadTimeView = (TextView) findViewById(R.id.nr);
        shareLayout = (LinearLayout) findViewById(R.id.lF);
        shareCountView = (TextView) findViewById(R.id.pK);
        commentCountView = (TextView) findViewById(R.id.pC);
        likeCountView = (TextView) findViewById(R.id.pI);
        likeLayout = (LinearLayout) findViewById(R.id.lJ);
        posterView = (ImageView) findViewById(R.id.nt);
        mediaNameView = (TextView) findViewById(R.id.pU);
        keywordsView = (TextView) findViewById(R.id.nu);
        commentListView = (SiftListView) findViewById(R.id.ns);
        commentInputLayout = (RelativeLayout) findViewById(R.id.qY);
        sendButton = (ImageView) findViewById(R.id.jn);
        commentEdit = (EditText) findViewById(R.id.dt);
        playButton = (ImageView) findViewById(R.id.iV);
        // The list is kept disabled and unfocusable so its rows react to no clicks and the
        // surrounding scroll view handles scrolling.
        commentListView.setFocusable(false);//listview失去焦点
        commentListView.setEnabled(false); //设置不能点击
        commentListView.setPressed(false); //设置未按
        // BOTH lets a pull down reload everything and a pull up fetch the next comment page.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // loadComments has already sent its page-0 request, so the paging state is reset
                // after it with no effect on that request.
                loadComments();
                pageIndex = 0;
                hasMore = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // A next page is requested only while (pageIndex + 1) * 10 is still below the
                // total. For example, with 25 comments pageIndex goes 0→1 (10 < 25), then 1→2 (20
                // < 25), then stops at 30 > 25. Pages are zero-based.
                if ((pageIndex + 1) * 10<commentTotal) {
                    pageIndex++;
                    hasMore = true;
                } else {
                    hasMore = false;
                    // No request will be sent in this branch, so the indicator must be stopped
                    // here or it keeps spinning.
                    refreshScrollView.onRefreshComplete();
                    Toast.makeText(SmallVideoDetailActivity.this, "没有更多内容", Toast.LENGTH_SHORT).show();
                }
                if (hasMore) {
                    // Mode 2 makes the reply append to the shown list instead of replacing it.
                    requestCommentList(videoId, pageIndex, 10, 2);
                }
            }
        });
        // Touching the scroll view takes focus away from the edit box, hides the keyboard and
        // swaps the input bar back to the comment button. Returning false lets the view still
        // handle the touch, so scrolling keeps working.
        refreshScrollView.setOnTouchListener(new View.OnTouchListener() {//scrollview
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                refreshScrollView.setFocusable(true);
                refreshScrollView.setFocusableInTouchMode(true);
                refreshScrollView.requestFocus();
                inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                commentButton.setVisibility(View.VISIBLE);
                commentInputLayout.setVisibility(View.GONE);
                return false;
            }
        });
        // Same handling as the scroll view, for touches that land on the root layout.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {        //rootlayout
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rootLayout.setFocusable(true);
                rootLayout.setFocusableInTouchMode(true);
                rootLayout.requestFocus();
                inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                commentButton.setVisibility(View.VISIBLE);
                commentInputLayout.setVisibility(View.GONE);
                return false;
            }
        });
        // Same handling again, for touches on the comment list.
        commentListView.setOnTouchListener(new View.OnTouchListener() {            //commentListview
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentListView.setFocusable(true);
                commentListView.setFocusableInTouchMode(true);
                commentListView.requestFocus();
                inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                commentButton.setVisibility(View.VISIBLE);
                commentInputLayout.setVisibility(View.GONE);
                return false;
            }
        });
        posterView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    /**
     * An empty list changes nothing, so an empty mode-1 reply leaves the old comments on screen.
     * Mode 2 needs commentAdapter to exist already, which only a mode-1 reply with comments
     * creates.
     */
    public void showComments(List<ResponseOfComment.CommentList> commentLists, int mode) {

        if (commentLists.size() != 0) {
            if (mode == 2) {
                comments.addAll(commentLists);
                commentAdapter.notifyDataSetChanged();
            } else {                              //替换数据源
                // The list reference is replaced and a new adapter built over it, so later appends
                // go into this reply's list.
                comments = commentLists;
                commentAdapter = new CommentVideoListAdapter(SmallVideoDetailActivity.this, comments);
                commentListView.setAdapter(commentAdapter);

            }
        }
    }

    /**
     * Dispatches by view id: back, comment bar, avatar, share, like, send and poster or play
     * button.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pR:
                finish();
                break;
            case R.id.bb:
                // Opening the comment bar needs a login; otherwise the login screen opens and
                // nothing else happens.
                if (!Utils.isLogin()) {
                    ActJumpUtils.login(this);
                    return;
                } else {
                    commentInputLayout.setVisibility(View.VISIBLE);
                    commentButton.setVisibility(View.GONE);
                    commentEdit.setFocusable(true);
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.requestFocus();
                    // Brings up the keyboard for the edit box that just took focus.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    commentPending = false;
                }
                break;
            case R.id.pS: {
                Intent intent = new Intent(SmallVideoDetailActivity.this, PersonalDetalis.class);
                // The profile screen receives the user id as a String, built by prefixing an empty
                // string.
                intent.putExtra("user_id", "" + shortVideo.getUserId());
                startActivity(intent);
                break;
            }
            case R.id.lF:
                // Asks the presenter for share data of type 1 for this video; its reply comes back
                // through showShareFunction.
                sharePresenter.requestShareType(new ShareTypeRequest(1, videoId));
                break;
            case R.id.lJ:
                // Liking checks the stored user info rather than Utils.isLogin, and opens
                // LoginInActivity when nothing is stored.
                if (SharePrefUtils.getUserInfo().equals("")) {
                    IntentUtils.startActivity(this, LoginInActivity.class, false);
                } else {
                    if (videoBean != null) {
                        if (!videoBean.isIsLiked()) {
                            // The like area stays unclickable until likeVideo gets a response,
                            // so a second like cannot be sent meanwhile.
                            likeLayout.setClickable(false);
                            likeVideo();
                        } else {
                            ToastUtils.show(this, "您已经赞过这个视频");
                        }
                    } else {
                        ToastUtils.show(this, "点赞失败!");
                    }
                }
                break;
            case R.id.jn:
                if (!Utils.isLogin()) {
                    ActJumpUtils.login(this);
                } else {
                    // Blank text is ignored, and so is a second send while commentPending is true.
                    if (!TextUtils.isEmpty(commentEdit.getText().toString()) && !commentPending) {
                        postComment(videoId, commentEdit.getText().toString());
                        commentPending = true;
                    }
                }
                break;
            case R.id.iV: {
                // The player type is 7 for video type 1 and 3 otherwise. The loaded videoBean is
                // preferred, with the intent's ShortVideoList as fallback.
                int type;
                if (videoBean == null) {      //避免没有加载出来videobean时
                    if (shortVideo.getType() == 1) {
                        type = 7;
                    } else {
                        type = 3;
                    }
                } else {
                    if (videoBean.getType() == 1) {
                        type = 7;
                    } else {
                        type = 3;
                    }
                }
                // Title, media URL and poster always come from the intent data, even when
                // videoBean has loaded.
                PlayHelper.startPlay(SmallVideoDetailActivity.this,
                        shortVideo.getMediaName(), shortVideo.getMediaUrl(),
                        type, 0, shortVideo.getPosterUrl(), videoId, 0, 0, "isShort");
                break;
            }
        }
    }

    /**
     * An empty reply only shows a network toast. Otherwise the first video in the reply becomes
     * videoBean and sets the like and share counters; the comment count is left to the comment
     * requests.
     */
    private void loadVideo(final int videoId,String userid) {
        APIHttpUtils.getInstance().postObject("getMiniVideo",
                new VideoDetailRequest(videoId,userid),
                new APIHttpCallback() {
                    @Override
                    public void onResult(String s, HttpException e, String msg) {
                        if (s.equals("")) {
                            ToastUtils.show(SmallVideoDetailActivity.this, "请检查网络");
                        } else {
                            ResponseInfoBase<VideoDetailResponse> res = ResponseInfoBase.fromJson(s, VideoDetailResponse.class);
                            VideoDetailResponse response = res.data;
                            if (response != null) {
                                if (response.getVideo() != null && response.getVideo().size() > 0) {
                                    videoBean = response.getVideo().get(0);  //当前视频详情
                                    likeCount = videoBean.getLikeTimes();
                                    shareCount = videoBean.getShareNum();
                                    refreshCounts();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Any non-empty reply counts as success. The input bar closes, the local list is cleared and
     * page 0 is reloaded in replace mode, which also refreshes commentTotal.
     */
    private void postComment(final int videoId, final String comment) {
        AddComment info = new AddComment(11, videoId, comment);
        APIHttpUtils.getInstance().postObject("addComment", info, new APIHttpCallback() {
            @Override
            public void onResult(String s, HttpException e, String msg) {
                if (s.equals("")) {
                    ToastUtils.show(SmallVideoDetailActivity.this, "请检查网络");
                } else {
                    inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                    commentButton.setVisibility(View.VISIBLE);
                    commentInputLayout.setVisibility(View.GONE);
                    if (comments != null){
                        comments.clear();
                    }
                    requestCommentList(videoId, 0, 10, 1);
                }
            }
        });
    }

    /**
     * Success is recognized only when the reply text exactly equals the server's success message;
     * any other non-empty text shows a failure toast.
     */
    private void likeVideo() {
        LikeRequest likeRequest=new LikeRequest(videoId,username);
        APIHttpUtils.getInstance().postObject("likes", likeRequest, new APIHttpCallback() {
            @Override
            public void onResult(String s, HttpException e, String msg) {
                if (s.equals("")) {
                    ToastUtils.show(SmallVideoDetailActivity.this, "请检查网络");
                    // Re-enables the like area that onClick disabled, so the user can try again.
                    likeLayout.setClickable(true);
                } else {
                    if (s.equals("点赞成功。")) {
                        videoBean.setIsLiked(true);
                        ToastUtils.show(SmallVideoDetailActivity.this, "赞 +1！");
                        likeCount++;
                        likeCountView.setText(likeCount + " ");
                    } else {
                        ToastUtils.show(SmallVideoDetailActivity.this, "点赞失败");
                    }
                    // Re-enabled on every non-empty reply, whether the like worked or not.
                    likeLayout.setClickable(true);
                }
            }
        });
    }

    /**
     * The page index and size are sent as strings. The refresh indicator is stopped on every
     * reply. A reply that parses with a comment list also clears the edit box.
     */
    final void requestCommentList(final int videoId, int pageIndex, int pageSize, final int mode) {
        // Type 11 is also used by postComment. The page values become strings, for example page 2
        // and size 10 are sent as "2" and "10".
        CommentInfo info = new CommentInfo(11, videoId, String.valueOf(pageIndex), String.valueOf(pageSize));
        APIHttpUtils.getInstance().postObject("getCommentList", info,
                new APIHttpCallback() {
                    @Override
                    public void onResult(String s, HttpException e, String msg) {
                        if (s.equals("")) {
                            ToastUtils.show(SmallVideoDetailActivity.this, "请检查网络");
                            refreshScrollView.onRefreshComplete();
                            // Undoes the increment from onPullUpToRefresh, so a retry asks for the
                            // same page. For example, pageIndex goes from 1 to 2, the request
                            // fails, and it drops back to 1.
                            if (mode == 2) {
                                SmallVideoDetailActivity.this.pageIndex--;
                            }
                        } else {
                            ResponseInfoBase<ResponseOfComment> res = ResponseInfoBase.fromJson(s, ResponseOfComment.class);
                            ResponseOfComment commentList = res.data;

                            if (commentList != null && commentList.getCommentList() != null) {
                                refreshScrollView.onRefreshComplete();
                                showComments(commentList.getCommentList(), mode);
                                // Updated after the rows are shown; the next pull-up compares
                                // against this value.
                                commentTotal = commentList.getTotalCount();        //update commenttotal
                                commentCountView.setText(commentTotal + "");
                                commentEdit.setText("");

                            } else {
                                refreshScrollView.onRefreshComplete();
                                if (mode == 2) {
                                    SmallVideoDetailActivity.this.pageIndex--;
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter attached in onCreate.
        sharePresenter.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the share presenter.
        sharePresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用友盟分享面板
     */
    @Override
    public void showShareFunction(ShareTypeResponse resp) {
        // A null response, which the toast treats as a network problem, shows an error instead of
        // the share panel.
        if (resp != null) {
            sharePresenter.share(new UMShareParams(resp.getTitle(), resp.getCotent(),resp.getUrl(),resp.getIcon(),resp.getThirdList()));
        }else{
            ToastUtils.show("分享失败，请检查网络");
        }
    }

    @Override
    public void shareCallback(SHARE_MEDIA share_media, int i, String s) {
        // A status of 0 counts as success: the share counter and its view go up, the result is
        // reported with a final flag of 1, and a share-total statistic is recorded. Any other
        // status shows the message s.
        if (i == 0) {
            shareCount++;
            shareCountView.setText(shareCount + " ");
            sharePresenter.reportShareResult(new ShareReportRequest(videoId, 1, UMShareParams.getType(share_media), 1, 1));
            DataUploadUtils.getDataUpload().addResource(videoId, Resource.Enum.SHARE_TOTAL);
        } else {
            ToastUtils.show(s);
        }
    }

    @Override
    public void startShare(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // Both WeChat targets need the WeChat client; without it the method returns before the
        // start report is sent.
        if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!Utils.isWeixinAvilible(getApplicationContext())) {
                ToastUtils.show("请安装微信客户端");
                return;
            }
        }
        // Reports the start of a share with a final flag of 0, where the success report in
        // shareCallback uses 1.
        sharePresenter.reportShareStart(new ShareReportRequest(videoId, 1, UMShareParams.getType(share_media), 1, 0));
    }
}
