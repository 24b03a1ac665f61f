/*
 * Shows the detail screen for one video: poster, title, play count, score, attribute rows, a VIP
 * prompt, a horizontal row of related videos, a paged comment list where the user can post and
 * praise, and sharing. Each network call goes through APIHttpUtils with a body from
 * buildRequestBody, and each result is handed to the handler so that view work runs on the main
 * thread. The details request comes first. When it lands, the share type is requested and
 * showVideoDetails fills the views, then starts the related-video request and the first
 * comment-page request. Comment paging state (pageIndex, lastLoadedPage, lastPageSize,
 * replaceCommentList, newComments) is shared by requestComments, the handler and onFooterRefresh.
 * The wasPaused flag holds back list rebuilds until onResume.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.AddComment;
import com.peldavex.mobile.cibn.beans.AddCommentPraise;
import com.peldavex.mobile.cibn.beans.CommentInfo;
import com.peldavex.mobile.cibn.beans.MyBean;
import com.peldavex.mobile.cibn.beans.PlayAuthenticationInfo;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.VideoDetailsBean;
import com.peldavex.mobile.cibn.beans.VideoDetailsListBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseOfComment;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaRelatedList;
import com.peldavex.mobile.cibn.custom.CheckOverSizeTextView;
import com.peldavex.mobile.cibn.custom.pullUpScrollView.PullToRefreshView;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.push.JPushConstants;
import com.peldavex.mobile.cibn.share.beans.share.ShareReportRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.presenter.SharePresenter;
import com.peldavex.mobile.cibn.share.view.IBaseView;
import com.peldavex.mobile.cibn.share.view.IShareFunctionView;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.IdentifierGetter;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.SystemUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.CircleImageView;
import com.peldavex.mobile.cibn.view.MyListView;
import com.peldavex.mobile.cibn.view.MyScrollView;
import com.peldavex.mobile.cibn.view.RecyclerViewDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NewDidetialsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, IShareFunctionView {

    /**
     * Message codes for the handler. The four page-flow codes are offsets from MSG_BASE, and the
     * two praise codes are small fixed values, so none of the six share a value.
     */
    protected static final int MSG_BASE = 30;
    protected static final int MSG_VIDEO_DETAILS = MSG_BASE + 1;
    protected static final int MSG_RELATED_VIDEOS = MSG_BASE + 2;
    protected static final int MSG_SCROLL_TO_TOP = MSG_BASE + 3;
    private static final String TAG = "tag";
    private static final int MSG_COMMENTS = MSG_BASE + 4;
    private static final int MSG_PRAISE_SUCCESS = 5;
    private static final int MSG_PRAISE_FAILURE = 6;
    /**
     * Related videos read by RecyclerViewAdapter. Each MSG_RELATED_VIDEOS message replaces the
     * whole list with the one carried in the message.
     */
    List<VideoDetailsMediaRelatedList.VideoDetailsMediaRelated> relatedVideos;
    /**
     * Every comment in display order: pages appended in the order they arrive, with comments
     * posted from this screen put in front at index 0.
     */
    List<ResponseOfComment.CommentList> comments;
    /**
     * The comments from the latest response that the handler appends to comments. This is either a
     * whole page or, on a repeat fetch of the same page, only the tail that was not taken before.
     */
    List<ResponseOfComment.CommentList> newComments;
    /**
     * Ids, boxed as Long, of comments whose praise request was already sent. The row click handler
     * checks it so a second tap on the same comment sends nothing.
     */
    LinkedList pendingPraiseIds;
    private LinearLayout shareLayout;
    private TextView commentCountText;
    TextView titleBarTitleText;
    private RelativeLayout backLayout;
    private ResponseOfComment commentResponse;
    private Button sendCommentButton;
    private EditText commentEditText;
    private String commentText;
    CommentListAdapter commentAdapter;
    private InputMethodManager inputMethodManager;
    PullToRefreshView refreshView;
    RelativeLayout titleBar;
    private RecyclerView relatedRecyclerView;
    private MyListView commentListView;
    /**
     * Zero-based comment page that requestComments asks for. It starts at 0 and only
     * onFooterRefresh raises it.
     */
    int pageIndex;
    /**
     * Video id taken from the launching intent. The details, related list, comment list and
     * new-comment requests are all keyed by it.
     */
    private int videoId;
    private ImageView posterImage;
    private ImageView placeholderImage;
    private RelativeLayout playLayout;
    private TextView titleText;
    private TextView playCountText;
    private TextView scoreText;
    private ImageView scoreIcon;
    private TextView scoreLabel;
    private ImageView expandIcon;
    private RelativeLayout expandLayout;
    private TextView relatedTitleText;
    MyScrollView scrollView;
    LinearLayout attrsLayout;
    private ImageLoader imageLoader;
    private SharePresenter sharePresenter;
    VideoDetailsMediaBean videoDetails;
    private ShareTypeResponse shareTypeResponse = null;
    /**
     * True while the attribute rows are cut down to the first two. The expand control (R.id.kQ)
     * flips it in onClick.
     */
    private boolean attrsCollapsed = true;
    /**
     * Set in onPause and cleared in onResume. While it is set, showComments and showRelatedVideos
     * return without touching views.
     */
    private boolean wasPaused = false;
    /**
     * The field initializer runs while the activity is constructed on the main thread, so this
     * handler runs on the main looper. Network callbacks post results here before any view is
     * changed.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VIDEO_DETAILS:
                    videoDetails = null;
                    videoDetails = (VideoDetailsMediaBean) msg.obj;
                    // A response with no data leaves the screen as it is and starts nothing more,
                    // because the related-video and comment requests are only started from
                    // showVideoDetails.
                    if (videoDetails == null) {
                        break;
                    }
                    // requestShareType and showVipPrompt only read fields of videoDetails.
                    // showVideoDetails comes last because it also starts the next two requests.
                    requestShareType();
                    showVipPrompt();
                    showVideoDetails();
                    break;
                case MSG_RELATED_VIDEOS:
                    // The old list is emptied and the field then points at the list from the
                    // message. The adapter that showRelatedVideos builds reads this field.
                    relatedVideos.clear();
                    relatedVideos = (List<VideoDetailsMediaRelatedList.VideoDetailsMediaRelated>) msg.obj;
                    showRelatedVideos();
                    break;
                case MSG_SCROLL_TO_TOP:
                    scrollView.smoothScrollTo(0, 0);
                    break;
                case MSG_COMMENTS:
                    // obj is null when requestComments got an empty response. Then commentResponse
                    // becomes null, nothing is appended, showComments leaves the count label as it
                    // was and only ends the footer refresh.
                    ResponseOfComment response = (ResponseOfComment) msg.obj;
                    setCommentResponse(response);
                    if (comments != null && response != null) {
                        List<ResponseOfComment.CommentList> commentList = response.getCommentList();
                        // Normally the page's whole list becomes newComments. On a repeat fetch
                        // requestComments has already stored only the new tail and cleared the
                        // flag, so that tail is kept. Example: page 2 first held 5 items and now
                        // holds 8, so only items 5 to 7 are appended.
                        if (replaceCommentList) {
                            setNewComments(commentList);
                        }
                        if (newComments.size() != 0) {
                            comments.addAll(newComments);
                            // The flag is set back after an append, so the next ordinary page is
                            // again taken whole.
                            replaceCommentList = true;
                        }
                    }
                    showComments();
                    break;
                case MSG_PRAISE_SUCCESS:
                    // obj is the comment id as a string, which updatePraiseState compares against
                    // CommentList.getId. State 0 marks the comment as praised and 1 clears the
                    // praise.
                    updatePraiseState(msg.obj.toString(), 0);
                    break;
                case MSG_PRAISE_FAILURE:
                    updatePraiseState(msg.obj.toString(), 1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * True means the next MSG_COMMENTS takes the response's whole list as newComments.
     * requestComments clears it when it has already stored a tail sublist for that message.
     */
    boolean replaceCommentList = true;
    /**
     * Page number of the last comment response that was handled. Starting at -1 means the first
     * fetch of page 0 is never treated as a repeat.
     */
    int lastLoadedPage = -1;
    /**
     * Number of items in the page last received.
     */
    int lastPageSize;

    private void setNewComments(List<ResponseOfComment.CommentList> commentList) {
        this.newComments = commentList;
    }

    private void setCommentResponse(ResponseOfComment response) {
        this.commentResponse = response;
    }

    /**
     * The count label shows a plain label when the server total is 0 and the label with the total
     * appended otherwise. A fresh adapter over comments is set on every call, and the pull-up
     * footer is always ended, even when commentResponse is null.
     */
    final void showComments() {
        if (this.wasPaused) {
            return;
        }

        if (this.commentResponse != null) {
            if (this.commentResponse.getTotalCount() == 0) {
                commentCountText.setText("\u8bc4\u8bba");
            } else {
                commentCountText.setText("\u8bc4\u8bba\uff08" + commentResponse.getTotalCount() + "\uff09");
            }
        }
        // commentAdapter is replaced here. Other methods call notifyDataSetChanged on whichever
        // adapter is current, and they skip the call while it is still null.
        this.commentAdapter = new CommentListAdapter();
        this.commentListView.setAdapter(commentAdapter);
        this.refreshView.onFooterRefreshComplete();
    }

    private String userInfoJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dE);
        // A tap on a related video starts this activity with a one-element id list under
        // "DETAIL_MSG". Otherwise the id comes from the push request-id extra in the bundle,
        // defaulting to 0.
        ArrayList<Integer> detailVideoId = IntentUtils.getIntegerArrayListExtra(this, "DETAIL_MSG");
        extras = getIntent().getExtras();
        videoId = detailVideoId != null ? detailVideoId.get(0) : extras.getInt(JPushConstants.BUNDLE_EXTRA_REQUEST_ID, 0);
        this.sharePresenter = new SharePresenter();
        if (this.sharePresenter != null) {
            if (this instanceof IBaseView) {
                sharePresenter.attachView(this);
            }
        }
        // initData must run before initViews and before any request, because the handler cases and
        // both adapters use the lists it creates. requestVideoDetails then starts the chain of
        // loads.
        initData();
        initViews();
        requestVideoDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showRelatedVideos and showComments return early while paused, so both are rebuilt on return.
        if (wasPaused) {
            wasPaused = false;
            showRelatedVideos();
            showComments();
        }
        // Login state is read again on every resume, so coming back from the login screen enables
        // the comment box.
        userInfoJson = SharePrefUtils.getUserInfo();
        // When no one is logged in, the box cannot take focus. A tap still reaches onClick
        // (R.id.dt), which opens the login screen.
        if (userInfoJson.equals("")) {
            commentEditText.setHint("\u8bf7\u767b\u5f55\u540e\u53d1\u8868\u8bc4\u8bba");
            commentEditText.setFocusable(false);
        } else {
            // loadUserAvatar caches the avatar bitmap that rows posted from this screen show.
            loadUserAvatar();
            commentEditText.setHint("\u6211\u4E5F\u6765\u8BC4\u8BBA");
            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
            commentEditText.requestFocus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued, so no handler case runs against this destroyed screen.
        // Detaching the presenter stops its callbacks into this view.
        handler.removeCallbacksAndMessages(null);
        this.sharePresenter.detachView();
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        refreshView = (PullToRefreshView) findViewById(R.id.qD);
        relatedRecyclerView = (RecyclerView) findViewById(R.id.sU);
        commentListView = (MyListView) findViewById(R.id.nq);
        posterImage = (ImageView) findViewById(R.id.jR);
        backLayout = (RelativeLayout) findViewById(R.id.rF);
        playLayout = (RelativeLayout) findViewById(R.id.sF);
        titleBar = (RelativeLayout) findViewById(R.id.vR);
        // The title bar gets a solid color with alpha 0, so it starts fully clear. The scroll
        // listener below fades it in.
        titleBar.setBackgroundColor(getResources().getColor(R.color.J));
        titleBar.getBackground().setAlpha(0);
        titleText = (TextView) findViewById(R.id.ya);
        shareLayout = (LinearLayout) findViewById(R.id.lG);
        commentCountText = (TextView) findViewById(R.id.wE);
        sendCommentButton = (Button) findViewById(R.id.br);
        scoreText = (TextView) findViewById(R.id.yi);
        titleBarTitleText = (TextView) findViewById(R.id.wI);
        commentEditText = (EditText) findViewById(R.id.dt);
        playCountText = (TextView) findViewById(R.id.wO);
        scoreIcon = (ImageView) findViewById(R.id.il);
        scoreLabel = (TextView) findViewById(R.id.xc);
        expandIcon = (ImageView) findViewById(R.id.hp);
        expandLayout = (RelativeLayout) findViewById(R.id.qQ);
        relatedTitleText = (TextView) findViewById(R.id.AA);
        attrsLayout = (LinearLayout) findViewById(R.id.kP);
        scrollView = (MyScrollView) findViewById(R.id.vf);
        backLayout.setOnClickListener(this);
        sendCommentButton.setOnClickListener(this);
        refreshView.setOnFooterRefreshListener(this);
        commentEditText.setOnClickListener(this);
        titleBar.setOnClickListener(this);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The title bar's text is filled in once details exist. Its alpha is half the
                // scroll offset, kept between 0 and 255: scrollY 300 gives 150, 600 gives 255, and
                // -20 is clamped to 0.
                if (videoDetails != null) {
                    titleBarTitleText.setText(videoDetails.vname);
                }
                if (scrollY / 2 <= 255) {
                    if (scrollY < 0) {
                        scrollY = 0;
                    }
                    titleBar.getBackground().setAlpha(scrollY / 2);
                    titleBarTitleText.setTextColor(Color.argb(scrollY / 2, 255, 255, 255));
                } else {
                    titleBar.getBackground().setAlpha(255);
                    titleBarTitleText.setTextColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
        relatedRecyclerView.addItemDecoration(new RecyclerViewDecoration(10));
        // The related videos scroll sideways, with a RecyclerViewDecoration of 10 between items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        relatedRecyclerView.setLayoutManager(layoutManager);
        findViewById(R.id.bf).setOnClickListener(this);
    }

    private void initData() {
        imageLoader = ImageLoader.getInstance();
        // These lists start empty, so the handler, both adapters and updatePraiseState never see
        // null before the first responses.
        relatedVideos = new ArrayList();
        comments = new ArrayList();
        newComments = new ArrayList();
        pendingPraiseIds = new LinkedList();
    }

    private Bitmap avatarBitmap;
    /**
     * Decodes the image named after the saved user's nickname from the SD image directory if that
     * file exists. Otherwise avatarBitmap keeps its old value, which is null at first.
     */
    private void loadUserAvatar() {
        String userJson = SharePrefUtils.getUserInfo();
        UserInfo ui = null;
        if (!userJson.equals("")) {
            ui = new Gson().fromJson(userJson, UserInfo.class);
        }
        if (ui != null) {
            if (new File(SDHandler.getImageDir() + File.separator + ui.nickname + ".jpg").exists()) {
                avatarBitmap = BitmapFactory.decodeFile(SDHandler.getImageDir() + File.separator + ui.nickname + ".jpg");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to the presenter so that share flows it started receive their
        // activity results.
        this.sharePresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends "getVideo" for videoId. An empty response string is ignored, and then nothing else on
     * the screen loads.
     */
    private void requestVideoDetails() {
        VideoDetailsBean detailsBean = new VideoDetailsBean(this.videoId);
        APIHttpUtils.getInstance().request("getVideo", buildRequestBody(detailsBean), new APIHttpCallback() {
            @Override
            public void onResult(String response, HttpException e, String responseMsg) {
                if (!response.equals("")) {
                    ResponseInfoBase<VideoDetailsMediaBean> infoBase = ResponseInfoBase.fromJson(response, VideoDetailsMediaBean.class);
                    VideoDetailsMediaBean data = infoBase.data;
                    attrsLayout.setVisibility(View.VISIBLE);
                    // The decoded data goes to the handler as MSG_VIDEO_DETAILS. It may be null,
                    // and that case is handled in the handler.
                    Message msg = handler.obtainMessage();
                    msg.obj = data;
                    msg.what = MSG_VIDEO_DETAILS;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Sends "getVideoRelatedList" for videoId. An empty response or null data sends no message, so
     * the related row stays as it was.
     */
    private void requestRelatedVideos() {
        String jsonString = buildRequestBody(new VideoDetailsListBean(videoId));
        APIHttpUtils.getInstance().request("getVideoRelatedList", jsonString, new APIHttpCallback() {
            @Override
            public void onResult(String response, HttpException httpException, String responseMsg) {
                if (!response.equals("")) {
                    ResponseInfoBase<VideoDetailsMediaRelatedList> responseInfoBase = ResponseInfoBase.fromJson(response, VideoDetailsMediaRelatedList.class);
                    VideoDetailsMediaRelatedList data = responseInfoBase.data;
                    if (data == null) {
                        return;
                    }
                    Message msg = handler.obtainMessage();
                    msg.obj = data.videoRelatedList;
                    msg.what = MSG_RELATED_VIDEOS;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Requests the comment page given by pageIndex. The callback works out which part of the page
     * is new before it hands the response to the handler.
     */
    private void requestComments() {
        CommentInfo commentInfo = new CommentInfo(videoId);
        commentInfo.setPage(String.valueOf(pageIndex));
        String jsonString = buildRequestBody(commentInfo);
        APIHttpUtils.getInstance().request("getCommentList", jsonString, new APIHttpCallback() {
            @Override
            public void onResult(String response, HttpException httpException, String responseMsg) {
                // An empty response ends the footer refresh and sends MSG_COMMENTS with no object.
                // In the handler this clears commentResponse.
                if (response.equals("")) {
                    refreshView.onFooterRefreshComplete();
                    handler.obtainMessage(MSG_COMMENTS).sendToTarget();
                    return;
                }
                ResponseInfoBase<ResponseOfComment> infoBase = new ResponseInfoBase();
                infoBase = ResponseInfoBase.fromJson(response, ResponseOfComment.class);
                ResponseOfComment responseOfComment = infoBase.data;
                // A response without a comment list sends nothing. The footer refresh is not ended
                // on this path.
                if (responseOfComment == null || responseOfComment.getCommentList() == null) {
                    return;
                }
                List<ResponseOfComment.CommentList> comments = responseOfComment.getCommentList();
                // A repeat fetch of the page last loaded happens when onFooterRefresh could not
                // advance pageIndex. If the page has the same number of items as when it was last
                // received there is nothing new. Otherwise only the sublist starting at the end
                // of the previously received page is kept, and replaceCommentList is cleared so
                // the handler keeps that sublist instead of the full page.
                if (lastLoadedPage == pageIndex) {
                    if (comments.size() == lastPageSize) {
                        refreshView.onFooterRefreshComplete();
                        return;
                    }
                    setNewComments(comments.subList(lastPageSize, comments.size()));
                    replaceCommentList = false;
                }
                // The handler gets the full response, and newComments is only filled there when
                // replaceCommentList is still true.
                Message msg = handler.obtainMessage();
                msg.obj = responseOfComment;
                msg.what = MSG_COMMENTS;
                handler.sendMessage(msg);
                // The full page size is recorded even when only a tail was used, so the next
                // repeat fetch compares against the whole count.
                lastLoadedPage = pageIndex;
                lastPageSize = comments.size();
            }
        });
    }

    private <T> String buildRequestBody(T t) {
        // Wraps any payload in the RequestInfoBase envelope: sequence id, terminal number, app
        // version name, and the saved session values, then serializes it with Gson.
        Gson gson = new Gson();
        RequestInfoBase<T> requestInfoBase = new RequestInfoBase();
        requestInfoBase.setSeqId(SharePrefUtils.getSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(this));
        requestInfoBase.setCliver(PackageInfoUtils.getVersionName(this));
        String[] sessionInfo = SharePrefUtils.getSessionInfo();
        // The saved session array is read by position: 0 is the session id, 1 the user id and 2
        // the terminal id.
        requestInfoBase.setSessionId(sessionInfo[0]);
        requestInfoBase.setUserId(sessionInfo[1]);
        requestInfoBase.setTermId(sessionInfo[2]);
        requestInfoBase.setData(t);
        return gson.toJson(requestInfoBase);
    }

    final void showVideoDetails() {
        if (videoDetails != null) {
            if (videoDetails.mediainfoList != null) {
                // The play area is shown and wired only when the first media entry has a non-empty
                // vfid.
                if (videoDetails.mediainfoList.size() > 0 && !videoDetails.mediainfoList.get(0).vfid.equals("")) {
                    playLayout.setVisibility(View.VISIBLE);
                    playLayout.setOnClickListener(this);
                }
            }
        }
        imageLoader.displayImage(videoDetails.posterfid, posterImage, ContantsUtils.IMAGE_OPTIONS, null);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setText(videoDetails.vname);
        // The play count row appears only for a positive count.
        if (videoDetails.playtimes > 0) {
            playCountText.setVisibility(View.VISIBLE);
            playCountText.setText("\u64AD\u653E: " + videoDetails.playtimes + " \u6B21");
        }
        // The score is shown divided by 100, so a value of 785 displays as 7.85. Any value of 0 or
        // below keeps the score views hidden.
        if (videoDetails.doubanScore > 0) {
            scoreText.setVisibility(View.VISIBLE);
            String score = "" + videoDetails.doubanScore;
            scoreText.setText((float) Float.parseFloat(score) / 100.0f + "");
            scoreIcon.setVisibility(View.VISIBLE);
            scoreLabel.setVisibility(View.VISIBLE);
        }
        // Both branches end by starting the related-video and comment requests. Without attrs, no
        // attribute rows are built.
        if (videoDetails.attrs == null) {
            requestRelatedVideos();
            requestComments();
        } else {
            // collapseSize is how many rows show before the expand control is needed. showSize
            // counts rows that have content, including the source row.
            int collapseSize = 2;
            int showSize = 0;
            int totalSize = videoDetails.attrs.size();
            LinearLayout headView = (LinearLayout) View.inflate(this, R.layout.fc, null);
            TextView sourceView = null;
            for (int i = 0; i < totalSize; i++) {
                // Row views are looked up by the name prefix plus the index, so the layout needs a
                // tv_det_video_details_itemN for every index of attrs.
                TextView view = (TextView) findViewById(IdentifierGetter.getViewId(this, "tv_det_video_details_item" + i));
                if (!videoDetails.attrs.get(i).key.equals("") && !videoDetails.attrs.get(i).value.equals("")) {
                    // When the key contains the fixed marker text and source is non-empty, the
                    // source row is taken from a freshly inflated head layout. It is removed from
                    // that layout first, because a view can have only one parent, then inserted
                    // into attrsLayout at index i.
                    if (videoDetails.attrs.get(i).key.contains("\u7B80\u4ECB") &&
                            !videoDetails.source.equals("")) {
                        sourceView = (TextView) headView.findViewById(R.id.wX);
                        sourceView.setText("\u6765\u6E90:" + videoDetails.source);
                        headView.removeView(sourceView);
                        attrsLayout.addView(sourceView, i);
                        showSize++;
                    }
                    view.setText(videoDetails.attrs.get(i).key + ":" + videoDetails.attrs.get(i).value);
                    // Only rows counted while showSize is below 2 are made visible here. Example:
                    // attrs A, B and C, where B's key has the marker and source is set. A is shown
                    // (showSize 1). The source row is added (2). B and C are filled but not made
                    // visible (3, then 4).
                    if (showSize < collapseSize) {
                        view.setVisibility(View.VISIBLE);
                    }
                    showSize++;
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            // If no attribute carried the marker, the source row is appended after all attribute
            // rows, at index totalSize.
            if (!videoDetails.source.equals("") && sourceView == null) {
                TextView sourceView2 = (TextView) headView.findViewById(R.id.wX);
                headView.removeView(sourceView2);
                sourceView2.setText("\u6765\u6E90:" + videoDetails.source);
                attrsLayout.addView(sourceView2, totalSize);
                showSize++;
            }
            // More than two counted rows shows the expand container and icon and wires R.id.kQ.
            // One or two rows shows only the container, and zero leaves it as it was.
            if (showSize > collapseSize) {
                expandLayout.setVisibility(View.VISIBLE);
                expandIcon.setVisibility(View.VISIBLE);
                findViewById(R.id.kQ).setOnClickListener(this);
            } else if (showSize != 0) {
                expandLayout.setVisibility(View.VISIBLE);
            }
            requestRelatedVideos();
            requestComments();
        }
    }

    final void showRelatedVideos() {
        if (this.wasPaused) {
            return;
        }

        // Queues a scroll to the top, then gives the RecyclerView a new adapter over the current
        // relatedVideos.
        handler.sendEmptyMessage(MSG_SCROLL_TO_TOP);
        relatedTitleText.getPaint().setFakeBoldText(true);
        relatedTitleText.setText("\u76F8\u5173\u63A8\u8350");

        RecyclerViewAdapter adapter = new RecyclerViewAdapter();
        relatedRecyclerView.setAdapter(adapter);
    }

    final void showVipPrompt() {
        // The prompt appears only when isVip is 0. Every "%" in the layout's prompt text is
        // replaced with watchTime, which falls back to 5 when it is 0 or below.
        if (videoDetails.isVip == 0) {
            LinearLayout vipLayout = (LinearLayout) findViewById(R.id.sH);
            vipLayout.setVisibility(View.VISIBLE);
            vipLayout.setOnClickListener(this);
            TextView vipPrompt = (TextView) vipLayout.findViewById(R.id.AB);
            int watchTime = videoDetails.watchTime > 0 ? videoDetails.watchTime : 5;
            String prompt = vipPrompt.getText().toString().replace("%", watchTime + "");
            vipPrompt.setText(prompt);
            findViewById(R.id.sE).setVisibility(View.VISIBLE);
            findViewById(R.id.sE).setOnClickListener(this);
        }
    }

    private void playVideo() {
        PlayHelper playHelper = new PlayHelper();
        // PlayHelper receives the whole details object and picks what to play from it.
        playHelper.play(this, videoDetails);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the title bar also starts playback, the same as the play area.
            case R.id.vR:
            case R.id.sF:
                playVideo();
                break;
            case R.id.rF:
                finish();
                break;
            case R.id.dt:
                // When someone is logged in, nothing happens here and the box takes focus as
                // usual.
                if (userInfoJson.equals("")) {
                    IntentUtils.startActivity(this, LoginInActivity.class, false);
                }
                break;
            case R.id.br:
                // The trimmed edit text is copied into commentText first. addLocalComment checks
                // it, sends it to the server and then clears it from the box. The local row is
                // inserted without waiting for the server reply.
                commentText = commentEditText.getText().toString().trim();
                addLocalComment(); // Add text to adapter
                break;
            case R.id.sH:
            case R.id.sE:
                // The VIP prompt and its second trigger open the membership screen only when there
                // is a network connection.
                if (!NetworkStatusHandler.isNetworkAvailable(this)) {
                    Toast.makeText(this, "\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
                } else {
                    IntentUtils.startActivity(this, OpenMemberActivity.class);
                }
                break;
            case R.id.lG:
                // The share layout only gets this listener after showShareFunction has stored a
                // non-null response, so shareTypeResponse is set when this runs.
                shareToPlatform();
                break;
            case R.id.kQ:
                int totalSize = videoDetails.attrs.size();
                // Switches between showing every attribute row and showing only the first two,
                // using attrsCollapsed to pick the direction.
                LinearLayout headView = (LinearLayout) View.inflate(this, R.layout.fc, null);
                if (attrsCollapsed) {
                    // Expanding shows each row with a non-empty key and value and hides the
                    // others. The source row then follows whether source is empty.
                    for (int i = 0; i < totalSize; i++) {
                        if (!videoDetails.attrs.get(i).key.equals("") && !videoDetails.attrs.get(i).value.equals("")) {
                            View view = findViewById(IdentifierGetter.getViewId(this, "tv_det_video_details_item" + i));
                            view.setVisibility(View.VISIBLE);
                        } else {
                            findViewById(IdentifierGetter.getViewId(this, "tv_det_video_details_item" + i)).setVisibility(View.GONE);
                        }
                    }
                    View sourceView = attrsLayout.findViewById(R.id.wX);
                    if (sourceView != null) {
                        sourceView.setVisibility(videoDetails.source.equals("") ? View.GONE : View.VISIBLE);
                    }
                    expandIcon.setBackgroundResource(R.drawable.dL);
                    attrsCollapsed = false;
                } else {
                    // Collapsing leaves the first two content rows as they were and hides every
                    // later one, since visibleSize above 1 means the third row on. The source row
                    // is always hidden.
                    int visibleSize = 0;
                    for (int i = 0; i < totalSize; i++) {
                        if (!videoDetails.attrs.get(i).key.equals("") && !videoDetails.attrs.get(i).value.equals("")) {
                            if (visibleSize > 1) {
                                findViewById(IdentifierGetter.getViewId(this, "tv_det_video_details_item" + i)).setVisibility(View.GONE);
                            }
                            visibleSize++;
                        } else {
                            findViewById(IdentifierGetter.getViewId(this, "tv_det_video_details_item" + i)).setVisibility(View.GONE);
                        }
                    }
                    View sourceView = attrsLayout.findViewById(R.id.wX);
                    if (sourceView != null) {
                        sourceView.setVisibility(View.GONE);
                    }
                    expandIcon.setBackgroundResource(R.drawable.dH);
                    attrsCollapsed = true;
                }
                break;
            default:
                break;
        }
    }

    private void addLocalComment() {
        // The checks run in this order: network, login, empty text, more than 150 characters. Only
        // text that passes all of them is sent and added to the list.
        if (!SystemUtils.isNetworkConnected(NewDidetialsActivity.this)) {
            ToastUtils.show(NewDidetialsActivity.this, "\u65E0\u7F51\u7EDC\u8FDE\u63A5");
            return;
        }
        if (userInfoJson.equals("")) {
            IntentUtils.startActivity(NewDidetialsActivity.this, LoginInActivity.class, false);
            return;
        }
        if (commentText.equals("") || commentText == null) {
            ToastUtils.show(NewDidetialsActivity.this, "\u8BF7\u8F93\u5165\u5185\u5BB9");
        } else if (commentText.length() > 150) {
            ToastUtils.show(NewDidetialsActivity.this, "\u8BC4\u8BBA\u5B57\u6570\u8D85\u9650");
            return;
        } else {
            // sendComment reads the edit box again, so it must run before the box is cleared
            // below. Otherwise it would send empty text.
            sendComment(); // Send text to server
            ResponseOfComment localResponse = new ResponseOfComment();
            // The local row uses the fixed username that getView checks to show the cached avatar
            // and hide the praise controls.
            ResponseOfComment.CommentList localCommentList = localResponse.new CommentList(commentText, "\u6211", 0);
            if (comments != null) {
                comments.add(0, localCommentList);
                commentEditText.setText(null);
                inputMethodManager .hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
                commentEditText.clearFocus();
                ToastUtils.show(NewDidetialsActivity.this, "\u8BC4\u8BBA\u6210\u529F");
            }
            if (commentAdapter != null) {
                // Only the list data and the current adapter change; the count label is left as it
                // was.
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    private void sendComment() {
        commentText = commentEditText.getText().toString().trim();
        // The text is captured in a final local so the callback matches against what was actually
        // sent, even if the commentText field changes before the reply.
        final String sentText = commentText;
        AddComment addComment = new AddComment(videoId, commentText);
        APIHttpUtils.getInstance().request("addComment", buildRequestBody(addComment), new APIHttpCallback() {
            @Override
            public void onResult(String response, HttpException httpException, String responseMsg) {
                if (response.equals("")) {
                    ToastUtils.show(NewDidetialsActivity.this, "\u8BF7\u68C0\u67E5\u7F51\u7EDC");
                    return;
                }

                ResponseInfoBase<PlayAuthenticationInfo> responseInfoBase = new ResponseInfoBase();
                responseInfoBase = ResponseInfoBase.fromJson(response, PlayAuthenticationInfo.class);
                int errorCode = responseInfoBase.getErrorCode();
                // A comment the server refuses is taken off the list again; local rows have no id.
                if (errorCode != 0) {
                    // The loop stops right after the removal, before the iterator moves on, so the
                    // for-each loop does not throw ConcurrentModificationException.
                    for (ResponseOfComment.CommentList comment : comments) {
                        if (comment.getId() == null && sentText.equals(comment.content)) {
                            comments.remove(comment);
                            break;
                        }
                    }
                    if (commentAdapter != null) {
                        commentAdapter.notifyDataSetChanged();
                    }
                    ToastUtils.show(NewDidetialsActivity.this, responseInfoBase.getErrorDesc());
                }
            }
        });

    }

    private void praiseComment(final long commentId) {
        // With no network, the failure message is queued at once, so the row's praise state is
        // reverted without a request.
        if (!NetworkStatusHandler.isNetworkAvailable(this)) {
            ToastUtils.show("\u7F51\u7EDC\u5F02\u5E38\uFF0C\u70B9\u8D5E\u5931\u8D25");
            // The id goes into the message as a string so updatePraiseState can compare it with
            // getId.
            handler.obtainMessage(MSG_PRAISE_FAILURE, commentId + "").sendToTarget();
            return;
        }
        AddCommentPraise commentPraise = new AddCommentPraise(commentId);
        APIHttpUtils.getInstance().request("addCommentPraise", buildRequestBody(commentPraise), new APIHttpCallback() {
            @Override
            public void onResult(String response, HttpException httpException, String responseMsg) {
                // Results that arrive while the activity is finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                if (response.equals("")) {
                    ToastUtils.show("\u7F51\u7EDC\u5F02\u5E38\uFF0C\u70B9\u8D5E\u5931\u8D25");
                    handler.obtainMessage(MSG_PRAISE_FAILURE, commentId + "").sendToTarget();
                    return;
                }

                ResponseInfoBase<MyBean> responseInfoBase = ResponseInfoBase.fromJson(response, MyBean.class);
                // Error code 0 counts as success. Any other code, like an empty reply, reverts the
                // praise.
                if (responseInfoBase.getErrorCode() == 0) {
                    handler.obtainMessage(MSG_PRAISE_SUCCESS, commentId + "").sendToTarget();
                    ToastUtils.show("\u70B9\u8D5E\u6210\u529F");
                } else {
                    handler.obtainMessage(MSG_PRAISE_FAILURE, commentId + "").sendToTarget();
                }
            }
        });
    }

    // state 0 marks the comment as praised, any other value clears the praise
    final void updatePraiseState(String commentId, int state) {
        // The loop stops on the pass after the first matching id. On success, the praise count of
        // that comment goes up by one. On failure, only the status is cleared.
        int position = 0;
        int i = 0;
        boolean updated = false;
        for (; i < comments.size(); i++) {
            if (updated) {
                break;
            }
            if (comments.get(i).getId() != null && comments.get(i).getId().equals(commentId)) {
                position = i;
                updated = true;
                if (state == 0) {
                    comments.get(i).setPraiseStatus("praised");
                    int praise = comments.get(i).getPraise();
                    praise = praise + 1;
                    comments.get(i).setPraise(praise);
                } else {
                    comments.get(i).setPraiseStatus("");
                }
            }
        }
        // Only a row that is on screen is redrawn. getChildAt returns null for an index outside
        // the visible children, and the changed data then appears on the next getView.
        int firstIndex = commentListView.getFirstVisiblePosition();
        ViewGroup listItem = (ViewGroup) commentListView.getChildAt(position - firstIndex);
        if (listItem == null) {
            return;
        }
        ImageView praiseIcon = (ImageView) listItem.findViewById(R.id.jB);
        // On success the icon is the one getView uses for a non-empty praise status, and on
        // failure the one it uses for an empty status.
        praiseIcon.setBackgroundResource(state == 0 ?  R.drawable.fJ : R.drawable.fI);
        TextView praiseCount = (TextView) listItem.findViewById(R.id.Ae);
        praiseCount.setText(comments.get(position).getPraise() + "");
    }

    /**
     * Builds comment rows from the comments list. Praise taps and text-length checks are handled
     * per row, inside getView.
     */
    class CommentListAdapter extends BaseAdapter {
        private CommentListAdapter() {
        }

        @Override
        public int getCount() {
            return comments == null ? 0 : comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One flag shared by every row, overwritten by each row's layout pass.
         */
        boolean ellipsized;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled through a ViewHolder kept in the view's tag, so the findViewById
            // lookups run only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(NewDidetialsActivity.this, R.layout.dB, null);
                holder.avatarView = (CircleImageView) convertView.findViewById(R.id.ca);
                holder.praiseIcon = (ImageView) convertView.findViewById(R.id.jB);
                holder.collapseIcon = (ImageView) convertView.findViewById(R.id.jt);
                holder.expandIcon = (ImageView) convertView.findViewById(R.id.ju);
                holder.nameText = (TextView) convertView.findViewById(R.id.Ay);
                holder.praiseCountText = (TextView) convertView.findViewById(R.id.Ae);
                holder.contentText = (CheckOverSizeTextView) convertView.findViewById(R.id.wE);
                holder.expandLayout = (LinearLayout) convertView.findViewById(R.id.up);
                holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.lL);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The avatar comes from the comment's URL when there is one. A row with the local
            // username uses the cached user bitmap, and any other row uses the default drawable.
            if (comments.get(position).getAvatarfid() != null &&
                    !comments.get(position).getAvatarfid().trim().equals("")) {
                ImageLoader.getInstance().displayImage(comments.get(position).getAvatarfid(), holder.avatarView, ContantsUtils.IMAGE_OPTIONS);
            } else {
                if ("\u6211".equals(comments.get(position).getUsername())) {
                    setAvatarImage(holder.avatarView);
                } else {
                    holder.avatarView.setImageResource(R.drawable.fR);
                }
            }

            String name = comments.get(position).getUsername();
            if (name != null && !name.equals("")) {
                holder.nameText.setText(name);
            } else {
                // An empty or missing username shows the fixed fallback name.
                holder.nameText.setText("\u6E38\u5BA2");
            }
            String praiseStatus = comments.get(position).getPraiseStatus();
            holder.praiseCountText.setText(comments.get(position).getPraise() + "");
            holder.contentText.setText(comments.get(position).getContent());
            // Rows posted from this screen hide the praise count and icon, since they have no
            // server id to praise.
            if ("\u6211".equals(name)) {
                holder.praiseCountText.setVisibility(View.GONE);
                holder.praiseIcon.setVisibility(View.GONE);
            } else {
                holder.praiseCountText.setVisibility(View.VISIBLE);
                holder.praiseIcon.setVisibility(View.VISIBLE);
            }

            if (praiseStatus != null && !"".equals(praiseStatus)) {
                holder.praiseIcon.setBackgroundResource(R.drawable.fJ);
            } else {
                holder.praiseIcon.setBackgroundResource(R.drawable.fI);
            }
            // The listener is attached again on every bind with this row's position. The tap
            // disables the view and shows the praised icon at once. updatePraiseState later keeps
            // it or reverts it.
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long commentId = Long.parseLong(comments.get(position).getId());
                    if (!pendingPraiseIds.contains(commentId)) {
                        v.setClickable(false);
                        holder.praiseIcon.setBackgroundResource(R.drawable.fJ);
                        praiseComment(commentId);
                        pendingPraiseIds.add(commentId);
                    }
                }
            });
            // A one-shot layout listener removes itself first, then checks whether the text is cut
            // off once the row has been laid out.
            holder.contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    holder.contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int expandVisibility = holder.expandLayout.getVisibility();
                    int lineCount = holder.contentText.getLineCount();
                    // Only the last displayed line is checked for an ellipsis. Text that is cut
                    // off shows the collapse icon, text under three lines hides the toggle, and
                    // anything else shows the expand icon.
                    ellipsized = holder.contentText.getLayout().getEllipsisCount(lineCount - 1) > 0;
                    if (ellipsized) {
                        holder.expandLayout.setVisibility(View.VISIBLE);
                        holder.collapseIcon.setVisibility(View.VISIBLE);
                        holder.expandIcon.setVisibility(View.GONE);
                    } else if (lineCount < 3) {
                        holder.expandLayout.setVisibility(View.GONE);
                    } else {
                        holder.collapseIcon.setVisibility(View.GONE);
                        holder.expandIcon.setVisibility(View.VISIBLE);
                    }
                    // When the toggle's visibility changed, the whole list is invalidated so
                    // MyListView measures the row heights again.
                    if (holder.expandLayout.getVisibility() != expandVisibility) {
                        commentAdapter.notifyDataSetInvalidated();
                    }
                }
            });
            holder.expandLayout.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // expanded starts true, so the first tap calls displayAll and the
                               // second calls limitLines(2).
                               if (holder.expanded) {
                                   holder.contentText.displayAll();
                                   holder.expanded = false;
                               } else {
                                   holder.contentText.limitLines(2);
                                   holder.expanded = true;
                               }
                           }
                       });

            return convertView;
        }

        class ViewHolder {
            CircleImageView avatarView;
            ImageView praiseIcon;
            TextView nameText;
            TextView praiseCountText;
            CheckOverSizeTextView contentText;
            LinearLayout expandLayout;
            LinearLayout praiseLayout;
            ImageView collapseIcon;
            ImageView expandIcon;
            /**
             * Per-row toggle state. It is kept on the holder, so a recycled view carries its last
             * value into the next comment it shows.
             */
            boolean expanded = true;
        }
    }

    /**
     * Binds related videos into the horizontal list and opens a new detail screen for the video
     * that was tapped.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<NewDidetialsActivity.RecyclerViewAdapter.ViewHolder>
            implements View.OnClickListener {
        @Override
        public NewDidetialsActivity.RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int type) {
            LinearLayout layout = (LinearLayout) View.inflate(NewDidetialsActivity.this, R.layout.eq, null);
            layout.setOnClickListener(this);
            return new NewDidetialsActivity.RecyclerViewAdapter.ViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(NewDidetialsActivity.RecyclerViewAdapter.ViewHolder holderView, int position) {
            ImageLoader.getInstance().displayImage(relatedVideos.get(position).posterfid, holderView.posterImage, ContantsUtils.IMAGE_OPTIONS);
            holderView.titleText.setText(relatedVideos.get(position).vname);
            // The position is stored on the poster image so the item click can find which video
            // was tapped.
            holderView.posterImage.setTag(Integer.valueOf(position));
        }

        @Override
        public int getItemCount() {
            return relatedVideos == null ? 0 : relatedVideos.size();
        }

        @Override
        public void onClick(View v) {
            // The tag is read from the item layout's first child, so the poster ImageView that
            // bindItem tags must be the first child in that layout.
            Integer position = (Integer) ((LinearLayout) v).getChildAt(0).getTag();
            List<Integer> videoIds = new ArrayList<>();
            // vid is sent as a one-element list under "DETAIL_MSG", which
            // onCreate reads back.
            videoIds.add((((VideoDetailsMediaRelatedList.VideoDetailsMediaRelated)
                    relatedVideos.get(position)).vid));
            // The last argument is false, so this call matches the login launch in onClick that
            // also passes false.
            IntentUtils.startActivity(NewDidetialsActivity.this, NewDidetialsActivity.class, "DETAIL_MSG", videoIds, false);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView posterImage;
            TextView titleText;

            public ViewHolder(View rootView) {
                super(rootView);
                posterImage = (ImageView) rootView.findViewById(R.id.jj);
                titleText = (TextView) rootView.findViewById(R.id.zp);
            }

        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (newComments != null && commentResponse != null) {
            // The page moves forward only when the total count reaches (pageIndex + 1) * 10, which
            // treats a page as ten comments. With a total of 25: page 0 goes to 1, page 1 goes to
            // 2, then 25 / 30 is 0, so page 2 is fetched again and handled as a repeat.
            if (commentResponse.getTotalCount() / ((pageIndex + 1) * 10) >= 1) {
                pageIndex ++;
            }
        }
        requestComments();
    }

    final void requestShareType() {
        // The share type is asked for only when isShare is 1. The presenter's answer comes back
        // through showShareFunction.
        if (videoDetails.isShare == 1) {
            ShareTypeRequest shareTypeRequest = new ShareTypeRequest(1, videoDetails.vid);
            this.sharePresenter.requestShareType(shareTypeRequest);
        }
    }

    public void shareToPlatform() {
        // The share parameters come straight from the stored share-type response.
        UMShareParams umShareParams = new UMShareParams(shareTypeResponse.getTitle(), shareTypeResponse.getCotent()
                , shareTypeResponse.getUrl(), shareTypeResponse.getIcon(), shareTypeResponse.getThirdList());
        sharePresenter.share(umShareParams);
    }

    @Override
    public void showShareFunction(ShareTypeResponse shareTypeResponse) {
        // A non-null response turns on the share button: the layout is shown, styled and made
        // clickable.
        this.shareTypeResponse = shareTypeResponse;
        if (this.shareTypeResponse != null) {
            shareLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.js).setBackgroundResource(R.drawable.fi);
            ((TextView) findViewById(R.id.zM)).setTextColor(Color.parseColor("#666666"));
            shareLayout.setOnClickListener(this);
        }
    }

    @Override
    public void shareCallback(SHARE_MEDIA platform, int returnCode, String resultMsg) {
        ToastUtils.show(resultMsg);
        // A finished share is reported only when returnCode is 0 and a media entry exists. It uses
        // the first media id, with 1 as the last argument where startShare passes 0.
        if (returnCode == 0 && videoDetails.mediainfoList.size() > 0) {
            ShareReportRequest shareReportRequest =
                    new ShareReportRequest(videoDetails.mediainfoList.get(0).id, 1L, UMShareParams.getType(platform), 1L, 1);
            sharePresenter.reportShareResult(shareReportRequest);
        }
    }

    @Override
    public void startShare(SnsPlatform platform, SHARE_MEDIA media) {
        // The start of a share is reported with the first media id, and nothing is sent when there
        // is no media entry.
        if (videoDetails.mediainfoList.size() > 0) {
            ShareReportRequest shareReportRequest = new ShareReportRequest(
                    videoDetails.mediainfoList.get(0).id, 1L, UMShareParams.getType(media), 1L, 0);
            sharePresenter.reportShareStart(shareReportRequest);
        }
    }

    private void setAvatarImage(ImageView avatar) {
        // Without a cached bitmap the view keeps whatever image it already had.
        if (avatarBitmap != null) {
            avatar.setImageBitmap(avatarBitmap);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key clears the comment box focus before the usual back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            commentEditText.clearFocus();
        }
        return super.onKeyUp(keyCode, event);
    }
}
