package com.peldavex.mobile.cibn.activity;

import android.os.Handler;
import android.os.Message;

import com.peldavex.mobile.cibn.beans.response.GetLiveDetailsInfoBean;
import com.peldavex.mobile.cibn.beans.response.GetLiveRelatedListInfoBean;

import java.util.List;

/**
 * Applies network results to the activity on the thread that created this handler.
 */
class LiveDetailsActivity$1 extends Handler
{

    LiveDetailsActivity$1(LiveDetailsActivity activity)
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
      	
      	case LiveDetailsActivity.MSG_LIVE_DETAILS :{
      	    activity.liveDetails = new GetLiveDetailsInfoBean();
      	    activity.liveDetails = (GetLiveDetailsInfoBean)message.obj;
      	    // showLiveDetails reads activity.liveDetails, so the assignment above must come first.
      	    activity.showLiveDetails();
      	  break;
      	}
      	
      	case LiveDetailsActivity.MSG_RELATED_LIST :{
      		// Appends rather than replaces, so a repeated related-list reply adds duplicate rows.
      		activity.relatedList.addAll((List<GetLiveRelatedListInfoBean.GetLiveRelatedInfoBean>)message.obj);
      	    activity.showRelatedList();
      	  break;
      	}
      	
      }

    }

	final LiveDetailsActivity activity;    
}
