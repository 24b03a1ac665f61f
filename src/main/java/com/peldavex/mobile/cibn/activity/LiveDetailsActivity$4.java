package com.peldavex.mobile.cibn.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.response.IfLiveInfoBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.util.IntentUtils;

import java.util.ArrayList;

/**
 * Reply to ifLive after a play tap. liveId is captured at the time of the tap.
 */
class LiveDetailsActivity$4 implements APIHttpCallback
{

	LiveDetailsActivity$4(LiveDetailsActivity activity, int liveId)
	{
		this.activity = activity;
		this.liveId = liveId;
	}

	@Override
	public void onResult(String jsonResult, HttpException error, String msg)
	{
		// The reply is ignored unless the dialog exists and is still showing. A reply arriving
		// after the dialog was dismissed does nothing.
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
            		IfLiveInfoBean data = (IfLiveInfoBean) responseBase.data;
        			activity.loadingDialog.dismiss();
        			
			        // An ifLive of 0 means not started and 2 means ended. Any other value starts
			        // playback.
			        if (0 == data.ifLive) {
			        	Toast.makeText(activity, LiveDetailsActivity.STATUS_NOT_STARTED, Toast.LENGTH_SHORT).show();
	                }else if (2 == data.ifLive) {
	                	Toast.makeText(activity, LiveDetailsActivity.STATUS_ENDED, Toast.LENGTH_SHORT).show();
		            }else {
                        // Builds a single-entry series from liveAddr, starting at position 0.
                        PlayerEpisodeBean license = new PlayerEpisodeBean();
                        // liveDetails must already be set by the getLive reply before play is
                        // tapped.
                        license.setSname(activity.liveDetails.name);
                        license.setVideoURL(data.liveAddr);
                        license.setMediaType(1);
                        license.setWatchType(data.is3d);
                        
                        ArrayList<PlayerEpisodeBean> seriesList = new ArrayList<PlayerEpisodeBean>();
                        seriesList.add(license);
                        
                        PlayerBean player = new PlayerBean();
                        player.setIsDanmaku(data.isDanmaku);
                        player.setPos(0);
                        player.setMediaId(0);
                        player.setPicUrl("");
                        // vid is the liveId captured at the tap, with mediaId 0 and an empty
                        // picture URL.
                        player.setVid(liveId);
                        player.setSeriesList(seriesList);
                        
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
