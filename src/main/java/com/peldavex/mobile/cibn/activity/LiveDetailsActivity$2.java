package com.peldavex.mobile.cibn.activity;

import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.response.GetLiveDetailsInfoBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

/**
 * Reply to getLive. An empty body and a status other than 1 both post MSG_EMPTY and show the
 * not-started toast.
 */
class LiveDetailsActivity$2 implements APIHttpCallback
{
    LiveDetailsActivity$2(LiveDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(String jsonResult, HttpException error, String type)
    {
        if (jsonResult.equals(""))
        {
            activity.handler.sendEmptyMessage(0);
            Toast.makeText(activity, LiveDetailsActivity.STATUS_NOT_STARTED,
                           Toast.LENGTH_SHORT).show();
        }else
        {
        	ResponseInfoBase<GetLiveDetailsInfoBean> responseBase = ResponseInfoBase.fromJson(jsonResult, GetLiveDetailsInfoBean.class);
            if(responseBase.status != 1) {
        		activity.handler.sendEmptyMessage(0);
        		Toast.makeText(activity, LiveDetailsActivity.STATUS_NOT_STARTED, Toast.LENGTH_SHORT).show();	
        	}else {
	        	GetLiveDetailsInfoBean data = (GetLiveDetailsInfoBean) responseBase.data;
	        	Message message = activity.handler.obtainMessage();
	        	message.obj = data;
	        	message.what = LiveDetailsActivity.MSG_LIVE_DETAILS;
	        	activity.handler.sendMessage(message);
	        	// The related list is requested only after the details succeed, once their message
	        	// has been queued.
	        	activity.requestRelatedList();
        	}
        }
    }

	final LiveDetailsActivity activity;
}
