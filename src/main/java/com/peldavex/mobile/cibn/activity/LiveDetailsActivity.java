/*
 * Shows a live broadcast's poster, name and intro, plus a list of related videos, and starts the
 * player when the live stream is available. Requests flow in a chain: onCreate sends "getLive";
 * its callback hands the details to a Handler and then sends "getLiveRelatedList", whose callback
 * hands the list to the same Handler. UI work happens in handleMessage, which stores results in
 * liveDetails and relatedList. Tapping play sends "ifLive" behind a loading dialog, and its
 * callback either shows a status toast or builds a one-episode PlayerBean for PlayerActivity. A
 * posted Runnable measures the intro and turns on the expand/collapse toggle when it runs past two
 * lines.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.GetLiveRelatedListBean;
import com.peldavex.mobile.cibn.beans.IfLiveBean;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.GetLiveDetailsInfoBean;
import com.peldavex.mobile.cibn.beans.response.GetLiveRelatedListInfoBean;
import com.peldavex.mobile.cibn.beans.response.IfLiveInfoBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.custom.CustomExpandSpecListView;
import com.peldavex.mobile.cibn.custom.LoadingDialog;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.push.JPushConstants;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Toast texts for live not started, live ended, video offline and service error.
	 */
	public static final String STATUS_NOT_STARTED = "直播未开始";
	public static final String STATUS_ENDED = "直播已结束";
	public static final String STATUS_OFFLINE = "视频已下线";
	public static final String SERVICE_ERROR = "服务异常";
	
    /**
     * Handler message codes. MSG_EMPTY is sent on failure or empty data, and handleMessage ignores
     * it.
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

    private int liveId = 0;
    LoadingDialog loadingDialog;
    
    GetLiveDetailsInfoBean liveDetails;
    List<GetLiveRelatedListInfoBean.GetLiveRelatedInfoBean> relatedList;
    private RecmdListViewAdapter adapter;

    /**
     * Created during construction, so it is bound to that thread's looper. Every UI update from
     * the network callbacks goes through it.
     */
    Handler handler = new ResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au);

        readIntentData();
        bindViews();
        requestLiveDetails();
    }

    private void readIntentData() {
    	Intent intent = this.getIntent();
        extras = intent.getExtras();
        
        // The id normally comes from the "act_live_details_liveId" extra; 0 means it was not
        // given.
        this.liveId = intent.getIntExtra("act_live_details_liveId", 0);
        if(liveId <= 0) {
			// When no positive id was passed, and a bundle exists, the id is taken from the push
			// request-id key instead. Example: a push intent with no liveId extra gives 0 here,
			// then the bundle's request id.
			liveId = extras == null ? intent.getIntExtra("act_live_details_liveId", 0) :
				extras.getInt(JPushConstants.BUNDLE_EXTRA_REQUEST_ID, 0);	    	
        }   
        
        // Starts empty so that MSG_RELATED_LIST can append to it and the adapter can size itself
        // from it.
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
        // The "getLive" request and the "ifLive" status check send the same IfLiveBean payload.
        String jsonStr = buildRequest(new IfLiveBean(liveId));
        APIHttpUtils.getInstance().postJsonDefault("getLive", jsonStr,
            new LiveDetailsCallback(this));
    }

	/**
	 * Called only from LiveDetailsCallback once details have loaded, so related videos are fetched
	 * after the details.
	 */
	final void requestRelatedList() {
		String jsonStr = buildRequest(new GetLiveRelatedListBean(liveId));
		APIHttpUtils.getInstance().postJsonDefault("getLiveRelatedList", jsonStr,
				new RelatedListCallback(this));
	}
  
    private void checkLiveStatus(int liveId) {
    	// The dialog is kept in a field because IfLiveCallback checks it and dismisses it.
    	loadingDialog = new LoadingDialog(LiveDetailsActivity.this);
        loadingDialog.show();
        
        String jsonStr = buildRequest(new IfLiveBean(liveId));
        APIHttpUtils.getInstance().postJsonDefault("ifLive", jsonStr,
            new IfLiveCallback(this, liveId));

    }
    
    //***********************************************************************************/
    //  工具方法
    //***********************************************************************************/
    private <T> String buildRequest(T data) {

        // Wraps any payload in the common request envelope and serialises it to JSON with Gson.
        Gson gson = new Gson();
        RequestInfoBase<T> request = new RequestInfoBase<T>();
        
        request.setSeqId(SharePrefUtils.nextSeqId());
        request.setTermNo(PhoneInfoUtils.getTermNo(LiveDetailsActivity.this));
        request.setCliver(PackageInfoUtils.getVersionName(LiveDetailsActivity.this));
        
        // Expects at least three entries, in order: session id, user id and terminal id.
        String[] requiedParams = SharePrefUtils.getRequestIds();
        request.setSessionId(requiedParams[0]);
        request.setUserId(requiedParams[1]);
        request.setTermId(requiedParams[2]);
        
        request.setData(data);
       
        return gson.toJson(request);
    }

    /**
     * Requires liveDetails to be set, which handleMessage does just before calling this.
     */
    final void showLiveDetails() {
        ImageLoader.getInstance().displayImage(liveDetails.posterfid, posterView,
                ContantsUtils.resetImageOptions, null);
        
        // 显示播放按钮
        playLayout.setVisibility(View.VISIBLE);
        nameView.setText(this.liveDetails.name);
        introView.setText("简介: " + liveDetails.storyplot);
        // Posting delays the check until the TextView has been laid out; called at once,
        // getLineCount would not yet reflect the new text.
        introView.post(lineCountCheck);
    }

    /**
     * One shared Runnable instance, posted each time details are shown.
     */
    Runnable lineCountCheck = new IntroLineCountCheck(this);
    
    final void showRelatedList() {
    	// Builds a fresh adapter over relatedList each time a list arrives; the adapter reads the
    	// list directly, so it needs no copy.
    	adapter = new RecmdListViewAdapter();
    	relatedListView.setAdapter(adapter);
    }

    private class RecmdListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The same as size(), because a list size is never negative.
            return relatedList.size() > 0 ? relatedList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return relatedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated only when none is passed in, and its child
            // views are cached in a ViewHolder tag.
            if (convertView == null) {
                convertView = View.inflate(LiveDetailsActivity.this, R.layout.kf, null);

                viewHolder = new ViewHolder();
                viewHolder.poster = (ImageView) convertView.findViewById(R.id.oO);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.Nd);
                viewHolder.playCountView = (TextView) convertView.findViewById(R.id.HV);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();

            // Resets to the placeholder before the async load, so a recycled row does not briefly
            // show the previous item's poster.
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
     * The container's tag records the state. When it equals TAG, the intro is collapsed, so a tap
     * expands it to 20 lines and clears the tag. Otherwise a tap collapses it to 2 lines and sets
     * TAG again. IntroLineCountCheck sets TAG first, so the first tap expands.
     */
    private void toggleIntro() {
    	// While the container is GONE, the intro fits in two lines and taps do nothing.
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

                // Playback always re-checks live status with the server first rather than relying
                // on the loaded details.
                checkLiveStatus(liveId);

                break;

            case R.id.mM:
            	this.finish();
                break;      
                
            case R.id.qI:
            // The text row and the container both toggle; the container gets this listener only
            // from IntroLineCountCheck.
            case R.id.AO:
            	toggleIntro();

            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adp, View v, int position, long id) {
        // The position indexes relatedList directly, which matches the adapter because the adapter
        // reads the same list.
        GetLiveRelatedListInfoBean.GetLiveRelatedInfoBean episodeBean = relatedList.get(position);
        // vid is a string and must hold a number, otherwise parseInt throws.
        int mId = Integer.parseInt(episodeBean.vid);
        new PlayHelper().openCommentActivity(this, mId, true);
    }

    /**
     * Runs on the activity's looper and applies each network result to the activity's fields and
     * views.
     */
    static class ResultHandler extends Handler
    {

        ResultHandler(LiveDetailsActivity activity)
        {
        	this.activity = activity;
        }

        @Override
        public void handleMessage(Message message)
        {  
          switch (message.what){
          	case LiveDetailsActivity.MSG_EMPTY :{
          		break;
          	}

          	// The details are shown before the related list request's result can arrive, because
          	// that request is sent only after this message is queued.
          	case LiveDetailsActivity.MSG_LIVE_DETAILS :{
          	    activity.liveDetails = new GetLiveDetailsInfoBean();
          	    activity.liveDetails = (GetLiveDetailsInfoBean)message.obj;
          	    activity.showLiveDetails();
          	  break;
          	}

          	case LiveDetailsActivity.MSG_RELATED_LIST :{
          		// Appends rather than replaces, so relatedList grows with each MSG_RELATED_LIST
          		// message.
          		activity.relatedList.addAll((List<GetLiveRelatedListInfoBean.GetLiveRelatedInfoBean>)message.obj);
          	    activity.showRelatedList();
          	  break;
          	}

          }

        }

    	final LiveDetailsActivity activity;    
    }

    static class LiveDetailsCallback implements APIHttpCallback
    {
        LiveDetailsCallback(LiveDetailsActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onResult(String jsonResult, HttpException error, String type)
        {
            // An empty string and a status other than 1 are handled the same way: an empty message
            // plus the "not started" toast.
            if (jsonResult.equals(""))
            {
                activity.handler.sendEmptyMessage(LiveDetailsActivity.MSG_EMPTY);
                Toast.makeText(activity, LiveDetailsActivity.STATUS_NOT_STARTED,
                               Toast.LENGTH_SHORT).show();
            }else
            {
            	ResponseInfoBase<GetLiveDetailsInfoBean> responseBase = ResponseInfoBase.fromJson(jsonResult, GetLiveDetailsInfoBean.class);
                if(responseBase.status != 1) {
            		activity.handler.sendEmptyMessage(LiveDetailsActivity.MSG_EMPTY);
            		Toast.makeText(activity, LiveDetailsActivity.STATUS_NOT_STARTED, Toast.LENGTH_SHORT).show();	
            	}else {
    	        	GetLiveDetailsInfoBean data = responseBase.data;
    	        	Message message = activity.handler.obtainMessage();
    	        	message.obj = data;
    	        	message.what = LiveDetailsActivity.MSG_LIVE_DETAILS;
    	        	activity.handler.sendMessage(message);
    	        	// The related list is requested only on success, so a failed details call
    	        	// never fills the list.
    	        	activity.requestRelatedList();
            	}
            }
        }

    	final LiveDetailsActivity activity;
    }

    static class RelatedListCallback implements APIHttpCallback
    {

        RelatedListCallback(LiveDetailsActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onResult(String jsonResult, HttpException error, String type)
        {    
            // An empty reply shows the service-error toast; a non-1 status or an empty list only
            // sends MSG_EMPTY, without a toast.
            if (jsonResult.equals("")) {
                activity.handler.sendEmptyMessage(LiveDetailsActivity.MSG_EMPTY);
                Toast.makeText(activity, LiveDetailsActivity.SERVICE_ERROR, Toast.LENGTH_SHORT).show();
            }else {
            	ResponseInfoBase<GetLiveRelatedListInfoBean> responseBase = ResponseInfoBase.fromJson(jsonResult, GetLiveRelatedListInfoBean.class);
            	if(responseBase.status != 1) {
            		activity.handler.sendEmptyMessage(LiveDetailsActivity.MSG_EMPTY);
            	}else {
            		GetLiveRelatedListInfoBean data = responseBase.data;
            		// A null list and an empty list are both treated as no data, so
            		// MSG_RELATED_LIST always carries at least one item.
            		if(null == data.videoRelatedList || data.videoRelatedList.size() == 0) {
            			activity.handler.sendEmptyMessage(LiveDetailsActivity.MSG_EMPTY);
            		}else{
                        Message message = activity.handler.obtainMessage();
                        message.obj = data.videoRelatedList;
                        message.what = LiveDetailsActivity.MSG_RELATED_LIST;
                        activity.handler.sendMessage(message);
                	}

            	}

            }        

        }

    	final LiveDetailsActivity activity;
    }

    static class IfLiveCallback implements APIHttpCallback
    {

    	/**
    	 * Captures the id that was checked, so the player receives the id from request time.
    	 */
    	IfLiveCallback(LiveDetailsActivity activity, int liveId)
    	{
    		this.activity = activity;
    		this.liveId = liveId;
    	}

    	@Override
    	public void onResult(String jsonResult, HttpException error, String msg)
    	{
    		// Goes ahead only while the dialog exists and is still showing; a result that arrives
    		// after the dialog has closed is dropped.
    		if (activity.loadingDialog != null && (activity.loadingDialog == null
    				|| activity.loadingDialog.isShowing()))
    		{
    			if (jsonResult.equals(""))
    			{
    				activity.loadingDialog.dismiss();
    				Toast.makeText(activity, LiveDetailsActivity.SERVICE_ERROR, Toast.LENGTH_SHORT).show();

    			}else 
    			{
    				ResponseInfoBase<IfLiveInfoBean> responseBase = ResponseInfoBase.fromJson(jsonResult, IfLiveInfoBean.class);
                    // Any status other than 1 shows the server's errorDesc. Status 1 is treated as success.
                    if (responseBase.status != 1) {
                    	activity.loadingDialog.dismiss();
                        Toast.makeText(activity, responseBase.errorDesc, Toast.LENGTH_SHORT).show();
                    }else {
                		IfLiveInfoBean data = responseBase.data;
            			activity.loadingDialog.dismiss();

    			        // ifLive 0 means not started and 2 means ended; any other value is taken
    			        // as live and starts playback.
    			        if (0 == data.ifLive) {
    			        	Toast.makeText(activity, LiveDetailsActivity.STATUS_NOT_STARTED, Toast.LENGTH_SHORT).show();
    	                }else if (2 == data.ifLive) {
    	                	Toast.makeText(activity, LiveDetailsActivity.STATUS_ENDED, Toast.LENGTH_SHORT).show();
    		            }else {
                            // Takes the title from liveDetails, so the details must have loaded
                            // before play is tapped.
                            PlayerEpisodeBean license = new PlayerEpisodeBean();
                            license.setSname(activity.liveDetails.name);
                            license.setVideoURL(data.liveAddr);
                            license.setMediaType(1);
                            license.setWatchType(data.is3d);

                            // A single-entry series; setPos(0) below selects that entry.
                            ArrayList<PlayerEpisodeBean> seriesList = new ArrayList<PlayerEpisodeBean>();
                            seriesList.add(license);

                            PlayerBean player = new PlayerBean();
                            player.setIsDanmaku(data.isDanmaku);
                            player.setPos(0);
                            player.setMediaId(0);
                            player.setPicUrl("");
                            // The live id stands in as the video id, while the media id is set to
                            // 0.
                            player.setVid(liveId);
                            player.setSeriesList(seriesList);

                            // The PlayerBean is passed to PlayerActivity under the
                            // "VIDEO_MSG_LIST" key.
                            IntentUtils.startActivityWithExtra(activity, PlayerActivity.class,
                                          "VIDEO_MSG_LIST", player);
                    	}	
                    }
    			} 
    		}
    	}

    	final int liveId;
    	final LiveDetailsActivity activity;
    }

    /**
     * Runs after layout and decides whether the intro needs the expand/collapse control.
     */
    static class IntroLineCountCheck implements Runnable
    {

        IntroLineCountCheck(LiveDetailsActivity activity)
        {
        	this.activity = activity;
        }

        @Override
        public void run() {
            // With two lines or fewer, the container stays in its layout state, and toggleIntro
            // does nothing while it is GONE.
            if (activity.introView.getLineCount() > 2) {
                //简介超过两行时显示展开收起的标签
                activity.introContainer.setVisibility(View.VISIBLE);
                activity.introContainer.setOnClickListener(activity);
                // This literal equals TAG, so the first toggleIntro call takes the expand branch.
                activity.introContainer.setTag("LiveDetailsActivity");
            }
        }

        final LiveDetailsActivity activity;
    }
}
