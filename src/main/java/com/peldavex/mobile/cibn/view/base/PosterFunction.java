/*
 * Defines a home-page poster and decides where a click on it leads. Manager.handlePosterClick
 * tests rules in a fixed order and acts on the first that matches: the poster id 645, then the
 * remark, then a non-empty link, and only then the numeric type. Most rules open an activity or
 * navigate through the router at once. Type 8 first requests live status through IfLiveModel
 * behind a loading dialog and picks the page in the callback. Types that match no rule do nothing.
 */
package com.peldavex.mobile.cibn.view.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.view.AppMainActivity;
import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.activity.LiveDetailsActivity;
import com.peldavex.mobile.cibn.activity.NewSubjectDetailsActivity;
import com.peldavex.mobile.cibn.activity.OpenMemberActivity;
import com.peldavex.mobile.cibn.activity.PlayerActivity;
import com.peldavex.mobile.cibn.activity.SubjectDetailsActivity;
import com.peldavex.mobile.cibn.activity.TraineeActivity;
import com.peldavex.mobile.cibn.beans.IfLiveBean;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.response.IfLiveInfoBean;
import com.peldavex.mobile.cibn.custom.LoadingDialog;
import com.peldavex.mobile.cibn.sellario.SellaRioVRActivity;
import com.peldavex.mobile.cibn.html.H5SkipUtils;
import com.peldavex.mobile.cibn.model.IIfLiveModel;
import com.peldavex.mobile.cibn.model.IfLiveModel;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页海报接口
 *
 */
public interface PosterFunction {

	long getId(); // 海报ID

	String getPosterfid(); // 海报图片

	String getName(); // 视频名称，海报链接title

	int getType(); // 视频分类，海报链接跳转类型

	String getRemark(); // 海报类型

	int getRid(); // 视频Id

	String getLink(); // 海报链接

	class Manager {
		public static void handlePosterClick(final Context context, final PosterFunction function) {
			if (function.getId() == 645) {
				// The rid is cast to long, so the extra is stored as a long.
				IntentUtils.startActivity(context, SellaRioVRActivity.class, "id", (long) function.getRid());
			} else if ("004".equals(function.getRemark())) {
				// 游戏
				AppStoreInit.getInstance().initialize(Eyes3DApplication.getAppContext());
				// The app store module is initialised with the application context before its main
				// activity opens.
				IntentUtils.startActivity(context, AppMainActivity.class);
			} else if ("003".equals(function.getRemark())) {
				IntentUtils.startActivity(context, OpenMemberActivity.class);
			} else if (!TextUtils.isEmpty(function.getLink().trim())) {
				H5SkipUtils.startH5Activity(context, function.getRemark(), function.getLink(), function.getName());
			} else if (function.getType() == 1) {
				// type：1 普通影视
				new PlayHelper().openCommentActivity(context, function.getRid(), false);
			} else if (function.getType() == 17) {
				// type：17 新的专题块
				IntentUtils.startActivity(context, NewSubjectDetailsActivity.class, "subjectId", function.getRid());
			} else if (function.getType() == 4) {
				// type：4 老专题
				List<String> list = new ArrayList<String>();
				// The subject page receives four strings: the id, the name and two empty entries.
				list.add(function.getRid() + "");
				list.add(function.getName());
				list.add("");
				list.add("");
				IntentUtils.startActivity(context, SubjectDetailsActivity.class, "SPECIAL_CONTENT_MSG", list);
			} else if (function.getType() == 3) {
				// type: 3 游戏
				Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/details")
						.withParam("appId", function.getRid() + "")
						.withParam("appname", function.getName())
						.navigate(context);
			} else if (function.getType() == 18) {
				// type：18 游戏专题
				Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/game/special")
						.withParam("special_id", function.getRid())
						.navigate(context);
			} else if (function.getType() == 8) {
				// Live直播
				final LoadingDialog dialog = new LoadingDialog(context);
				// The dialog is final so the callbacks can reach it, and they use its showing
				// state to decide whether to act.
				dialog.show();
				IfLiveModel model = new IfLiveModel();
				model.requestIfLive(new IfLiveBean(function.getRid()), new IIfLiveModel.IIfLiveModelCallback() {
					@Override
					public void onSuccess(IfLiveInfoBean bean) {
						// If the dialog was dismissed before the reply arrives, the result is
						// dropped and no page opens.
						if (dialog == null || (dialog != null && !dialog.isShowing())) return;
						if (dialog != null && dialog.isShowing()) dialog.dismiss();
						// An ifLive of 0 opens the live details page; any other value plays the
						// returned address directly.
						if (bean.ifLive == 0) {
							IntentUtils.startActivity(context, LiveDetailsActivity.class, "act_live_details_liveId", function.getRid());
						} else {
							PlayerEpisodeBean playerEpisodeBean = new PlayerEpisodeBean();
							playerEpisodeBean.setSname(function.getName());
							playerEpisodeBean.setVideoURL(bean.liveAddr);
							// Builds a one-episode list with media type 1, watch type from is3d,
							// and playback starting at position 0.
							playerEpisodeBean.setMediaType(1);
							playerEpisodeBean.setWatchType(bean.is3d);
							ArrayList<PlayerEpisodeBean> list = new ArrayList<PlayerEpisodeBean>();
							list.add(playerEpisodeBean);
							PlayerBean playerBean = new PlayerBean();
							playerBean.setIsDanmaku(bean.isDanmaku);
							playerBean.setPos(0);
							playerBean.setMediaId(0);
							playerBean.setPicUrl("");
							playerBean.setVid(function.getRid());
							playerBean.setSeriesList(list);
							IntentUtils.startActivity(context, PlayerActivity.class, "VIDEO_MSG_LIST", playerBean);
						}
					}

					@Override
					public void onError(String ret_msg) {
						// On error the player still opens, with an empty URL, media type 0 and vid
						// 0, and the message is shown as a toast. Unlike onSuccess, this runs even
						// if the dialog was already dismissed.
						if (dialog != null && dialog.isShowing()) dialog.dismiss();
						PlayerEpisodeBean playerEpisodeBean = new PlayerEpisodeBean();
						playerEpisodeBean.setSname(function.getName());
						playerEpisodeBean.setVideoURL("");
						playerEpisodeBean.setMediaType(0);
						playerEpisodeBean.setWatchType(0);
						ArrayList<PlayerEpisodeBean> list = new ArrayList<PlayerEpisodeBean>();
						list.add(playerEpisodeBean);
						PlayerBean playerBean = new PlayerBean();
						playerBean.setIsDanmaku(0);
						playerBean.setPos(0);
						playerBean.setMediaId(0);
						playerBean.setPicUrl("");
						playerBean.setVid(0);
						playerBean.setSeriesList(list);
						IntentUtils.startActivity(context, PlayerActivity.class, "VIDEO_MSG_LIST", playerBean);
						ToastUtils.showShortToastInThread(ret_msg);
					}
				});
			} else if (function.getType() == 9) {
				// 练习
				Intent intent = new Intent(context, TraineeActivity.class);
				// The rid goes in as an int extra under TRAINEE.
				intent.putExtra("TRAINEE", function.getRid());
				context.startActivity(intent);
			}
		}
	}
}
