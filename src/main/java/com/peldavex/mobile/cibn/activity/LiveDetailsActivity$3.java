package com.peldavex.mobile.cibn.activity;

import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.response.GetLiveRelatedListInfoBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

/**
 * Reply to getLiveRelatedList. Only a non-empty list is passed on to the handler.
 */
class LiveDetailsActivity$3 implements APIHttpCallback
{

    LiveDetailsActivity$3(LiveDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(String jsonResult, HttpException error, String type)
    {    
        if (jsonResult.equals("")) {
            // An empty body gets a service-error toast. A non-1 status or a null or empty list
            // posts MSG_EMPTY without a toast, so the related list stays empty.
            activity.handler.sendEmptyMessage(0);
            Toast.makeText(activity, LiveDetailsActivity.SERVICE_ERROR, Toast.LENGTH_SHORT).show();
        }else {
        	ResponseInfoBase<GetLiveRelatedListInfoBean> responseBase = ResponseInfoBase.fromJson(jsonResult, GetLiveRelatedListInfoBean.class);
        	if(responseBase.status != 1) {
        		activity.handler.sendEmptyMessage(0);
        	}else {
        		GetLiveRelatedListInfoBean data = (GetLiveRelatedListInfoBean) responseBase.data;
        		if(null == data.videoRelatedList || data.videoRelatedList.size() == 0) {
        			activity.handler.sendEmptyMessage(0);
        		}else{
                    Message message = activity.handler.obtainMessage();
                    // The list object itself is passed on, and the handler copies its items into
                    // relatedList.
                    message.obj = data.videoRelatedList;
                    message.what = LiveDetailsActivity.MSG_RELATED_LIST;
                    activity.handler.sendMessage(message);
            	}
            	
        	}
        	
        }        
        
    }

	final LiveDetailsActivity activity;
}
