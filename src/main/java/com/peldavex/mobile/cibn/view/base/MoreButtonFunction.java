/*
 * Defines a home-page item with a More button, described by a type, an id and a name, and routes a
 * click on that button. Manager.handleMoreClick switches on the type. Some cases open an activity
 * through an Intent or IntentUtils, and others build a router request with parameters and
 * navigate. Types without a case do nothing.
 */
package com.peldavex.mobile.cibn.view.base;

import android.content.Context;
import android.content.Intent;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.activity.NewSubjectDetailsActivity;
import com.peldavex.mobile.cibn.activity.PlayListActivity;
import com.peldavex.mobile.cibn.activity.SubjectDetailsActivity;
import com.peldavex.mobile.cibn.activity.VideoListActivity;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页“更多”按钮处理接口
 *
 */
public interface MoreButtonFunction {
	/**
	 * 获取“更多”按钮对应的type（分类）
	 */
	int getMoreType();

	/**
	 * 获取“更多”按钮所对应分类的ID
	 */
	int getMoreId();

	/**
	 * Passed to the target as its title or label for types 2, 6 and 42.
	 */
	String getName();

	class Manager {
		/**
		 * 根据“更多”按钮的type跳转到对应的页面
		 */
		public static void handleMoreClick(Context context, MoreButtonFunction function) {
			switch (function.getMoreType()) {
				case 1:
					// The id goes to the router as an int parameter named channel_id.
					Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/video/home")
							.withParam("channel_id", function.getMoreId())
							.navigate(context);
					break;
				case 2:// 影视分区，展开本分区下的影视列表
					Intent intent2 = new Intent(context, VideoListActivity.class);
					intent2.putExtra("channelId", function.getMoreId());
					intent2.putExtra("channelName", function.getName());
					context.startActivity(intent2);
					break;
				case 4:// 专题
					List<String> listdta2 = new ArrayList<String>();
					// The id is sent as a one-element string list; case 41 does the same.
					listdta2.add(function.getMoreId() + "");
					IntentUtils.startActivity(context, SubjectDetailsActivity.class, "SPECIAL_CONTENT_MSG", listdta2);
					break;
				case 5:// 播单
					// Keys and values go as parallel arrays: a single key, id, with the id as a
					// string.
					IntentUtils.startActivity(context, PlayListActivity.class, new String[]{"id"}, new String[]{function.getMoreId() + ""});
					break;
				case 6:// 频道聚合页
					Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/label")
							.withParam("groupTag", new VideoDetailsMediaBean.GroupList(function.getMoreId(), function.getName()))
							.navigate(context);
					break;
				case 7:// 专题推荐列表
					// Navigates with no parameters, so the item's id and name are not used.
					Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/subject/list")
							.navigate(context);
					break;
				case 8:// 栏目集
					Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/brand/list")
							.withParam("recmdPlaceId", 110)
							.navigate(context);
					break;
				case 41:// 老的专题
					List<String> listdta = new ArrayList<String>();
					listdta.add(function.getMoreId() + "");
					IntentUtils.startActivity(context, SubjectDetailsActivity.class, "SPECIAL_CONTENT_MSG", listdta);
					break;
				case 42:// 图片专题
					Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/pic/pics/h5/")
							.withParam("type", "album")
							.withParam("albumId", function.getMoreId() + "")
							.withParam("title", function.getName())
							.withParam("description", "")
							.withParam("icon", "")
							.withParam("pageType", 1)
							.navigate(context);
					break;
				case 43:// 游戏专题
					Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/game/special")
							.withParam("special_id", function.getMoreId())
							.navigate(context);
					break;
				case 44:// 新的专题
					// Unlike cases 4 and 41, the id is passed as a single value under subjectId.
					IntentUtils.startActivity(context, NewSubjectDetailsActivity.class, "subjectId", function.getMoreId());
					break;
				// Unknown types are ignored, so the click does nothing.
				default:
					break;
			}

		}
	}
}
