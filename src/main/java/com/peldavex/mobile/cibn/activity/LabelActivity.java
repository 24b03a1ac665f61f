package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.GetLabelModelRequest;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.view.base.BasePagerView;
import com.peldavex.mobile.cibn.view.base.impl.LabelPageView;

/**
 * Screen for one label group. The group comes from the "groupTag" extra, and the label list is
 * requested as soon as the loading view is attached.
 */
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

        // This is null when the "groupTag" extra is absent. The title then falls back to an empty
        // string, but showLabelPage still reads groupItem.id.
        groupItem = (VideoDetailsMediaBean.GroupList) getIntent().getSerializableExtra("groupTag");
        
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
    
    /**
     * The loading view must be attached to contentContainer before requestLabelList runs, because
     * the reply callback changes its state.
     */
    private void initLoadingView(){
        loadingView = new LoadingView(this);
        loadingView.attachTo(contentContainer).setOnRetryListener(new LabelActivity$1(this)).initView();

        requestLabelList();
        setOnEnableSwipeBack(true);
    }
    
    /**
     * Package-private so the retry listener can call it again. Each call posts a new, empty
     * request.
     */
    final void requestLabelList() {
		GetLabelModelRequest request = new GetLabelModelRequest();
		APIHttpUtils.getInstance().postObject("getGroupList",
				request, new LabelActivity$2(this));
	}
	
    /**
     * Adds a new LabelPageView on every call, keyed by groupItem.id, so groupItem must be non-null
     * here.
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
    
}
