/*
 * Shows the videos that belong to one label group, whose group arrives in the launching intent
 * under "groupTag". On creation it shows the group name as the title, attaches a loading view over
 * the content frame and posts a "getGroupList" request. The response callback either marks the
 * loading view empty, shows a "no labels" toast, or hides the loading view and adds a
 * LabelPageView for the group's id. A retry from the loading view puts it back into the loading
 * state and repeats the same request.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.viewpagerindicator.TabPageIndicator;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.GetLabelListModelResponse;
import com.peldavex.mobile.cibn.beans.GetLabelModelRequest;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.base.BasePagerView;
import com.peldavex.mobile.cibn.view.base.impl.LabelPageView;

public class LabelActivity extends BaseTopBarActivity implements View.OnClickListener{
    private VideoDetailsMediaBean.GroupList groupItem;
    private TextView titleView;
    private ImageView backButton;
    private TabPageIndicator tabIndicator;
    private FrameLayout contentContainer;
    private boolean swipeEnabled = true;
    LoadingView loadingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra may be missing, so groupItem can be null; only the title line below allows for
        // that.
        groupItem = (VideoDetailsMediaBean.GroupList) getIntent().getSerializableExtra("groupTag");
        
    	// These lookups need the content view to be in place already, so they must stay after
    	// super.onCreate.
    	contentContainer = (FrameLayout) findViewById(R.id.go);
    	titleView = (TextView) findViewById(R.id.Nc);
        findViewById(R.id.ih).setOnClickListener(this);
        titleView.setText(groupItem == null ? "" : groupItem.name);
        initLoadingView();

    }

    @Override
    public String topBarTitleContent() {
    	return null;
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.as;    
    }
    
    private void initLoadingView(){
        loadingView = new LoadingView(this);
        // The loading view covers contentContainer, the same frame that showLabelPage later adds
        // the pager view to.
        loadingView.attachTo(contentContainer).setOnRetryListener(new RetryListener(this)).initView();

        // The request goes out only after the loading view is attached, so the callback always has
        // a loadingView to update.
        requestLabelList();
        setOnEnableSwipeBack(true);
    }
    
    final void requestLabelList() {
		GetLabelModelRequest request = new GetLabelModelRequest();
		APIHttpUtils.getInstance().postObject("getGroupList",
				request, new LabelListCallback(this));
	}
	
    /**
     * The server's list is not passed in; the page view gets only the group id. groupItem must be
     * non-null here.
     */
    public void showLabelPage(){
    	BasePagerView pagerView = new LabelPageView(this,null,groupItem.id);
    	pagerView.init();
		contentContainer.addView(pagerView);
    }



	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ih){
			finish();
		}
		
	}
    

    /**
     * Holds the activity so that a retry can reset the loading state and then re-send the request.
     */
    static class RetryListener implements OnRetryListener {
        final LabelActivity activity;

        RetryListener(LabelActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onRetry() {
            this.activity.loadingView.setState(LoadingState.STATE_LOADING);
            this.activity.requestLabelList();		
		}

    }

    static class LabelListCallback implements APIHttpCallback {

		 final LabelActivity activity;

		 LabelListCallback(LabelActivity activity){
			 this.activity = activity;
		 }

		/**
		 * The JSON is parsed only to test whether data is present. A null data field only shows a
		 * toast and leaves the loading view in its current state.
		 */
		@Override
		public void onResult(String jsonResult, HttpException error, String msg) {
			// An empty string means no usable response, so the loading view switches to its empty
			// state.
			if (jsonResult.equals(""))
				this.activity.loadingView.setState(LoadingState.STATE_EMPTY);
		                //解析json
            else if (ResponseInfoBase.fromJson(jsonResult, GetLabelListModelResponse.class).data == null)
            	{
                   ToastUtils.showToastInThread(this.activity, "无标签");
            	}
            else
            	{
            	//隐藏无数据的页面
            	this.activity.loadingView.setState(LoadingState.STATE_DISMISS);
            	// The loading view is dismissed before the page is added, so the page is not drawn
            	// underneath it.
            	this.activity.showLabelPage();
            	}
		}
     }
}
