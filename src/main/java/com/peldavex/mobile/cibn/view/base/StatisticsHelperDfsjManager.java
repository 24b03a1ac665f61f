/*
 * Reports a poster click to the statistics helper, choosing the event much as
 * PosterFunction.Manager chooses the target page. Each event id starts with
 * StatisticsInfo.homepageHomeContent and pigs joined by an underscore. Most type branches append
 * the type and send the rid as the optional id. Without a network connection nothing is reported
 * and a toast is shown.
 */
package com.peldavex.mobile.cibn.view.base;

import android.content.Context;
import android.text.TextUtils;

import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsInfo;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.ToastUtils;

public class StatisticsHelperDfsjManager
{
	public static void reportClick(Context context, PosterFunction function, String pigs)
	{
		if(NetworkStatusHandler.isNetworkConnected(context)){
			if(function.getId() == 645){
				// Poster 645 sends the base id with the rid and no type suffix.
				StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(StatisticsInfo.homepageHomeContent + "_" + pigs, function.getRid() + "");
			}else if(function.getType() == 21){
				StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(
						StatisticsInfo.homepageHomeContent + "_" + pigs + "_" + function.getType(), function.getRid() + "");
			}else if("004".equals(function.getRemark())){
				StatisticsHelperDfsj.getInstance().reportEventWithIdOnly(StatisticsInfo.homepageHomeContent + "_" + pigs + "_" + "game");
			}else if("003".equals(function.getRemark())){
				StatisticsHelperDfsj.getInstance().reportEventWithIdOnly(StatisticsInfo.homepageHomeContent + "_" + pigs + "_" + "openMember");
			}else if(!TextUtils.isEmpty(function.getLink().trim())){
				StatisticsHelperDfsj.getInstance()
						.reportEventWithIdAndOptionalName(StatisticsInfo.homepageHomeContent + "_" + pigs, function.getLink());
			}else if(function.getType() == 1){
				// For example, pigs "banner", type 1 and rid 42 give homepageHomeContent +
				// "_banner_1" with optional id "42".
				StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(
						StatisticsInfo.homepageHomeContent + "_" + pigs + "_" + function.getType(), function.getRid() + "");
			}else if(function.getType() == 17){
				StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(
						StatisticsInfo.homepageHomeContent + "_" + pigs + "_" + function.getType(), function.getRid() + "");
			}else if(function.getType() == 4){
				StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(
						StatisticsInfo.homepageHomeContent + "_" + pigs + "_" + function.getType(), function.getRid() + "");
			}else if(function.getType() == 3){
				// Types 3 and 18 send only the event id, without the rid.
				StatisticsHelperDfsj.getInstance().reportEventWithIdOnly(StatisticsInfo.homepageHomeContent + "_" + pigs + "_" + function.getType());
			}else if(function.getType() == 18){
				StatisticsHelperDfsj.getInstance().reportEventWithIdOnly(StatisticsInfo.homepageHomeContent + "_" + pigs + "_" + function.getType());
			}else if(function.getType() == 8){
				// Type 8 is the last branch; type 9 and any other type are not reported.
				StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(
						StatisticsInfo.homepageHomeContent + "_" + pigs + "_" + function.getType(), function.getRid() + "");
			}
		}else{
			// The toast asks the user to check the network.
			ToastUtils.showShortToastInThread("请检查网络");
		}
	}

}
