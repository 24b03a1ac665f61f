/*
 * Comment panel that loads the comments of one resource, lets a logged-in user post a new one, and
 * reloads the list after a successful post. setResource starts the first fetch with the resource's
 * id. Posting and the reload after it use the id given to setResourceId, so both setters need
 * calling for loads and posts to hit the same resource. Each fetched page is merged into
 * commentList, handed to the OnCommentSuccess listener and broadcast with its count. A successful
 * post clears the list and the input, notifies CreateCommentSuccess, then fetches again, while
 * isClick blocks repeat submits.
 */
package com.bramerix.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bramerix.api.NetApi;
import com.bramerix.base.Init;
import com.bramerix.entity.BaseEntity;
import com.bramerix.entity.Comment;
import com.bramerix.entity.CommentList;
import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ActJumpUtils;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.ListHttpCallback;
import com.bramerix.utils.MaxLengthWatcher;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.StarUtils;
import com.bramerix.utils.TipToast;
import com.bramerix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentView extends RelativeLayout {
    EditText et_comment;
    TextView tv_submit_comment;
    ScrollView scrollView;
    /*
    所有的评论集合
     */
    List<Comment> commentList = new ArrayList<>();
    /**
     * Kept for inflation, login navigation, building the POST map and sending the count broadcast.
     */
    Context context;
    OnCommentSuccess onCommentSuccess;
    /**
     * Submit guard: set true when a post is sent, reset to false when the post fails or when a
     * logged-in user taps or focuses the field; a successful post leaves it true.
     */
    boolean isClick;

    /**
     * Switches the submit button background to the send image as soon as the field holds any text,
     * and back to the default image when it is emptied.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (et_comment.getText().toString().length() > 0) {
                tv_submit_comment.setBackgroundResource(R.mipmap.send);
            } else {
                tv_submit_comment.setBackgroundResource(R.mipmap.btn_comment);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Total from the last list response, cast to int both for the broadcast and for StarUtils
     * after a post.
     */
    long commentCount;

    /**
     * Each constructor stores the context, looks up the input method service used to show and hide
     * the keyboard, then inflates the layout.
     */
    public CommentView(Context context) {
        super(context);
        this.context = context;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();

    }

    /**
     * Repeats the login-based hint choice from initView against the current login state; it runs
     * only when the host calls it.
     */
    public void onResume() {
        if (!Utils.isLogin()) {
            et_comment.setHint("请登录后发表评论");
        } else {
            et_comment.setHint("我也来评论");
        }
    }

    InputMethodManager imm;

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout becomes children of this view, and the returned view
        // is this RelativeLayout itself.
        View view = inflater.inflate(R.layout.view_detial_comment, this, true);
        et_comment = (EditText) view.findViewById(R.id.et_comment);
        et_comment.addTextChangedListener(textWatcher);
        tv_submit_comment = (TextView) view.findViewById(R.id.tv_submit_comment);

        if (!Utils.isLogin()) {
            et_comment.setHint("请登录后发表评论");
        } else {
            et_comment.setHint("我也来评论");
        }
        // Starting unfocusable stops a touch from focusing the field and raising the keyboard
        // directly; the click listener below checks login first and only then enables focus.
        et_comment.setFocusable(false);
        et_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the login screen instead of being allowed to type.
                if (!Utils.isLogin()) {
                    ActJumpUtils.login(context);
                } else {
                    et_comment.setFocusable(true);
                    et_comment.setFocusableInTouchMode(true);
                    //请求获得焦点
                    et_comment.requestFocus();
                    //调用系统输入法
                    imm.showSoftInput(et_comment, 0);
                    isClick = false;
                }

            }
        });
        et_comment.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    et_comment.setFocusable(true);
                    et_comment.setFocusableInTouchMode(true);
                    //请求获得焦点
                    et_comment.requestFocus();
                    //调用系统输入法
                    imm.showSoftInput(et_comment, 0);
                    isClick = false;
                } else {
                    // On focus loss, focus moves to the scroll view and the keyboard is hidden;
                    // scrollView must have been set with setViewScrollView before the field can
                    // lose focus.
                    scrollView.requestFocus();
                    scrollView.setFocusable(true);
                    scrollView.setFocusableInTouchMode(true);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        tv_submit_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order: empty text shows a prompt, more than 140 characters shows a
                // limit tip; for example 141 characters are rejected while exactly 140 are posted.
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    TipToast.shortTip("请输入文字");

                } else if (et_comment.getText().toString().length() > 140) {
                    TipToast.shortTip("超出字数限制");

                } else {
                    if (TextUtils.isEmpty(et_comment.getText().toString())) {

                    } else {
                        // While isClick is true, an earlier submit is unanswered or succeeded
                        // without being re-armed, so the tap does nothing.
                        if (isClick) {

                        } else {
                            // Each accepted submit adds another 140-character MaxLengthWatcher to
                            // the field.
                            et_comment.addTextChangedListener(new MaxLengthWatcher(140, et_comment));
                            // The post targets resourceId from setResourceId, not the Resource
                            // passed to setResource.
                            createComment(resourceId, et_comment.getText().toString(), 1);
                            isClick = true;
                        }
                    }

                }

            }
        });
    }

    /**
     * Stores the resource and fetches its first page of 10 comments with pull direction 1.
     */
    public void setResource(Resource resource) {
        this.resource = resource;
        getCommentList(resource.getResourceId(), 10, 1);
    }

    private Resource resource;

    /*
    设置资源Id
     */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    int resourceId;

    /**
     * Overrides the login-based hint; a later onResume call puts the login-based hint back.
     */
    public void setHint() {
        et_comment.setHint("发表一下你对这条视频的想法吧~");
    }

    public interface CreateCommentSuccess {
        void createCommentSuccess(BaseEntity baseEntity);
    }

    CreateCommentSuccess createCommentSuccess;

    public void setCreateCommentListener(CreateCommentSuccess createCommentSuccess) {
        this.createCommentSuccess = createCommentSuccess;
    }

    /**
     * This scroll view receives focus whenever the comment field loses it.
     */
    public void setViewScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /*
    获取数据
     */
    public void getCommentList(final int objectId, int accountOfPage, final int pullDirection) {
        // objectId travels as a query parameter; page size and direction are passed to
        // NetUtils.ListHttpGet.
        String urlParams = "&objectId=" + objectId;
        NetUtils.ListHttpGet(NetApi.COMMENT_LIST, accountOfPage, pullDirection, urlParams, CommentList.class, new ListHttpCallback<CommentList>() {
            @Override
            public void onResponse(CommentList response) {
                // The timestamp goes straight to the listener, while NetUtils.addList merges the
                // new data into commentList by pullDirection and the result replaces the field.
                long indexTemp = response.getTimestamp();
                //用于记录拉取的评论数据
                commentList = NetUtils.addList(commentList, response.getData(), pullDirection);
                commentCount = response.getCount();
                // Called without a null check, so setOnCommentSuccess must be called before any
                // fetch returns.
                onCommentSuccess.commentSuccess(indexTemp, commentList, pullDirection, response.getCount());
                /*
                发射数据
                 */
                Intent intent = new Intent("com.jalredor.pic.data");
                // Sends the total, cast to int, and the object id to any receiver registered for
                // this action.
                intent.putExtra("comment_number", (int) commentCount);
                intent.putExtra("pic_id", objectId);
                context.sendBroadcast(intent);

            }

            // A failed fetch is ignored, leaving the list and count unchanged.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * 评论视频
     **/
    public void createComment(final int objectId, String comment, final int pullDirection) {
        // Starts from the shared parameters of NetUtils.getPostMap; the user id, object id and
        // comment added after them replace any same-named shared keys.
        String userId = Init.getInstance().getUserId();
        Map<String, String> mapParams = new HashMap<>();
        mapParams.putAll(NetUtils.getPostMap(context));
        mapParams.put("userId", userId);
        mapParams.put("objectId", objectId + "");
        mapParams.put("comment", comment);
        NetUtils.HttpPost(mapParams, NetApi.CREATE_COMMENT, new HttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                // The keyboard is hidden on every server response, whatever its status.
                imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                // The list is cleared only after a successful post, before the reload.
                BaseEntity model = GsonUtil.fromJson(response, BaseEntity.class);

                // Status 0 is success, 1120 shows the server's own message, anything else a
                // generic failure tip. Only onError resets isClick, so after a non-zero status the
                // button stays blocked until the field is tapped or refocused.
                if (model.getStatusCode() == 0) {
                    if (commentList != null) {
                        commentList.clear();
                    }
                    // The input is cleared once the post has succeeded.
                    et_comment.setText(R.string.null_str);
                    // StarUtils gets the count from before the reload, since commentCount changes
                    // only when the following fetch returns.
                    StarUtils.addCommentNum(objectId, (int) commentCount);
                    if (createCommentSuccess != null) {
                        createCommentSuccess.createCommentSuccess(model);
                    }
                    // Reloads from resourceId rather than objectId, with the caller's
                    // pullDirection (1 from the submit button).
                    getCommentList(resourceId, 10, pullDirection);
                } else if (model.getStatusCode() == 1120) {
                    TipToast.shortTip(model.getMessage());
                } else {
                    TipToast.shortTip("评论失败！");
                }
            }

            @Override
            public void onError() {
                TipToast.shortTip("评论失败！");
                // A network failure re-arms the button so the user can retry.
                isClick = false;
            }

        });
    }

    /**
     * Receives, after each fetch, the response timestamp, the merged list, the pull direction and
     * the server's total.
     */
    public interface OnCommentSuccess {
        void commentSuccess(long indexTemp, List<Comment> models, int pullDirection, long
                totalNumerous);
    }

    public void setOnCommentSuccess(OnCommentSuccess onCommentSuccess) {
        this.onCommentSuccess = onCommentSuccess;
    }


}
