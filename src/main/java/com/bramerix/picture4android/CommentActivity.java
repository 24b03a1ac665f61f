/*
 * Shows the comment list for one resource and lets the user star individual comments. CommentView
 * loads pages of 10 and reports each result through OnCommentSuccess, which merges the page into
 * commentList via NetUtils.addList, refreshes the adapter and toggles the empty view. A pull-down
 * or the first load requests with type 1, and a pull-up with type 2. Star callbacks change each
 * comment's count locally.
 */
package com.bramerix.picture4android;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.adapter.CommentListAdapter;
import com.bramerix.entity.BaseEntity;
import com.bramerix.entity.Comment;
import com.bramerix.entity.PraiseEntity;
import com.bramerix.utils.IPullRefresh;
import com.bramerix.utils.NetUtils;
import com.bramerix.utils.ScrollviewTool;
import com.bramerix.utils.StarFactory;
import com.bramerix.utils.StarImplUtils;
import com.bramerix.widget.CommentView;
import com.bramerix.widget.CustomTitle;
import com.bramerix.widget.SiftListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends Activity implements View.OnClickListener,CommentView.CreateCommentSuccess {
    private CustomTitle custom_title;
    private SiftListView lv_comment;
    InputMethodManager imm;
    private TextView tv_title;
    CommentView comment;
    LinearLayout ll_no_comment;
    int resourceId = 0;
    /**
     * Server time in milliseconds, taken from each load; it is handed to the adapter and attached
     * to star requests.
     */
    long timestamp;
    protected List<Comment> commentList = new ArrayList<Comment>();
    CommentListAdapter adapter;
    ScrollviewTool scrollviewTool;
    private String TAG = getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        comment.onResume();
    }

    public void initView(){
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        comment = (CommentView)findViewById(R.id.comment);
        lv_comment = (SiftListView)findViewById(R.id.lv_comment);
        custom_title = (CustomTitle) findViewById(R.id.custom_title);
        ll_no_comment = (LinearLayout)findViewById(R.id.ll_no_comment);
        tv_title = (TextView)custom_title.findViewById(R.id.tv_title);
        custom_title.hideShare();
        ifAdapterNull();
        initData();
    }


    private void ifAdapterNull(){
        // The adapter starts with timestamp 0 because nothing has loaded yet; updateTimestamp
        // supplies the real value after each load.
        adapter = new CommentListAdapter(this, commentList,timestamp);
        adapter.setPraiseClick(new CommentListAdapter.PraiseClick() {
            @Override
            public void click(final CommentListAdapter.ViewHolder vh , final Comment cm) {
                PraiseEntity pe = new PraiseEntity();
                pe.objectId = cm.getCommentId();
                pe.starTotal = cm.getStarTotal();
                pe.timestamp = timestamp;
                pe.type = 2;
                // Weak references let the pending star request finish without keeping the row view
                // or the activity alive.
                pe.tvStar =new WeakReference<TextView>(vh.tv_praise);
                pe.activity = new WeakReference<Activity>(CommentActivity.this);
                StarFactory.getStarManager().executeStar(pe, new StarImplUtils.StarSuccess() {
                    @Override
                    public void starSuccess(BaseEntity e) {
                        cm.setStarTotal(cm.getStarTotal()+1);
                    }
                }, new StarImplUtils.StarCancelSuccess() {
                    @Override
                    public void starCancelSuccess(BaseEntity e) {
                        // The count is clamped at zero: cancelling a star on a comment showing 0
                        // gives -1, which is stored as 0.
                        int starTotal = cm.getStarTotal()-1;
                        if(starTotal<0){
                            starTotal=0;
                        }
                        cm.setStarTotal(starTotal);
                    }
                });
            }


        });
        lv_comment.setAdapter(adapter);
        }

    public void initData(){
        tv_title.setText("评论");
        // The resource id comes from the "POS" string extra; Integer.valueOf throws
        // NumberFormatException when the extra is missing or not numeric.
        resourceId = Integer.valueOf(getIntent().getStringExtra("POS"));
        // The list itself takes no focus, clicks or press state.
        lv_comment.setFocusable(false);
        lv_comment.setEnabled(false);
        lv_comment.setPressed(false);
        // The page size of 10 here matches the page size passed to every getCommentList call.
        scrollviewTool = new ScrollviewTool(this, 10);
        comment.setResourceId(resourceId);
        // The first load uses the same arguments as a pull-down refresh.
        comment.getCommentList(resourceId, 10,1);
        comment.setCreateCommentListener(this);
        comment.setViewScrollView(scrollviewTool.getRefreshView());
        comment.setOnCommentSuccess(new CommentView.OnCommentSuccess() {

            @Override
            public void commentSuccess(long timestamp1, List<Comment> lis,int type,long maxTime) {
                // Converts the server time from seconds to milliseconds, e.g. 5 becomes 5000.
                timestamp = timestamp1*1000;
                StarImplUtils.getKeyByObjectid(1, resourceId);
                adapter.updateTimestamp(timestamp);
                commentList = NetUtils.addList(commentList, lis, type);
                adapter.notifyDataSetChanged();
                scrollviewTool.refreshComplete();
                // Shows the no-comment view only when the merged list is empty.
                if(commentList.size()==0){
                    ll_no_comment.setVisibility(View.VISIBLE);
                }else{
                    ll_no_comment.setVisibility(View.GONE);
                }
            }
        });
        scrollviewTool.getRefreshView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollviewTool.getRefreshView().requestFocus();
                scrollviewTool.getRefreshView().setFocusable(true);
                scrollviewTool.getRefreshView().setFocusableInTouchMode(true);
                // Touching the list area moves focus to it and hides the keyboard; returning false
                // lets the touch still scroll the view.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        scrollviewTool.setPullUpRefreshListener(new IPullRefresh.PullUpRefreshListener() {
            @Override
            public void pullUp() {
                comment.getCommentList(resourceId,10,2);
            }
            @Override
            public void pullDown() {
                comment.getCommentList(resourceId,10,1);
            }
        });
        }

    @Override
    public void onClick(View v) {}
    @Override
    public void createCommentSuccess(BaseEntity e) {}
}
