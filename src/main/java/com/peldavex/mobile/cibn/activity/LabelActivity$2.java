package com.peldavex.mobile.cibn.activity;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.GetLabelListModelResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.util.ToastUtils;

/**
 * Reply to getGroupList. An empty body shows the empty state, and a reply with null data shows
 * only a toast. Otherwise the loading view is dismissed and the label page is built.
 */
class LabelActivity$2 implements APIHttpCallback {

	 final LabelActivity activity;
	 
	 LabelActivity$2(LabelActivity activity){
		 this.activity = activity;
	 }
	 
	@Override
	public void onResult(String jsonResult, HttpException error, String msg) {
		if (jsonResult.equals(""))
			this.activity.loadingView.setState(LoadingState.STATE_EMPTY);
	                //解析json
        else if (((GetLabelListModelResponse)(ResponseInfoBase.fromJson(jsonResult, GetLabelListModelResponse.class)).data) == null)
        	{
               ToastUtils.showToastInThread(this.activity, "无标签");
        	}
        else
        	{
        	//隐藏无数据的页面
        	this.activity.loadingView.setState(LoadingState.STATE_DISMISS);
        	this.activity.showLabelPage();
        	}
	}
 }
