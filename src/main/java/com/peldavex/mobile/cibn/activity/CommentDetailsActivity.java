/*
 * Shows one comment with its replies, lets a signed-in user reply to it or praise it, and returns
 * the updated state to the calling screen. initViews reads the comment from the launching intent,
 * and onCreate then requests the first page of replies. Network callbacks hand reply pages and
 * praise outcomes to uiHandler, which updates the views on the main thread's looper. The replies
 * list is shared by the network callbacks, sendReply and the adapter. Leaving through the top-bar
 * back button or the back key calls finishWithResult, which returns the comment, the replies
 * posted here and the praise state.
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
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.beans.AddComment;
import com.peldavex.mobile.cibn.beans.AddCommentPraise;
import com.peldavex.mobile.cibn.beans.MyBean;
import com.peldavex.mobile.cibn.beans.PlayAuthenticationInfo;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.CommentReplyBean;
import com.peldavex.mobile.cibn.beans.response.CommentReplyList;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseOfComment;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.custom.CheckOverSizeTextView;
import com.peldavex.mobile.cibn.custom.customRefreshListView.RefreshListView2;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SDHandler;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.CircleImageView;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommentDetailsActivity extends ButterKnifeActivity
        implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
        RefreshListView2.IRefreshListView2Listener {

    /**
     * The MSG_ values are the message "what" codes that uiHandler switches on.
     */
    private static final int MSG_REPLIES_LOADED = 0;
    private static final int MSG_RESERVED = 1;
    private static final int MSG_PRAISE_FAILED = 2;
    private static final int MSG_PRAISE_SUCCESS = 3;
    /**
     * Result code that finishWithResult passes to setResult.
     */
    private static final int RESULT_CODE_REPLY = 4;
    /**
     * Locally cached avatar that loadUserAvatar decodes from the user directory; the adapter
     * prefers it for the user's own rows.
     */
    private Bitmap myAvatarBitmap;
    private LinearLayout expandButtonLayout, actionLayout, praiseLayout;
    private CircleImageView avatarView;
    private TextView usernameView, praiseCountView, timeView;
    TextView totalCountView;
    EditText replyEditText;
    private ImageView expandIcon, collapseIcon, praiseIcon;
    ImageView sendButton;
    /**
     * Tracks whether the content is shown in full, so the expand button knows which way to toggle.
     */
    private boolean contentExpanded;
    private InputMethodManager inputMethodManager;
    private UserInfo userInfo;
    private CheckOverSizeTextView contentView;
    /**
     * Set to true after the first reply page is parsed successfully.
     */
    boolean hasLoadedReplies;
    private LinkedList replyQueue;
    RefreshListView2 replyListView;
    ResponseOfCommentAdapter replyAdapter;
    private ResponseOfComment.CommentList comment;
    /**
     * Last parsed reply page; onLoadMore reads its total count to decide whether to advance the
     * page.
     */
    CommentReplyList lastReplyList;
    /**
     * Text of the most recent send, kept so the reply callback can build the local row from it.
     */
    String replyContent;
    /**
     * Page index that the next load requests; it starts at 0 and only onLoadMore advances it.
     */
    int page;
    private String userInfoJson;
    /**
     * Replies the user posted on this screen, returned to the caller as MYREPLY.
     */
    private List<ResponseOfComment.CommentList.ReplyList> myReplies = new LinkedList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so list
     * and praise view updates run there.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REPLIES_LOADED:
                    // Storing the page's list in newReplies before appending lets a later reload
                    // of the same page remove exactly these items again.
                    CommentReplyList replyList = (CommentReplyList) msg.obj;
                    setNewReplies(replyList.getReplyList());
                    replies.addAll(newReplies);
                    totalCountView.setText(replyList.getTotalCount() + "");

                    // The adapter is created on the first delivered page, or by sendReply if a
                    // reply lands first; after that, only notifyDataSetChanged is needed.
                    if (replyAdapter == null) {
                        replyAdapter = new ResponseOfCommentAdapter();
                        replyListView.setAdapter(replyAdapter);
                    } else {
                        replyAdapter.notifyDataSetChanged();
                    }

                    // Ends the load-more indicator that RefreshListView2 shows while onLoadMore
                    // waits for data.
                    replyListView.stopLoading();
                    break;

                case MSG_PRAISE_FAILED:  //点赞失败
                    updatePraiseState(1);
                    break;

                case MSG_PRAISE_SUCCESS:  //点赞成功
                    updatePraiseState(0);
                    break;

            }
        }
    };
    /**
     * Backing list for the adapter: loaded pages in order, with locally posted replies inserted at
     * the front.
     */
    List<ResponseOfComment.CommentList.ReplyList> replies = new ArrayList<>();
    /**
     * Items of the most recently delivered page, used to undo them if that page is requested
     * again.
     */
    List<ResponseOfComment.CommentList.ReplyList> newReplies = new ArrayList<>();
    private List<ResponseOfComment.CommentList.ReplyList> myReplyBuffer = new ArrayList<>();
    private String logTag = "ResponseOfComment";
    /**
     * Page index of the last successful load; -1 means nothing has loaded yet, so page 0 is never
     * treated as a reload at first.
     */
    int loadedPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because it assigns comment, which loadReplies reads.
        initViews();
        loadReplies(page);
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.T;
    }

    @Override
    public String topBarTitleContent() {
        return "详情";
    }

    @Override
    public void onTopBarLeftClick() {
        finishWithResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so returning from the login screen switches the input from the
        // login prompt to reply mode.
        userInfoJson = SharePrefUtils.getUserInfo();
        // When no user is stored, the input cannot take focus, and tapping it opens
        // LoginInActivity instead (see onClick).
        if (userInfoJson.equals("")) {
            replyEditText.setHint("请登录后发表评论");
            replyEditText.setFocusable(false);
        } else {
            loadUserAvatar();
            userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
            replyEditText.setHint("我也来评论");
            focusReplyInput();
        }
    }

    private void focusReplyInput() {
        replyEditText.setFocusable(true);
        replyEditText.setFocusableInTouchMode(true);
        replyEditText.requestFocus();
    }

    /**
     * Posts a getCommentReplyList request for the given page of this comment and hands the parsed
     * page to uiHandler. An empty response only shows a network toast and stops the loading
     * indicator, and a missing data field just stops the indicator.
     */
    private void loadReplies(int page) {
        final int pageIndex = page;
        // Without a comment id no request is sent, and the list stays empty.
        if (comment.getId() != null) {
            final CommentReplyBean commentReplyBean = new CommentReplyBean(String.valueOf(page), Long.valueOf(comment.getId()));
            String json = buildRequestJson(commentReplyBean);
            APIHttpUtils.getInstance().postJsonDefault("getCommentReplyList", json, new APIHttpCallback() {

                @Override
                public void onResult(String response, HttpException e, String errorInfo) {
                    if (response.equals("")) {
                        ToastUtils.showToastInThread(CommentDetailsActivity.this, "请检查网络");
                        replyListView.stopLoading();
                    } else {
                        ResponseInfoBase<CommentReplyList> responseInfo = new ResponseInfoBase<CommentReplyList>();
                        responseInfo = ResponseInfoBase.fromJson(response, CommentReplyList.class);
                        CommentReplyList data = responseInfo.data;
                        if (data == null) {
                            replyListView.stopLoading();
                            return;
                        }
                        // If the same page is fetched again, for example the last page when no
                        // further page exists, the earlier copy of that page is removed from
                        // replies first, so the handler's append replaces it rather than
                        // duplicating it.
                        if (loadedPage == pageIndex) {
                            replies.removeAll(newReplies);
                            setNewReplies(data.getReplyList());
                        }


                        lastReplyList = data;
                        // The page itself is appended on the handler's thread, not inside this
                        // callback.
                        uiHandler.obtainMessage(MSG_REPLIES_LOADED, data).sendToTarget();
                        // Records the page field, which equals pageIndex here because loadReplies
                        // is always called with the current page.
                        loadedPage = CommentDetailsActivity.this.page;
                        hasLoadedReplies = true;
                    }
                }
            });
        }
    }

    /**
     * Keeps a reference to the given list rather than copying it, so removeAll later matches the
     * same elements.
     */
    private void setNewReplies(List<ResponseOfComment.CommentList.ReplyList> replyList) {
        newReplies = replyList;
    }

    /**
     * 更新点赞状态
     *
     * @param flag 是否点赞了？0：点过赞的；1：没有点过赞的
     */
    private void updatePraiseState(int flag) {
        // Only a success disables the praise button and raises the stored count by one. The
        // button's clickable state is what finishWithResult returns as ISPRAISED.
        praiseIcon.setBackgroundResource(flag == 0 ? R.drawable.jz : R.drawable.jy);
        if (flag == 0) {
            praiseLayout.setClickable(false);
            int praiseCount = comment.getPraise();
            comment.setPraise(++praiseCount);
        }
        // Example: praise 5 becomes 6 on success and stays 5 on failure.
        praiseCountView.setText(comment.getPraise() + "");
    }

    /*
     * 发送回复
     */
    private void sendReply() {
        // Reads the text synchronously, so submitReply can clear the field right after this call
        // without losing the content sent.
        replyContent = replyEditText.getText().toString().trim();
        String topCommentId = comment.getId();

        final AddComment addComment = new AddComment(replyContent, Long.valueOf(topCommentId));
        String json = buildRequestJson(addComment);

        APIHttpUtils.getInstance().postJsonDefault("replyComment", json, new APIHttpCallback() {
            @Override
            public void onResult(String response, HttpException e, String errorInfo) {
                if (response.equals("")) {
                    ToastUtils.showToastInThread(CommentDetailsActivity.this, "请检查网络");
                } else {
                    ResponseInfoBase<PlayAuthenticationInfo> responseInfoBase = new ResponseInfoBase<PlayAuthenticationInfo>();
                    responseInfoBase = ResponseInfoBase.fromJson(response, PlayAuthenticationInfo.class);
                    int errorCode = responseInfoBase.getErrorCode();
                    // On success, the reply is shown locally under the name "我" instead of being
                    // reloaded from the server. The adapter matches that same literal to choose
                    // the user's own avatar.
                    if (errorCode == 0) {
                        ResponseOfComment.CommentList responseOfComment = new ResponseOfComment().new CommentList();
                        ResponseOfComment.CommentList.ReplyList reply = responseOfComment.new ReplyList("我", replyContent);
                        // Index 0 puts the new reply above all loaded pages.
                        replies.add(0, reply);
                        myReplies.add(reply);
                        if (replyAdapter == null) {
                            replyAdapter = new ResponseOfCommentAdapter();
                            replyListView.setAdapter(replyAdapter);
                        } else {
                            replyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToastInThread(CommentDetailsActivity.this, "发送失败 " + responseInfoBase.getErrorDesc());
                    }
                }
            }
        });
    }

    /**
     * 为请求数据时接口转化成JSON
     */
    private <T> String buildRequestJson(T t) {
        // Wraps any payload in the common request envelope: a sequence id taken from nextSeqId on
        // each call, the terminal number, the client version, and the session, user and terminal
        // ids at indexes 0, 1 and 2 of getRequestIds.
        Gson gson = new Gson();
        RequestInfoBase<T> requestInfoBase = new RequestInfoBase<>();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(this));
        requestInfoBase.setCliver(PackageInfoUtils.getClientVersion(this));

        String[] requestIds = SharePrefUtils.getRequestIds();
        requestInfoBase.setSessionId(requestIds[0]);
        requestInfoBase.setUserId(requestIds[1]);
        requestInfoBase.setTermId(requestIds[2]);

        requestInfoBase.setData(t);
        String requestJson = gson.toJson(requestInfoBase);
        return requestJson;

    }

    /**
     * Binds the views, wires listeners and shows the comment passed under the "COMMENT" extra.
     */
    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        ResponseOfComment.CommentList comment = (ResponseOfComment.CommentList) getIntent().getSerializableExtra("COMMENT");
        // When "isPraised" is true (also the default), the praise layout stays clickable; false
        // shows the praised icon and disables it. finishWithResult reports the same clickable
        // state back as ISPRAISED.
        boolean isPraised = getIntent().getBooleanExtra("isPraised", true);

        contentView = (CheckOverSizeTextView) findViewById(R.id.HJ);
        usernameView = (TextView) findViewById(R.id.Nw);
        praiseCountView = (TextView) findViewById(R.id.MX);
        timeView = (TextView) findViewById(R.id.Kw);
        totalCountView = (TextView) findViewById(R.id.LT);
        sendButton = (ImageView) findViewById(R.id.cK);

        expandButtonLayout = (LinearLayout) findViewById(R.id.Et);
        actionLayout = (LinearLayout) findViewById(R.id.qY);
        praiseLayout = (LinearLayout) findViewById(R.id.rG);
        expandIcon = (ImageView) findViewById(R.id.oj);
        avatarView = (CircleImageView) findViewById(R.id.dz);
        collapseIcon = (ImageView) findViewById(R.id.ok);
        praiseIcon = (ImageView) findViewById(R.id.ov);
        replyListView = (RefreshListView2) findViewById(R.id.tP);
        replyEditText = (EditText) findViewById(R.id.fv);

        // Swaps the send icon as soon as the field has text.
        replyEditText.addTextChangedListener(replyTextWatcher);

        replyListView.setRefreshListener(this);
        replyListView.setLoadMoreEnabled(true);

        replyQueue = new LinkedList<>();

        if (!isPraised) {
            praiseIcon.setImageResource(R.drawable.jz);
        }
        // bindComment reads the field, so setComment has to come first.
        if (comment != null) {
            setComment(comment);
            bindComment();
        }
        if (replyContent != null) {
        }

        expandButtonLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        replyEditText.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        praiseLayout.setClickable(isPraised);

        // Once laid out, onGlobalLayout decides whether the content is truncated and needs the
        // expand button.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void setMyReplies(List<ResponseOfComment.CommentList.ReplyList> replyList) {
        myReplies = replyList;
    }


    /**
     * Fills the header with praise count, avatar, content and username; it does nothing while
     * comment is null.
     */
    private void bindComment() {
        if (comment != null) {
            praiseCountView.setText(comment.getPraise() + "");
            ImageUtils.displayPresetFour(avatarView, comment.getAvatarfid());
            contentView.setText(comment.getContent());
            usernameView.setText(comment.getUsername());
        }
    }

    private void setComment(ResponseOfComment.CommentList comment) {
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (v == expandButtonLayout) {
            if (contentExpanded) {
                // Collapsing restores the two-line limit, so the ellipsis and expand icon return.
                contentView.setMaxLines(2);
                collapseIcon.setVisibility(View.GONE);
                expandIcon.setVisibility(View.VISIBLE);
                contentExpanded = false;
            } else {
                contentView.expand();
                expandIcon.setVisibility(View.GONE);
                collapseIcon.setVisibility(View.VISIBLE);
                contentExpanded = true;
            }
        } else if (v == sendButton) {
            // A blank or whitespace-only field sends nothing, but submitReply still runs and shows
            // the empty-content toast.
            if (!replyEditText.getText().toString().trim().equals("")) {
                sendReply();
            }
            // Runs right after sendReply starts the request, without waiting for it: it clears the
            // field and hides the keyboard.
            submitReply();
        } else if (v == praiseIcon) {

        } else if (v == praiseLayout) {
            // Only a non-empty id is parsed to a long and praised.
            if (comment.getId() != null && !comment.getId().equals("")) {
                praiseComment(Long.valueOf(comment.getId()));
            }

        } else if (v == replyEditText) {
            // A signed-out user tapping the input is sent to the login screen; onResume later
            // switches the input to reply mode.
            if (userInfoJson.equals("")) {
                IntentUtils.startActivity(this, LoginInActivity.class, false);
            }
        }
    }

    private TextWatcher replyTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Measures the untrimmed text, so typed spaces alone also switch to the active icon.
            int length = replyEditText.getText().toString().length();
            if (length > 0) {
                sendButton.setImageResource(R.drawable.dF);
            } else {
                sendButton.setImageResource(R.drawable.de);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Result keys: REPLY carries the comment with any praise increment, MYREPLY the replies posted
     * here, ISPRAISED whether praising is still possible. Both bundles are merged into the same
     * intent extras.
     */
    private void finishWithResult() {
        Intent intent = new Intent();

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("REPLY", (Serializable) comment);
        intent.putExtras(mBundle);

        Bundle myBundle = new Bundle();
        myBundle.putSerializable("MYREPLY", (Serializable) myReplies);
        intent.putExtras(myBundle);

        intent.putExtra("ISPRAISED", praiseLayout.isClickable());
        setResult(RESULT_CODE_REPLY, intent);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back also returns the result, so the caller gets updates however the screen is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sends an addCommentPraise request and reports the outcome to uiHandler. Offline or with an
     * empty response, a failure message is posted; error code 0 posts success; any other code
     * posts nothing, so the icon and count stay unchanged.
     */
    private void praiseComment(final long commentId) {
        if (!NetworkStatusHandler.isNetworkConnected(this)) {
            ToastUtils.showShortToastInThread("网络异常，点赞失败");
            uiHandler.obtainMessage(MSG_PRAISE_FAILED, commentId + "").sendToTarget();
            return;
        }
        final AddCommentPraise commentPraise = new AddCommentPraise(commentId);
        String json = buildRequestJson(commentPraise);
        APIHttpUtils.getInstance().postJsonDefault("addCommentPraise", json, new APIHttpCallback() {

            @Override
            public void onResult(String response, HttpException e, String errorInfo) {
                // A response that arrives after the screen has started finishing is ignored.
                if (!isFinishing()) {
                    if (response.equals("")) {
                        ToastUtils.showShortToastInThread("网络异常，点赞失败");
                        uiHandler.obtainMessage(MSG_PRAISE_FAILED, commentId + "").sendToTarget();
                    } else {
                        ResponseInfoBase<MyBean> resp = ResponseInfoBase.fromJson(response, MyBean.class);
                        int ret = resp.getErrorCode();
                        if (ret == 0) {
                            uiHandler.obtainMessage(MSG_PRAISE_SUCCESS, commentId + "").sendToTarget();
                            ToastUtils.showShortToastInThread("点赞成功");
                        }
                    }
                }
            }
        });
    }

    /**
     * Gives the user feedback for the send button: an empty field shows a prompt, otherwise a
     * success toast, then the field is cleared and the soft keyboard hidden.
     */
    private void submitReply() {
        String replyText = replyEditText.getText().toString().trim();
        if (replyText.equals("") || replyText == null) {
            ToastUtils.showToastInThread(this, "请输入内容");
        } else {
            ToastUtils.showToastInThread(this, "您已成功回复");
            // Clearing the field also fires the text watcher, which resets the send icon.
            replyEditText.setText(null);
            inputMethodManager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    @Override
    public void onGlobalLayout() {
        int displayedRows = contentView.getMaxLines();
        // getEllipsisCount counts the characters cut from the last allowed line. For example, with
        // a two-line limit it checks line index 1, and any value above 0 means the text does not
        // fit.
        int layoutRows = contentView.getLayout().getEllipsisCount(displayedRows - 1);
        boolean show = layoutRows > 0;
        // The button is only ever shown here, never hidden, so it stays visible after the text is
        // expanded.
        if (show) {
            expandButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // With no page loaded yet, there is no total to page against, so the indicator simply
        // stops.
        if (lastReplyList == null) {
            replyListView.stopLoading();
        } else {
            // Assumes ten replies per page. With a total of 25: page 0 gives 25/10=2, so it moves
            // to page 1; page 1 gives 25/20=1, so page 2; page 2 gives 25/30=0, so it stays and
            // reloads page 2, which loadReplies replaces instead of duplicating.
            if ((lastReplyList.getTotalCount() / ((page + 1) * 10)) >= 1) {
                page++;
            }
            loadReplies(page);
        }
    }

    /**
     * Renders replies through a reused ViewHolder per row; getItemId returns 0 for every row.
     */
    class ResponseOfCommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return replies == null ? 0 : replies.size();
        }


        @Override
        public Object getItem(int position) {
            return replies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are looked up only when a row is first inflated; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(CommentDetailsActivity.this, R.layout.iK, null);
                viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.dz);
                viewHolder.username = (TextView) convertView.findViewById(R.id.LX);
                viewHolder.content = (TextView) convertView.findViewById(R.id.LS);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rows added locally carry no avatar id, so the cached bitmap is used first, then the
            // stored user's avatar id; if neither exists, the recycled view keeps its previous
            // image.
            if (replies.get(position).getUsername().equals("我")) {
                if (myAvatarBitmap != null) {
                    viewHolder.avatar.setImageBitmap(myAvatarBitmap);
                } else {
                    if (userInfo != null) {
                        ImageUtils.displayPresetFour(viewHolder.avatar, userInfo.avatarfid);
                    }
                }
            } else {
                ImageUtils.displayPresetFour(viewHolder.avatar, replies.get(position).getAvatarfid());
            }
            viewHolder.content.setText(replies.get(position).getContent());
            viewHolder.username.setText(replies.get(position).getUsername());
            return convertView;
        }

        class ViewHolder {
            CircleImageView avatar;
            TextView username;
            TextView content;
        }
    }

    /**
     * Decodes the avatar saved as "<nickname>.jpg" in the user directory. It only does so when a
     * user with a non-empty avatar id is stored and the file exists; otherwise myAvatarBitmap
     * keeps its earlier value.
     */
    private void loadUserAvatar() {
        String userInfoJson = SharePrefUtils.getUserInfo();
        UserInfo newUserInfo = null;
        if (!userInfoJson.equals("")) {
            newUserInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
        }
        if (newUserInfo != null && newUserInfo.avatarfid != null && !newUserInfo.avatarfid.equals("")
                ) {
            File myAvatarFile = new File(SDHandler.getUserDir() + File.separator + newUserInfo.nickname + ".jpg");
            if (myAvatarFile.exists()) {
                myAvatarBitmap = BitmapFactory.decodeFile(SDHandler.getUserDir() + File.separator + newUserInfo.nickname + ".jpg");
            }

        }
    }
}
