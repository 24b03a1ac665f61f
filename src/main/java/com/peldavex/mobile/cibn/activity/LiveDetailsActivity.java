package com.peldavex.mobile.cibn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.GetLiveRelatedListBean;
import com.peldavex.mobile.cibn.beans.IfLiveBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.GetLiveDetailsInfoBean;
import com.peldavex.mobile.cibn.beans.response.GetLiveRelatedListInfoBean;
import com.peldavex.mobile.cibn.custom.CustomExpandSpecListView;
import com.peldavex.mobile.cibn.custom.LoadingDialog;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.push.JPushConstants;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Live event details screen. It loads the details by liveId, then the related videos, and checks
 * the live status when play is tapped.
 */
public class LiveDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String STATUS_NOT_STARTED = "直播未开始";
	public static final String STATUS_ENDED = "直播已结束";
	public static final String STATUS_OFFLINE = "视频已下线";
	public static final String SERVICE_ERROR = "服务异常";
	
    /**
     * Message codes for the handler. MSG_EMPTY is sent on every failed reply, and the handler
     * ignores it.
     */
    protected static final int MSG_EMPTY = 0;
    protected static final int MSG_LIVE_DETAILS = 1;
    protected static final int MSG_RELATED_LIST = 2;

    private static final String TAG = "LiveDetailsActivity";

    private ImageView posterView;
    private RelativeLayout playLayout;
    private ImageView shareButton;
    private ImageView closeButton;
    private TextView nameView;
    private LinearLayout introToggle;
    TextView introView;
    RelativeLayout introContainer;
    private ImageView introArrow;
    private CustomExpandSpecListView relatedListView;

    /**
     * Stays 0 when no id arrives; 0 is still sent to the server unchanged.
     */
    private int liveId = 0;
    LoadingDialog loadingDialog;
    
    GetLiveDetailsInfoBean liveDetails;
    List<GetLiveRelatedListInfoBean.GetLiveRelatedInfoBean> relatedList;
    private RecmdListViewAdapter adapter;

    /**
     * Created during construction on the main thread, so its messages run there. The network
     * callbacks update the views only through this handler.
     */
    Handler handler = new LiveDetailsActivity$1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au);

        readIntentData();
        bindViews();
        requestLiveDetails();
    }

    /**
     * The direct "act_live_details_liveId" extra wins. The push bundle's request id is used only
     * when that extra is absent or not positive. When extras is null, the same key is read again,
     * so liveId stays at or below 0.
     */
    private void readIntentData() {
    	Intent intent = this.getIntent();
        extras = intent.getExtras();
        
        this.liveId = intent.getIntExtra("act_live_details_liveId", 0);
        if(liveId <= 0) {
			liveId = extras == null ? intent.getIntExtra("act_live_details_liveId", 0) :
				extras.getInt(JPushConstants.BUNDLE_EXTRA_REQUEST_ID, 0);	    	
        }   
        
        // Created before any request is sent, so the handler's addAll always has a list to add to.
        relatedList = new ArrayList<GetLiveRelatedListInfoBean.GetLiveRelatedInfoBean>();
    }

    private void bindViews() {

        posterView = (ImageView) findViewById(R.id.mO);
        playLayout = (RelativeLayout) findViewById(R.id.AP);
        shareButton = (ImageView) findViewById(R.id.mN);
        closeButton = (ImageView) findViewById(R.id.mM);
        nameView = (TextView) findViewById(R.id.JK);
        introToggle = (LinearLayout) findViewById(R.id.qI);
        introView = (TextView) findViewById(R.id.JI);
        introContainer = (RelativeLayout) findViewById(R.id.AO);
        introArrow = (ImageView) findViewById(R.id.mL);
        relatedListView = (CustomExpandSpecListView) findViewById(R.id.sp);

        playLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        introToggle.setOnClickListener(this);
        relatedListView.setOnItemClickListener(this);
        relatedListView.setFocusable(false);
    }

    //***********************************************************************************/
    //  网络请求
    //***********************************************************************************/
    private void requestLiveDetails() {
        // The details request reuses IfLiveBean, which carries only the id.
        String jsonStr = buildRequest(new IfLiveBean(liveId));
        APIHttpUtils.getInstance().postJsonDefault("getLive", jsonStr,
            new LiveDetailsActivity$2(this));
    }

	/**
	 * Package-private because the details callback calls it, and only after the details reply
	 * succeeds.
	 */
	final void requestRelatedList() {
		String jsonStr = buildRequest(new GetLiveRelatedListBean(liveId));
		APIHttpUtils.getInstance().postJsonDefault("getLiveRelatedList", jsonStr,
				new LiveDetailsActivity$3(this));
	}
  
    /**
     * Shows a dialog that the ifLive reply dismisses. Each tap creates a new dialog and sends a
     * new request.
     */
    private void checkLiveStatus(int liveId) {
    	loadingDialog = new LoadingDialog(LiveDetailsActivity.this);
        loadingDialog.show();
        
        String jsonStr = buildRequest(new IfLiveBean(liveId));
        APIHttpUtils.getInstance().postJsonDefault("ifLive", jsonStr,
            new LiveDetailsActivity$4(this, liveId));

    }
    
    //***********************************************************************************/
    //  工具方法
    //***********************************************************************************/
    private <T> String buildRequest(T data) {

        Gson gson = new Gson();
        RequestInfoBase<T> request = new RequestInfoBase<T>();
        
        request.setSeqId(SharePrefUtils.nextSeqId());
        request.setTermNo(PhoneInfoUtils.getTermNo(LiveDetailsActivity.this));
        request.setCliver(PackageInfoUtils.getVersionName(LiveDetailsActivity.this));
        
        // Read by position: 0 is the session, 1 the user, 2 the terminal. The array needs at least
        // three entries.
        String[] requiedParams = SharePrefUtils.getRequestIds();
        request.setSessionId(requiedParams[0]);
        request.setUserId(requiedParams[1]);
        request.setTermId(requiedParams[2]);
        
        request.setData(data);
       
        return gson.toJson(request);
    }

    /**
     * liveDetails must be set before this runs; the handler sets it first. The intro line count is
     * checked in a posted runnable because getLineCount is only meaningful after layout.
     */
    final void showLiveDetails() {
        ImageLoader.getInstance().displayImage(liveDetails.posterfid, posterView,
                ContantsUtils.resetImageOptions, null);
        
        // 显示播放按钮
        playLayout.setVisibility(View.VISIBLE);
        nameView.setText(this.liveDetails.name);
        introView.setText("简介: " + liveDetails.storyplot);
        introView.post(lineCountCheck);
    }

    /**
     * Set when the activity is constructed, so it already exists when showLiveDetails posts it.
     */
    Runnable lineCountCheck = new LiveDetailsActivity$5(this);
    
    /**
     * Creates a new adapter on each call. The adapter reads relatedList directly.
     */
    final void showRelatedList() {
    	adapter = new RecmdListViewAdapter();
    	relatedListView.setAdapter(adapter);
    }

    private class RecmdListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return relatedList.size() > 0 ? relatedList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (Object) relatedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(LiveDetailsActivity.this, R.layout.kf, null);

                viewHolder = new ViewHolder();
                viewHolder.poster = (ImageView) convertView.findViewById(R.id.oO);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.Nd);
                viewHolder.playCountView = (TextView) convertView.findViewById(R.id.HV);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();

            // Resets to the placeholder first, so a recycled row does not show the previous poster
            // while the new one loads.
            viewHolder.poster.setImageResource(R.drawable.ko);
            viewHolder.titleView.setText(relatedList.get(position).vname);
            viewHolder.playCountView.setText("播放: " + relatedList.get(position).playtimes + " 次");
            ImageLoader.getInstance().displayImage(relatedList.get(position).posterfid,
                    viewHolder.poster, ContantsUtils.resetImageOptions, null);

            return convertView;
        }
    }

    class ViewHolder {
        ImageView poster;
        TextView titleView;
        TextView playCountView;
    }
    
    /**
     * A tag equal to TAG means collapsed: expand to 20 lines and clear the tag. Otherwise collapse
     * back to 2 lines and set the tag again. Nothing happens while the container is GONE.
     */
    private void toggleIntro() {
    	if (introContainer.getVisibility() != View.GONE) {
	        if (introContainer.getTag().toString().equals(TAG)) {
                introView.setMaxLines(20);
	            introArrow.setBackgroundResource(R.drawable.gw);
		        introContainer.setTag("");
		    }else {    	
                introView.setMaxLines(2);
	            introArrow.setBackgroundResource(R.drawable.gs);
		        introContainer.setTag(TAG);    
		    }
    	}
    }

    private void noop() {
    }

    //***********************************************************************************/
    //  监听
    //***********************************************************************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.AP:

                checkLiveStatus(liveId);

                break;

            case R.id.mM:
            	this.finish();
                break;      
                
            case R.id.qI:
            // There is no break here; it falls into default, which only breaks.
            case R.id.AO:
            	toggleIntro();

            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adp, View v, int position, long id) {
        GetLiveRelatedListInfoBean.GetLiveRelatedInfoBean episodeBean = relatedList.get(position);
        // vid arrives as a string. A non-numeric value makes parseInt throw NumberFormatException.
        int mId = Integer.parseInt(episodeBean.vid);
        new PlayHelper().openCommentActivity(this, mId, true);
    }

}
