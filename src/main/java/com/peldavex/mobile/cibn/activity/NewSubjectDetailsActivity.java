/*
 * Shows one subject's details (title, a list of related items and a praise count) above a paged
 * comment list, with local posting, replying and praising, and a share action in the top bar.
 * onCreate attaches the share presenter, binds the views, then starts two separate requests:
 * "getSpecial" fills the details list and "getCommentList" fills the comments, with later pages
 * loaded by pulling the footer. New comments and replies go into the local lists first and are
 * then sent to the server. localCommentCount and replyCache keep these local-only entries apart,
 * so paging and reply lookups still match server positions. Praise results come back through a
 * Handler that updates the matching row in place.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.adapter.NewSubjectAdapter;
import com.peldavex.mobile.cibn.beans.AddComment;
import com.peldavex.mobile.cibn.beans.AddCommentPraise;
import com.peldavex.mobile.cibn.beans.CommentInfo;
import com.peldavex.mobile.cibn.beans.MyBean;
import com.peldavex.mobile.cibn.beans.PlayAuthenticationInfo;
import com.peldavex.mobile.cibn.beans.VideoSubjectDetailsBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseOfComment;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.beans.response.VideoSubjectDetailsList;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.custom.CheckOverSizeTextView;
import com.peldavex.mobile.cibn.custom.ShareLoadingDialog;
import com.peldavex.mobile.cibn.custom.pullUpScrollView.PullToRefreshView;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.push.JPushConstants;
import com.peldavex.mobile.cibn.share.beans.share.ShareReportRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.presenter.SharePresenter;
import com.peldavex.mobile.cibn.share.view.IBaseView;
import com.peldavex.mobile.cibn.share.view.IShareFunctionView;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.util.ScreenUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.SystemUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.CircleImageView;
import com.peldavex.mobile.cibn.view.MyListView;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class NewSubjectDetailsActivity extends ButterKnifeActivity
        implements View.OnClickListener, View.OnLayoutChangeListener,
        PullToRefreshView.OnFooterRefreshListener, IShareFunctionView {

    /**
     * Holds the overlay that initLoadingView attaches the LoadingView to.
     */
    private FrameLayout loadingContainer;

    /**
     * Created in initSharePresenter and released in onDestroy; share, shareCallback, startShare
     * and onActivityResult all go through it.
     */
    private SharePresenter sharePresenter;

    private LoadingView loadingView;

    private RelativeLayout rootLayout;

    /**
     * Shows subjectItems through NewSubjectAdapter once bindSubjectDetails has run.
     */
    private MyListView contentListView;
    private NewSubjectAdapter subjectAdapter;
    /**
     * Set only by a "getSpecial" response with error code 0 and non-null data; shareCallback and
     * startShare read its id, so they depend on that load having finished.
     */
    VideoSubjectDetailsList subjectDetails;
    /**
     * bindSubjectDetails appends refSpecialList here with addAll, so each successful bind adds to
     * what the list already holds.
     */
    private List<VideoSubjectDetailsList.VideoSubjectDetailsInfoBean> subjectItems =
            new ArrayList<>();
    /**
     * Server comments plus comments posted here, which are inserted at index 0; page 0 from the
     * server replaces the list and later pages are appended.
     */
    List<ResponseOfComment.CommentList> comments = new ArrayList<>();
    /**
     * Set when a reply is tapped without a session; onResume reads it after login to switch the
     * input into reply mode.
     */
    boolean pendingReplyAfterLogin;
    /**
     * Position whose "view all replies" entry was opened, or -1 when none; getView uses it
     * together with praiseEnabled to lock that row's praise button.
     */
    int clickedCommentPosition = -1;
    /**
     * Written only when add-comment or reply-comment returns error code 400.
     */
    int lastErrorCode = -1;
    /**
     * Stored user info JSON, read again on every onResume; an empty string means no one is logged
     * in, and the input, reply and login branches all test that.
     */
    String sessionToken;
    CommentListAdapter commentAdapter;
    Animation praiseAnimation;
    /**
     * Seeded from the subject's praise field in bindSubjectDetails and raised by one on each
     * successful "addSpecialPraise" response.
     */
    int praiseCount = 0;
    /**
     * Index into comments, counting local head entries, of the comment being replied to; it picks
     * the comment whose replyNum grows and whose id requestReply sends.
     */
    int replyCommentPosition;
    /**
     * Number of comments inserted locally at the head of comments. Subtracting it turns a list
     * position into a server position, both for paging and for replyCache keys.
     */
    int localCommentCount;
    /**
     * 1 makes the send button post a reply; any other value posts a new comment. onLayoutChange
     * resets it to 0 when the keyboard closes.
     */
    int replyMode;
    /**
     * Decoded in loadLocalAvatar from the cached avatar file; getView and setAvatar use it for
     * rows posted by the current user.
     */
    private Bitmap avatarBitmap;
    /**
     * Server-relative position, computed as replyCommentPosition - localCommentCount, used as the
     * key in replyCache and replyPositions.
     */
    int replyPosition;
    /**
     * Read in getView with clickedCommentPosition; that row's praise button is locked only while
     * this is false.
     */
    private boolean praiseEnabled = true;
    /**
     * Ids, as Long, of comments praised in this session; the praise click handler checks it so
     * each comment is sent at most once.
     */
    LinkedList praisedCommentIds = new LinkedList();
    /**
     * Message codes for handler: the added code makes updatePraiseState mark a comment praised,
     * and the failed code clears that mark.
     */
    private static final int PRAISE_ADDED_MSG = 5;
    private static final int PRAISE_FAILED_MSG = 6;
    ListView commentListView;
    private UserInfo userInfo;

    private TextView titleView;
    TextView commentCountView;
    private ImageView praiseButton;
    TextView praiseCountView;
    private String commentText;
    InputMethodManager inputMethodManager;
    EditText commentEditText;
    ImageView sendIcon;
    PullToRefreshView refreshView;

    TextView praiseHintView;
    /**
     * Maps a server-relative comment position to the replies posted locally on that comment,
     * newest first; bindReplies shows these before the server's replies.
     */
    private HashMap replyCache = new HashMap();
    /**
     * Positions that already have an entry in replyCache; addLocalReply checks it to choose
     * between prepending to an existing list and creating a new one.
     */
    private List replyPositions = new ArrayList();
    /**
     * Zero-based page sent with "getCommentList"; onFooterRefresh increments it before asking for
     * the next page.
     */
    int commentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the two requests start, because both callbacks write into
        // refreshView, titleView, commentCountView and the two lists.
        super.onCreate(savedInstanceState);
        initSharePresenter();
        initViews();
        loadSubjectDetails();
        loadCommentList();

        // Turns off the swipe-back gesture provided by the base activity for this screen.
        setOnEnableSwipeBack(false);

    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.aJ;
    }

    @Override
    public String topBarTitleContent() {
        return getResources().getString(R.string.U);
    }

    @Override
    protected void getIntentData() {
        // A non-zero request id in the extras, as sent by a push message, takes priority;
        // otherwise the "subjectId" extra is used, defaulting to 0. For example, a push bundle
        // holding 12 gives subjectId 12 whatever "subjectId" holds. Either way the result replaces
        // the field's initial value of 57.
        if (getIntent().getExtras()
                .getInt(JPushConstants.BUNDLE_EXTRA_REQUEST_ID, 0) != 0) {
            subjectId = getIntent()
                    .getExtras()
                    .getInt(JPushConstants.BUNDLE_EXTRA_REQUEST_ID, 0);
        } else {
            subjectId = getIntent().getIntExtra("subjectId", 0);
        }
    }

    @Override
    public void onTopBarRightClick() {
        // The top-bar icon only becomes visible after showShareFunction has stored a non-null
        // share response.
        share();
    }

    @Override
    public int topBarRightSrc() {
        return R.drawable.iO;
    }

    /**
     * Attaches this activity as the presenter's view, so the presenter can call back into
     * showShareFunction, startShare and shareCallback; the loading dialog is shown by the
     * presenter while it works.
     */
    private void initSharePresenter() {
        sharePresenter = new SharePresenter();
        if (sharePresenter != null && this instanceof IBaseView) {
            sharePresenter.attachView(this);
        }
        sharePresenter.setLoadingDialog(new ShareLoadingDialog(this));
    }

    private void initViews() {
        // The share icon starts hidden and is shown by showShareFunction.
        getRightImage().setVisibility(View.GONE);

        inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        rootLayout = (RelativeLayout) findViewById(R.id.qY);
        refreshView = (PullToRefreshView) findViewById(R.id.zu);
        // Stays hidden until bindSubjectDetails has data to show, so a failed details load leaves
        // only the loading overlay.
        refreshView.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.MP);
        contentListView = (MyListView) findViewById(R.id.rF);

        praiseButton = (ImageView) findViewById(R.id.cx);
        praiseButton.setOnClickListener(this);

        praiseCountView = (TextView) findViewById(R.id.JE);
        praiseHintView = (TextView) findViewById(R.id.Hc);

        praiseAnimation = AnimationUtils.loadAnimation(this, R.anim.s);
        refreshView.setOnFooterRefreshListener(this);

        commentCountView = (TextView) findViewById(R.id.HJ);
        commentListView = (MyListView) findViewById(R.id.tP);

        commentEditText = (EditText) findViewById(R.id.fv);
        // inputWatcher switches the send icon between its empty and non-empty images as text
        // changes.
        commentEditText.addTextChangedListener(inputWatcher);
        // With no session the field is made non-focusable in onResume, so a tap reaches onClick,
        // which opens the login screen.
        commentEditText.setOnClickListener(this);

        sendIcon = (ImageView) findViewById(R.id.cK);
        sendIcon.setOnClickListener(this);

        loadingContainer = (FrameLayout) findViewById(R.id.gp);
        initLoadingView(loadingContainer);

        // Both lists are made non-focusable; onResume clears focus from the comment list and
        // repeats this for it.
        contentListView.setFocusable(false);
        commentListView.setFocusable(false);
    }

    /**
     * The retry action shows the loading state and repeats only the details request; the comment
     * list is not requested again.
     */
    private void initLoadingView(FrameLayout container) {
        loadingView = new LoadingView(this);
        loadingView.attachTo(container).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                showLoading();
                loadSubjectDetails();
            }
        }).initView();
    }

    /**
     * Asks for page 0 of the subject with pageSize items. An empty response, a non-zero error code
     * and null data all lead to the empty state. Only a valid response is stored in subjectDetails
     * and bound.
     */
    final void loadSubjectDetails() {
        VideoSubjectDetailsBean requestBean =
                new VideoSubjectDetailsBean(subjectId, 0, pageSize);
        APIHttpUtils.getInstance()
                .postObject("getSpecial", requestBean, new APIHttpCallback() {
                    @Override
                    public void onResult(String responseString,
                                         HttpException exception,
                                         String errorMsg) {
                        if (!responseString.equals("")) {
                            // The loading overlay is dismissed for any non-empty response, before
                            // the error code is checked; showEmpty below then replaces that state
                            // when needed.
                            hideLoading();
                            ResponseInfoBase<VideoSubjectDetailsList> details =
                                    ResponseInfoBase.fromJson(responseString,
                                            VideoSubjectDetailsList.class);
                            VideoSubjectDetailsList response = details.data;
                            if (details.getErrorCode() != 0) {
                                showEmpty();
                            } else if (response != null) {
                                subjectDetails = response;
                                bindSubjectDetails();
                            } else {
                                showEmpty();
                            }
                        } else {
                            showEmpty();
                        }
                    }
                });
    }

    /**
     * Initial value, replaced by getIntentData; every request on this screen sends it.
     */
    private int subjectId = 57;
    /**
     * Used as the page size for both the details and the comment requests, and as the divisor in
     * onFooterRefresh's paging check.
     */
    private int pageSize = 20;

    /**
     * Sends a praise for the subject on each tap of the praise button. On error code 0 the shown
     * count is raised locally rather than read back from the server; on any other code a toast
     * shows the server's description.
     */
    private void praiseSubject() {
        VideoSubjectDetailsBean requestBean =
                new VideoSubjectDetailsBean(subjectId);
        APIHttpUtils.getInstance()
                .postObject("addSpecialPraise", requestBean,
                        new APIHttpCallback() {
                            @Override
                            public void onResult(String responseString,
                                                 HttpException exception,
                                                 String errorMsg) {
                                if (!responseString.equals("")) {
                                    ResponseInfoBase<VideoSubjectDetailsList> result =
                                            ResponseInfoBase.fromJson(
                                                    responseString,
                                                    VideoSubjectDetailsList.class);
                                    if (result.getErrorCode() == 0) {
                                        // Pre-increment, so the new count is shown: a count of 7
                                        // becomes "8赞".
                                        praiseCountView.setText(
                                                ++praiseCount + "赞");
                                        praiseHintView.setVisibility(
                                                View.VISIBLE);
                                        praiseHintView
                                                .startAnimation(praiseAnimation);
                                        // Hides the animated hint again 1000 ms after it was
                                        // shown.
                                        new Handler().postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        praiseHintView
                                                                .setVisibility(
                                                                        View.GONE);
                                                    }
                                                }, 1000);
                                    } else {
                                        ToastUtils.showToastInThread(
                                                NewSubjectDetailsActivity.this,
                                                "点赞失败 "
                                                        + result.getErrorDesc());
                                    }
                                }
                            }
                        });
    }

    /**
     * Requests comments of type 4 for this subject, with page and size sent as strings: page 0 and
     * size 20 give "0" and "20".
     */
    private void loadCommentList() {
        // 评论列表
        CommentInfo request = new CommentInfo(4,
                subjectId, commentPage + "", pageSize + "");

        APIHttpUtils.getInstance()
                .postObject("getCommentList", request, new APIHttpCallback() {
                    @Override
                    public void onResult(String responseString,
                                         HttpException exception,
                                         String errorMsg) {
                        ResponseOfComment response;
                        // An empty response still ends the footer spinner; only on the first page
                        // is the count reset to zero.
                        if (responseString.equals("")) {
                            refreshView.onFooterRefreshComplete();
                            if (commentPage == 0) {
                                commentCountView.setText("共" + 0 + "条评论");
                            }
                        } else {
                            ResponseInfoBase<ResponseOfComment> result =
                                    new ResponseInfoBase<ResponseOfComment>();
                            result = ResponseInfoBase.fromJson(responseString,
                                    ResponseOfComment.class);
                            response = result.data;

                            // The spinner is ended before the data is checked, so it stops even
                            // when the list is null.
                            refreshView.onFooterRefreshComplete();

                            if (response != null
                                    && response.getCommentList() != null) {
                                commentCountView.setText(
                                        "共" + response.getTotalCount() + "条评论");
                                // Page 0 replaces the whole list; any later page is appended after
                                // what is there, including local head entries.
                                if (commentPage == 0) {
                                    comments = response.getCommentList();
                                } else {
                                    comments.addAll(response.getCommentList());
                                }
                                // A new adapter is built and set on each successful page instead
                                // of notifying the old one, so the list view rebuilds every row.
                                commentAdapter = new CommentListAdapter();
                                commentListView.setAdapter(commentAdapter);
                            }
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears and blocks focus on the comment list again each time the screen returns.
        commentListView.clearFocus();
        commentListView.setFocusable(false);

        // The root layout's bottom edge is watched in onLayoutChange to tell when the soft
        // keyboard opens or closes.
        rootLayout.addOnLayoutChangeListener(this);

        // Read on every resume, so coming back from the login screen picks up a new session at
        // once.
        sessionToken = SharePrefUtils.getUserInfo();

        // Without a session the input is made non-focusable, so a tap goes to onClick and opens
        // login instead of taking text.
        if (sessionToken.equals("")) {
            commentEditText.setHint("请登陆后，发表评论...");
            commentEditText.setFocusable(false);
        } else {

            // Runs before userInfo is parsed; it reads and parses the stored info again to find
            // the local avatar file.
            loadLocalAvatar();
            // getView falls back to this avatar id when a "我" row has no decoded local bitmap.
            userInfo = new Gson().fromJson(sessionToken, UserInfo.class);
            commentEditText.setHint("我也来评论");
            focusCommentInput();

            // Finishes a reply started before login: replyPosition and replyCommentPosition were
            // saved by the reply tap, so only the hint and mode need setting here.
            if (pendingReplyAfterLogin) {
                commentEditText.setHint("回复3D东东用户");
                replyMode = 1;
                pendingReplyAfterLogin = false;
            }
        }
    }

    final void bindSubjectDetails() {
        // Shows the pull-to-refresh container that initViews hid, now that there is content to put
        // in it.
        refreshView.setVisibility(View.VISIBLE);
        titleView.setText(subjectDetails.name);

        subjectItems.addAll(subjectDetails.refSpecialList);
        subjectAdapter = new NewSubjectAdapter(this, subjectItems, subjectId);
        // The adapter is given subjectId along with the items.
        contentListView.setAdapter(subjectAdapter);

        // Seeds the local counter that praiseSubject raises on each successful praise.
        praiseCount = subjectDetails.praise;
        praiseCountView.setText(praiseCount + "赞");

    }

    @Override
    public void onTopBarLeftClick() {
        // Hides the keyboard before the base class handles the back action.
        inputMethodManager.hideSoftInputFromWindow(
                commentEditText.getWindowToken(), 0);
        super.onTopBarLeftClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.oh:
                share();
                break;
            case R.id.cx:
                praiseSubject();
                break;
            case R.id.fv:
                // Only reacts without a session; with one, the field is focusable and takes input
                // directly.
                if (sessionToken.equals("")) {
                    IntentUtils.startActivity(this, LoginInActivity.class,
                            false);
                }
                break;
            case R.id.cK:
                // Trimmed text is kept in commentText, where addLocalReply, addLocalComment,
                // requestReply and requestAddComment all read it.
                commentText = commentEditText.getText().toString().trim();

                // In reply mode the request is sent under the same two conditions addLocalReply
                // uses to insert the reply: non-empty text and a non-negative replyPosition.
                if (replyMode == 1) {
                    addLocalReply();
                    if (!commentText.equals("") && replyPosition >= 0) {
                        requestReply();
                    }
                } else {
                    // addLocalComment raises localCommentCount only when it really inserts a
                    // comment, so a changed count is how success is detected. For example, 2
                    // becoming 3 sends the request, while staying at 2 (offline, no session, empty
                    // or over-long text) sends nothing.
                    int localCountBefore = localCommentCount;
                    addLocalComment();
                    if (localCommentCount != localCountBefore) {
                        requestAddComment();
                    }
                }
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // With no list there is nothing to page, so the spinner is just ended.
        if (comments != null) {
            // Asks for the next page only when the list holds exactly commentPage + 1 full pages.
            // With pageSize 20 on page 0, 20 items pass (20 % 20 == 0 and 20 / 20 == 1), so page 1
            // is requested, while 15 items end paging. Comments added locally at the head are
            // left out of the size, so they do not change the check.
            if ((comments.size() - localCommentCount) % pageSize == 0
                    && ((comments.size() - localCommentCount) / pageSize) == commentPage + 1) {
                commentPage++;
                loadCommentList();
            } else {
                // Shown when the last page was short or its size no longer matches the page count,
                // and the spinner is ended with it.
                ToastUtils.showToastInThread(this, "没有更多数据");
                refreshView.onFooterRefreshComplete();
            }
        } else {
            refreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // Treats a change of more than a third of the screen height in the root's bottom edge as
        // the keyboard opening or closing. On a 1920 px screen the threshold is 640: a bottom
        // moving from 1800 to 1000 counts as opening, and the reverse as closing. A zero on either
        // side, as on first layout, is ignored.
        if (oldBottom != 0 && bottom != 0 &&
                (oldBottom - bottom) > (ScreenUtils.getScreenHeight(this) / 3)) {
            // soft keyboard shown: nothing to do

        } else if (oldBottom != 0 && bottom != 0 &&
                (bottom - oldBottom) > (ScreenUtils.getScreenHeight(this) / 3)) {
            // soft keyboard hidden: reset the input
            replyMode = 0;
            // Restores the hint that matches the session state, since reply mode may have replaced
            // it.
            if (sessionToken.equals("")) {
                commentEditText.setHint("请登陆后，发表评论...");
            } else {
                commentEditText.setHint("我也来评论");
            }
            // Clearing the text also fires inputWatcher, which sets the send icon back to its
            // empty image.
            commentEditText.setText(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard and closes the screen. The method returns false for every key
        // and does not call super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            inputMethodManager.hideSoftInputFromWindow(
                    commentEditText.getWindowToken(), 0);
            finish();
        }
        return false;
    }

    /**
     * Adapter of the comment list; each item shows at most two replies.
     */
    class CommentListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view shows no rows.
            return comments == null ? 0 : comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; rows have no stable id apart from it.
            return position;
        }

        /**
         * Inflates a fresh row on every call and ignores convertView, so each holder and click
         * listener belongs to exactly this position. adjustListViewHeight also calls this method
         * with a null convertView to measure rows.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();

            convertView =
                    View.inflate(NewSubjectDetailsActivity.this, R.layout.cF,
                            null);

            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.dz);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.ov);
            holder.likeIcon1 = (ImageView) convertView.findViewById(R.id.oj);
            holder.likeIcon2 = (ImageView) convertView.findViewById(R.id.ok);

            holder.nameView = (TextView) convertView.findViewById(R.id.Nw);
            holder.replyNameView1 = (TextView) convertView.findViewById(R.id.LV);
            holder.replyNameView2 = (TextView) convertView.findViewById(R.id.LW);
            holder.replyContentView1 =
                    (TextView) convertView.findViewById(R.id.HK);
            holder.replyCountView =
                    (TextView) convertView.findViewById(R.id.LT);
            holder.replyContentView2 =
                    (TextView) convertView.findViewById(R.id.HL);
            holder.praiseCountView =
                    (TextView) convertView.findViewById(R.id.MX);
            holder.replyAllView = (TextView) convertView.findViewById(R.id.Kw);
            holder.contentView = (CheckOverSizeTextView) convertView.findViewById(R.id.HJ);

            holder.replyLayout1 =
                    (LinearLayout) convertView.findViewById(R.id.Et);
            holder.praiseLayout =
                    (LinearLayout) convertView.findViewById(R.id.rG);
            holder.replyHintLayout =
                    (LinearLayout) convertView.findViewById(R.id.ro);

            holder.replyBox1 =
                    (LinearLayout) convertView.findViewById(R.id.rq);
            holder.replyBox2 =
                    (LinearLayout) convertView.findViewById(R.id.rr);

            // The position travels on the view's tag so the "view all" handler can read it back.
            holder.replyAllView.setTag(position);
            bindReplies(position, holder);

            // Avatar choice, in order: the server's avatar file id; for a row posted here as "我",
            // the local bitmap and then the session's avatar id; otherwise the default image.
            if (comments.get(position).getAvatarfid() != null &&
                    !comments.get(position).getAvatarfid().trim().equals("")) {
                ImageUtils.displayPresetFour(holder.avatarView,
                        comments.get(position).getAvatarfid());
            } else if ("我".equals(comments.get(position).getUsername())) {
                if (avatarBitmap != null) {
                    setAvatar(holder.avatarView);
                } else if (userInfo != null) {
                    ImageUtils.displayPresetFour(holder.avatarView,
                            userInfo.avatarfid);
                }
            } else {
                holder.avatarView.setImageResource(R.drawable.jT);
            }

            // A null or empty username is shown as "游客".
            String headContent = comments.get(position).getUsername();
            if (headContent == null || headContent.equals("")) {
                holder.nameView.setText("游客");
            } else {
                holder.nameView.setText(headContent);
            }
            String praiseStatus =
                    comments.get(position).getPraiseStatus();
            holder.praiseCountView.setText(
                    "" + comments.get(position).getPraise());

            holder.contentView.setText(comments.get(position).getContent());


            // Rows posted by the current user, marked with the "我" username, hide the praise
            // count, the praise icon and the reply entry.
            if ("我".equals(headContent)) {
                holder.praiseCountView.setVisibility(View.GONE);
                holder.praiseIcon.setVisibility(View.GONE);
                holder.replyHintLayout.setVisibility(View.GONE);
            } else {
                holder.praiseCountView.setVisibility(View.VISIBLE);
                holder.praiseIcon.setVisibility(View.VISIBLE);
                holder.replyHintLayout.setVisibility(View.VISIBLE);
            }

            // Any non-empty praise status shows the praised icon; updatePraiseState writes
            // "praised" on success and "" on failure.
            if (praiseStatus != null && !"".equals(praiseStatus)) {
                holder.praiseIcon.setImageResource(R.drawable.jz);
            }

            // On the first tap for a comment id, the row is made unclickable and the praised icon
            // is shown before the server answers; a failure later resets only the icon, through
            // the handler. The id stays in praisedCommentIds either way, so that comment is not
            // sent again in this session.
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long commentId = Long.parseLong(
                            comments.get(position).getId());
                    if (!praisedCommentIds.contains(commentId)) {
                        v.setClickable(false);
                        holder.praiseIcon.setImageResource(R.drawable.jz);
                        praiseComment(commentId);
                        praisedCommentIds.add(commentId);
                    }
                }
            });

            // Locks the praise button of the row whose detail screen was opened, while
            // praiseEnabled is false.
            if ((clickedCommentPosition == position) && !praiseEnabled) {
                holder.praiseLayout.setClickable(false);
                holder.praiseIcon.setImageResource(R.drawable.jz);
            }

            holder.replyHintLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a session, the tapped row is kept and the reply is remembered in
                            // pendingReplyAfterLogin. onResume switches the input to reply mode
                            // once a session exists and then clears the flag.
                            if (sessionToken != null) {
                                // Without a session only a toast is shown and the positions are
                                // saved, and onResume applies them after login.
                                if (sessionToken.equals("")) {
                                    ToastUtils.showToastInThread(
                                            NewSubjectDetailsActivity.this,
                                            "登录回复");
                                    pendingReplyAfterLogin = true;
                                    replyPosition = position - localCommentCount;
                                    replyCommentPosition = position;
                                } else {
                                    // With a session the input takes focus, the keyboard is forced
                                    // open and the field switches to reply mode for this row.
                                    focusCommentInput();
                                    inputMethodManager.showSoftInput(
                                            commentEditText,
                                            InputMethodManager.SHOW_FORCED);
                                    commentEditText.setHint("回复3D东东用户");
                                    replyMode = 1;
                                    replyPosition = position - localCommentCount;
                                    replyCommentPosition = position;
                                }
                            }
                        }
                    });

            // Opens the comment detail screen for the tagged position, passing the comment and
            // whether this row's praise button is still clickable. The position is also used as
            // the request code and saved in clickedCommentPosition.
            holder.replyAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewSubjectDetailsActivity.this,
                            CommentDetailsActivity.class);
                    final int replyPosition = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("COMMENT",
                            comments.get(replyPosition));
                    intent.putExtras(bundle);
                    intent.putExtra("isPraised",
                            holder.praiseLayout.isClickable());
                    startActivityForResult(intent, replyPosition);
                    clickedCommentPosition = replyPosition;
                }
            });

            return convertView;
        }

        /**
         * Fills the two reply slots, taking replies posted here (from replyCache) before server
         * replies. With 0 in total all slots hide; with 1 the first slot shows whichever exists.
         * With more, one cached reply sits above the first server reply, two or more cached show
         * the two newest, and none cached show the first two server replies. Example: 1 cached and
         * 3 server gives cached[0] then server[0].
         */
        private void bindReplies(int position, ViewHolder holder) {
            if (position >= 0) {
                // The cache key is the server-relative position, so local comments at the head do
                // not shift which cached replies a row shows.
                ArrayList replyCachedList = (ArrayList) replyCache.get(
                        position - localCommentCount);
                if (replyCachedList == null) {
                    replyCachedList = new ArrayList();
                }
                List replies =
                        comments.get(position).getReplyList();
                if (replies == null) {
                    replies = new ArrayList();
                }

                holder.replyCountView.setText(
                        "" + comments.get(position).getReplyNum());

                // The "view all" entry is only made visible here, when the reply count is above 2:
                // a count of 5 shows it labelled with 5. The branches below can hide it again when
                // one or no reply exists.
                if (comments.get(position).getReplyNum() > 2) {
                    holder.replyAllView.setVisibility(View.VISIBLE);
                }
                holder.replyAllView.setText(
                        "查看全部" + comments.get(position).getReplyNum() + "条评论");

                if ((replies.size() + replyCachedList.size()) == 0) {
                    holder.replyBox1.setVisibility(View.GONE);
                    holder.replyBox2.setVisibility(View.GONE);
                    holder.replyAllView.setVisibility(View.GONE);
                } else if ((replyCachedList.size() + replies.size()) == 1) {
                    holder.replyBox1.setVisibility(View.VISIBLE);
                    if (replyCachedList.size() == 1) {
                        holder.replyNameView1.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replyCachedList.get(
                                        0)).getUsername() + ":");
                        holder.replyContentView1.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replyCachedList.get(
                                        0)).getContent());
                    } else if (replies.size() == 1) {
                        holder.replyNameView1.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replies.get(
                                        0)).getUsername() + ":");
                        holder.replyContentView1.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replies.get(
                                        0)).getContent());
                    }
                    holder.replyAllView.setVisibility(View.GONE);
                    holder.replyBox2.setVisibility(View.GONE);
                } else if ((replyCachedList.size() + replies.size()) > 1) {
                    holder.replyBox1.setVisibility(View.VISIBLE);
                    holder.replyBox2.setVisibility(View.VISIBLE);
                    if (replyCachedList.size() == 1) {
                        holder.replyNameView1.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replyCachedList.get(
                                        0)).getUsername() + ":");
                        holder.replyContentView1.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replyCachedList.get(
                                        0)).getContent());
                        holder.replyNameView2.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replies.get(
                                        0)).getUsername() + ":");
                        holder.replyContentView2.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replies.get(
                                        0)).getContent());
                    } else if (replyCachedList.size() > 1) {
                        holder.replyNameView1.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replyCachedList.get(
                                        0)).getUsername() + ":");
                        holder.replyContentView1.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replyCachedList.get(
                                        0)).getContent());
                        holder.replyNameView2.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replyCachedList.get(
                                        1)).getUsername() + ":");
                        holder.replyContentView2.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replyCachedList.get(
                                        1)).getContent());
                    } else if (replyCachedList.size() == 0) {
                        holder.replyNameView1.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replies.get(
                                        0)).getUsername() + ":");
                        holder.replyContentView1.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replies.get(
                                        0)).getContent());
                        holder.replyNameView2.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replies.get(
                                        1)).getUsername() + ":");
                        holder.replyContentView2.setText(
                                ((ResponseOfComment.CommentList.ReplyList) replies.get(
                                        1)).getContent());
                    }
                }

            } else {
                // A negative position shows no reply slots.
                holder.replyBox1.setVisibility(View.GONE);
                holder.replyBox2.setVisibility(View.GONE);
                holder.replyAllView.setVisibility(View.GONE);
            }
        }

        /**
         * Holds the views of one row; getView builds a new holder for every row it inflates.
         */
        class ViewHolder {
            CircleImageView avatarView;
            TextView nameView;
            ImageView likeIcon1, likeIcon2, praiseIcon;
            TextView praiseCountView;
            TextView replyNameView1, replyContentView1, replyCountView,
                    replyNameView2, replyContentView2, replyAllView;
            CheckOverSizeTextView contentView;

            LinearLayout replyLayout1, praiseLayout, replyHintLayout,
                    replyBox1, replyBox2;
        }
    }

    /**
     * EditText status changed listener
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reads the field's full text rather than the changed range; any non-empty text
            // selects the active send icon.
            if (commentEditText.getText().toString().length() > 0) {
                sendIcon.setImageResource(R.drawable.dF);
            } else {
                sendIcon.setImageResource(R.drawable.de);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Adds the reply to the cache and bumps the target comment's reply count without waiting for
     * the server. Empty text only shows a toast, and a negative replyPosition leaves everything
     * unchanged.
     */
    private void addLocalReply() {
        ResponseOfComment responseOfComment = new ResponseOfComment();
        ResponseOfComment.CommentList commentItem =
                responseOfComment.new CommentList();
        ResponseOfComment.CommentList
                .ReplyList reply = commentItem.new ReplyList("我", commentText);

        if (commentText.equals("") || commentText == null) {
            ToastUtils.showToastInThread(this, "请输入内容");
            return;
        } else if (replyPosition >= 0) {
            // Membership in replyPositions tells whether replyCache already has a list for this
            // position.
            if (replyPositions.contains(replyPosition)) {
                ArrayList replies = (ArrayList) replyCache.get(replyPosition);
                // Inserting at index 0 keeps the newest local reply first, which is the order
                // bindReplies reads.
                replies.add(0, reply);
                replyCache.put(replyPosition, replies);
            } else {
                replyPositions.add(replyPosition);
                ArrayList replies = new ArrayList();
                replies.add(0, reply);
                replyCache.put(replyPosition, replies);
            }
            ResponseOfComment.CommentList target =
                    comments.get(replyCommentPosition);
            // Raising replyNum makes the count label and the "view all" threshold include the
            // local reply.
            target.setReplyNum(target.getReplyNum() + 1);
            comments.set(replyCommentPosition, target);
            commentAdapter.notifyDataSetInvalidated();
            // The comment list height is computed again because the changed row may now be taller.
            adjustListViewHeight(commentListView);
            inputMethodManager.hideSoftInputFromWindow(
                    commentEditText.getWindowToken(), 0);
        }
    }

    /**
     * dynamically change ListView height
     *
     * @param mListView
     */
    public void adjustListViewHeight(ListView mListView) {
        // Sets the list's height to the sum of its rows' measured heights plus the dividers
        // between them. Each row is built through the adapter and measured with no size limit.
        // Example: rows of 100, 120 and 80 px with a 2 px divider give 300 + 2 × 2 = 304.
        ListAdapter listAdapter = mListView.getAdapter();

        if (listAdapter != null) {
            int height = 0;

            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listViewItem = listAdapter.getView(i, null, mListView);
                listViewItem.measure(0, 0);

                height += listViewItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams mLayoutparams = mListView.getLayoutParams();
            mLayoutparams.height =
                    height + (mListView.getDividerHeight() * (listAdapter.getCount() - 1));
            mListView.setLayoutParams(mLayoutparams);
        }
    }

    /**
     * Checks, in order: network, session (opening login if there is none), non-empty text, and a
     * length of at most 150. Only then is a comment with username "我" inserted at the head, the
     * input cleared, the keyboard hidden and a success toast shown, all before the server has
     * answered.
     */
    private void addLocalComment() {

        if (!SystemUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastInThread(this, "无网络连接");
            return;
        }
        if (sessionToken.equals("")) {
            IntentUtils.startActivity(this, LoginInActivity.class, false);
        } else if (!commentText.equals("") && commentText != null) {
            // String length counts UTF-16 units: 150 passes and 151 is rejected.
            if (commentText != null && commentText.length() > 150) {
                ToastUtils.showToastInThread(this, "评论字数超限");

            } else {
                ResponseOfComment responseOfComment =
                        new ResponseOfComment();
                ResponseOfComment.CommentList addItems = responseOfComment.new CommentList(
                        commentText, "我", 0);
                if (comments != null) {
                    // The count is raised together with the insertion; onClick compares it with
                    // its earlier value to decide whether to send the request.
                    localCommentCount++;
                    comments.add(0, addItems);
                    commentEditText.setText(null);
                    inputMethodManager.hideSoftInputFromWindow(
                            commentEditText.getWindowToken(), 0);
                    commentEditText.clearFocus();
                    ToastUtils.showToastInThread(this, "评论成功");

                }
                // Before the first comment page has arrived there is no adapter yet, and only the
                // list itself is changed.
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                    adjustListViewHeight(commentListView);
                }

            }
        } else {
            ToastUtils.showToastInThread(this, "请输入内容");
        }
    }

    /**
     * Sends the reply text with the id of the comment at replyCommentPosition, parsed as a Long.
     * An empty response asks the user to check the network. Of the error codes only 400 is acted
     * on, with a toast of the server's description; any other code, success included, shows
     * nothing.
     */
    private void requestReply() {
        APIHttpUtils.getInstance()
                .postObject("replyComment", new AddComment(commentText,
                                Long.valueOf(
                                        comments.get(replyCommentPosition)
                                                .getId())),
                        new APIHttpCallback() {
                            @Override
                            public void onResult(String responseString,
                                                 HttpException exception,
                                                 String errorMsg) {
                                if (responseString.equals("")) {
                                    ToastUtils.showToastInThread(
                                            NewSubjectDetailsActivity.this,
                                            "请检查网络");
                                } else {
                                    ResponseInfoBase<PlayAuthenticationInfo> result =
                                            new ResponseInfoBase<PlayAuthenticationInfo>();
                                    result = ResponseInfoBase.fromJson(
                                            responseString,
                                            PlayAuthenticationInfo.class);
                                    int errorCode = result.getErrorCode();
                                    if (errorCode == 400) {
                                        ToastUtils.showToastInThread(
                                                NewSubjectDetailsActivity.this,
                                                result.getErrorDesc());
                                        lastErrorCode = errorCode;
                                    }
                                }
                            }
                        });
    }

    /**
     * Posts the new comment as type 4 for this subject. The response is handled as in
     * requestReply: an empty answer shows a network toast and only code 400 shows the server's
     * description.
     */
    private void requestAddComment() {
        APIHttpUtils.getInstance().postObject("addComment",
                new AddComment(4, subjectId,
                        commentText), new APIHttpCallback() {
                    @Override
                    public void onResult(String responseString,
                                         HttpException exception,
                                         String errorMsg) {
                        if (responseString.equals("")) {
                            ToastUtils.showToastInThread(
                                    NewSubjectDetailsActivity.this, "请检查网络");
                        } else {
                            ResponseInfoBase<PlayAuthenticationInfo> result =
                                    new ResponseInfoBase<PlayAuthenticationInfo>();
                            result = ResponseInfoBase.fromJson(responseString,
                                    PlayAuthenticationInfo.class);
                            int errorCode = result.getErrorCode();
                            if (errorCode == 400) {
                                ToastUtils.showToastInThread(
                                        NewSubjectDetailsActivity.this,
                                        result.getErrorDesc());
                                lastErrorCode = errorCode;
                            }
                        }
                    }
                });
    }

    /**
     * remote server thumb up comment
     *
     * @param commentId
     */
    private void praiseComment(final long commentId) {
        if (!NetworkStatusHandler.isNetworkConnected(this)) {
            ToastUtils.showShortToastInThread("网络异常，点赞失败");
            handler.obtainMessage(PRAISE_FAILED_MSG, commentId + "")
                    .sendToTarget();
            return;
        }
        APIHttpUtils.getInstance()
                .postObject("addCommentPraise", new AddCommentPraise(commentId),
                        new APIHttpCallback() {
                            @Override
                            public void onResult(String responseString,
                                                 HttpException exception,
                                                 String errorMsg) {
                                if (!isFinishing()) {
                                    if (responseString.equals("")) {
                                        ToastUtils.showShortToastInThread(
                                                "网络异常，点赞失败");
                                        handler.obtainMessage(PRAISE_FAILED_MSG,
                                                commentId + "").sendToTarget();
                                    } else {
                                        ResponseInfoBase<MyBean> result =
                                                ResponseInfoBase.fromJson(
                                                        responseString,
                                                        MyBean.class);
                                        if (result.getErrorCode() == 0) {
                                            handler.obtainMessage(
                                                    PRAISE_ADDED_MSG,
                                                    commentId + "")
                                                    .sendToTarget();
                                            ToastUtils.showShortToastInThread(
                                                    "点赞成功");
                                        } else {
                                            ToastUtils.showShortToastInThread(
                                                    "点赞失败 " + result.getErrorDesc());
                                            handler.obtainMessage(PRAISE_FAILED_MSG,
                                                    commentId + "").sendToTarget();
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * what 0 marks the first comment with a matching id as praised and raises its count by one;
     * any other value only clears its status. The count was never raised before a success, so a
     * failure has nothing to subtract. The row view is then found on screen and its icon and count
     * are updated.
     */
    final void updatePraiseState(String commentId, int what) {
        int targetPosition = 0;
        boolean matchSuccess = false;
        for (int i = 0; i < comments.size(); i++) {
            // Once a match is found the rest of the loop changes nothing, so only the first
            // comment with that id is updated.
            if (!matchSuccess) {
                if (comments.get(i).getId() != null &&
                        comments.get(i).getId().equals(commentId)) {
                    matchSuccess = true;
                    if (what == 0) {
                        comments.get(i).setPraiseStatus("praised");
                        int praiseNum = comments.get(i).getPraise() + 1;
                        comments.get(i).setPraise(praiseNum);
                        targetPosition = i;
                    } else {
                        comments.get(i).setPraiseStatus("");
                        targetPosition = i;
                    }
                }
            }
        }
        View imageView;
        TextView praiseView;
        // Child views are indexed from the first visible row: a target at position 7 with row 5
        // first on screen is child 2.
        int visiblePosition = commentListView.getFirstVisiblePosition();
        ViewGroup vg = (ViewGroup) commentListView.getChildAt(
                targetPosition - visiblePosition);
        imageView = vg.findViewById(R.id.ov);
        ((ImageView) imageView).setImageResource(
                what == 0 ? R.drawable.jz : R.drawable.jy);
        praiseView = (TextView) vg.findViewById(R.id.MX);
        praiseView.setText("" + comments.get(targetPosition).getPraise());
    }

    /**
     * Created as a field, so it uses the looper of the thread that built the activity;
     * praiseComment sends its results here so the row update runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case PRAISE_ADDED_MSG:
                    updatePraiseState(msg.obj.toString(), 0);
                    break;

                case PRAISE_FAILED_MSG:
                    updatePraiseState(msg.obj.toString(), 1);
                    break;
            }
        }
    };

    /**
     * Reads the share data stored by showShareFunction; both the top-bar icon and the in-page
     * share button lead here.
     */
    public void share() {
        sharePresenter.share(
                new UMShareParams(shareInfo.getTitle(), shareInfo.getCotent(),
                        shareInfo.getUrl(), shareInfo.getIcon(),
                        shareInfo.getThirdList()));
    }

    /**
     * Stays null until the presenter delivers share data through showShareFunction.
     */
    private ShareTypeResponse shareInfo = null;

    /**
     * Called by the presenter; a null response keeps the top-bar share icon hidden.
     */
    @Override
    public void showShareFunction(ShareTypeResponse shareTypeResponse) {
        shareInfo = shareTypeResponse;
        if (shareTypeResponse != null) {
            getRightImage().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The presenter's message is always shown. Only error code 0 reports a finished share, with
     * the subject id, the platform type from UMShareParams and a final argument of 1.
     */
    @Override
    public void shareCallback(SHARE_MEDIA share_media, int errorCode,
                              String message) {
        ToastUtils.showShortToastInThread(message);

        if (errorCode == 0) {
            sharePresenter.reportShare(
                    new ShareReportRequest(
                            subjectDetails.id,
                            1L,
                            UMShareParams.getType(share_media),
                            1L,
                            1));
        }
    }

    @Override
    public void startShare(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // Reports the start of a share with the same values as shareCallback, except for a final
        // argument of 0.
        sharePresenter.reportShareStart(
                new ShareReportRequest(
                        subjectDetails.id,
                        1L,
                        UMShareParams.getType(share_media),
                        1L,
                        0));

    }

    /**
     * Every result, including those for the comment detail screen started with a row position as
     * its request code, is passed to the share presenter; nothing else is read here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sharePresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter once the activity is destroyed.
        super.onDestroy();
        if (sharePresenter != null) {
            sharePresenter.release();
        }
    }

    /**
     * show user local avatar
     */

    private void setAvatar(ImageView avatarView) {
        if (avatarBitmap != null) {
            avatarView.setImageBitmap(avatarBitmap);
        } else {
            avatarView.setImageResource(R.drawable.jT);
        }

    }

    /**
     * Looks for a cached avatar at the user directory plus the nickname and ".jpg", and only when
     * the stored info has a non-empty avatar id. The file is decoded only if it exists; otherwise
     * avatarBitmap keeps its previous value.
     */
    private void loadLocalAvatar() {
        String localUserInfo = SharePrefUtils.getUserInfo();

        UserInfo userInfo = null;

        if (!localUserInfo.equals("")) {
            userInfo = new Gson().fromJson(localUserInfo, UserInfo.class);
        }

        if (userInfo != null && userInfo.avatarfid != null && !userInfo.avatarfid.equals("")) {
            String iconPath =
                    SDHandler.getUserDir() + File.separator + userInfo.nickname +
                            ".jpg";
            File imageFile = new File(iconPath);

            if (imageFile.exists()) {
                avatarBitmap = BitmapFactory.decodeFile(iconPath);
            }
        }
    }

    /**
     * Reverses the non-focusable state onResume sets when there is no session, then moves focus
     * into the field.
     */
    final void focusCommentInput() {
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
    }

    /**
     * This helper and the two below only set the overlay state and do nothing if the LoadingView
     * has not been created yet.
     */
    final void hideLoading() {
        if (loadingView != null) {
            loadingView.setState(LoadingState.STATE_DISMISS);
        }
    }

    final void showLoading() {
        if (loadingView != null) {
            loadingView.setState(LoadingState.STATE_LOADING);
        }
    }


    /**
     * Used when the details response is empty, carries an error code or has no data; the overlay's
     * retry then calls loadSubjectDetails again.
     */
    final void showEmpty() {
        if (loadingView != null) {
            loadingView.setState(LoadingState.STATE_EMPTY);
        }
    }

}
