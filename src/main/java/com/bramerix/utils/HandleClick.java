/*
 * Turns taps on recommendation entries and pictures into screen navigation. onItemClick picks a
 * private handler from the entry's link type. Each handler re-reads the entry's link entity as a
 * concrete class by serializing it to JSON and parsing it back with GsonUtil, opens a screen
 * through an Intent or the Route library, and then records a click statistic. The picture player
 * overloads flatten Resources into lists of string maps for the player route. getUserInfo and
 * getUserId read the stored user from shared preferences.
 */
package com.bramerix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalredor.route.Route;
import com.bramerix.base.Init;
import com.bramerix.entity.ActEntity;
import com.bramerix.entity.Customer;
import com.bramerix.entity.Keywords;
import com.bramerix.entity.Recommend;
import com.bramerix.entity.Resource;
import com.bramerix.entity.Topic;
import com.bramerix.picture4android.ShopsPhotoAlbum;
import com.bramerix.picture4android.SpecialDetailActivity;
import com.bramerix.picture4android.TagDetailActivity;
import com.bramerix.statistics.DataUploadUtils;
import com.bramerix.statistics.entity.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static and no state is kept between calls.
 */
public class HandleClick {

	/**
	 * 跳转类型 1:链接 2:专题 3:商户 4、6:单图 5:活动
	 * 
	 * @param context
	 * @param adv
	 * @param position
	 */
	public static void onItemClick(Context context, List<Recommend> adv, int position) {
		// position must be a valid index into adv.
		Recommend bean = adv.get(position);
		// A link type not matched below is ignored: no screen opens and no statistic is recorded.
		int bannerType = bean.getLinkType();
		// 1:链接

		if (bannerType == 1) {
			handleLinkClick(context, adv, position);
		}
		// 2:专题
		else if (bannerType == 2) {
			handleSpecialClick(context, adv, position);
		}
		// 3:商户
		else if (bannerType == 3) {
			handleBussinessClick(context, adv, position);
		}
		// 4、6:单图
		else if (bannerType == 4 || bannerType == 6) {
			handleImgClick(context, adv, position);
		}
		// 5:活动
		else if (bannerType == 5) {
			handleActivityClick(context, adv, position);
		}

	}

	/**
	 * 点击item，进入图片播放器
	 * 
	 * @param context
	 *            上下文
	 * @param entities
	 *            图片实体类列表
	 * @param currentIndex
	 *            当前播放的图片索引
	 * @param dataSource
	 *            数据来源
	 * @param requestId
	 *            查询图片列表使用的id
	 * @param requestType
	 *            查询图片列表使用的类型id
	 * @param requestOrderType
	 *            查询图片排序方式
	 */
	public static void handlePicPlayerClick(Context context, List<Resource> entities, int currentIndex, int dataSource,
			int requestId, int requestType, int requestOrderType) {
		// One map per resource, in list order, so currentIndex still points at the same picture in
		// the player.
		List<HashMap<String, String>> picList = new ArrayList<HashMap<String, String>>();

		getUserId();

		for (int i = 0, size = entities.size(); i < size; i++) {

			HashMap<String, String> picBean = new HashMap<String, String>();

			Resource res = entities.get(i);

			picBean.put("pic_name", res.getTitle());

			// Type code is 4 when there is no 3D image, else 3 when type3d is 1, otherwise 2; for
			// example img3d set with type3d 0 gives 2.
			int type = TextUtils.isEmpty(res.getImg3d()) ? 4 : (res.getType3d() == 1 ? 3 : 2);
			picBean.put("pic_type", type + "");

			// The main URL prefers the 3D image; the 2D URL is also sent separately as pic_2d_url.
			String url = TextUtils.isEmpty(res.getImg3d()) ? Utils.getImgUrl(res.getImg2d()) : Utils.getImgUrl(res
					.getImg3d());
			picBean.put("pic_url", url);
			picBean.put("pic_source_type", "5");

			// Concatenating with an empty string turns numbers into text and turns a null field
			// into the text null.
			picBean.put("pic_praise_num", res.getStarTotal() + "");
			picBean.put("pic_2d_url", Utils.getImgUrl(res.getImg2d()));

			// Liked state comes from StarImplUtils, keyed by object kind 1 and the resource id,
			// not from the resource itself.
			String keyByObjectid = StarImplUtils.getKeyByObjectid(1, res.getResourceId());
			boolean isStar = StarImplUtils.isStar(keyByObjectid);
			if (isStar) {
				picBean.put("pic_praise_status", "true");
			} else {
				picBean.put("pic_praise_status", "false");
			}
			picBean.put("pic_comment_num", res.getCommentTotal() + "");
			picBean.put("pic_publisher_icon", res.getUserImg() + "");
			picBean.put("pic_publisher_name", res.getUserName() + "");
			picBean.put("pic_publisher_id", res.getUserId() + "");

			// Print status is copied from the resource here; the single-picture overload always
			// sends false.
			if (res.isPrint()) {
				picBean.put("pic_print_status", "true");
			} else {
				picBean.put("pic_print_status", "false");
			}
			picBean.put("pic_description", res.getDescription() + "");
			picBean.put("pic_publish_time", res.getCreatedAt() + "");
			picBean.put("pic_resource_id", res.getResourceId() + "");
			picBean.put("pic_share_url", res.getShareLink() + "");
			picBean.put("pic_share_total", res.getShareTotal() + "");
			// Each keyword becomes name:icon:type:activityId:select, joined with commas; for
			// example two keywords give a:i:1:7:true,b:j:2:0:false. A null or empty list gives an
			// empty string.
			if (res.getKeywords() != null && res.getKeywords().size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (Keywords label : res.getKeywords()) {
					sb.append(label.getName() + ":" + label.getIcon() + ":" + label.getType() + ":"
							+ label.getActivityId() + ":" + label.isSelect()).append(",");
				}
				// Drops the trailing comma left by the loop; the size check above ensures at least
				// one entry was appended.
				sb.deleteCharAt(sb.length() - 1);
				picBean.put("pic_labels", sb.toString());
			} else {
				picBean.put("pic_labels", "");
			}

			picList.add(picBean);
		}

		// The ArrayList of HashMaps travels as one Serializable extra; the request id, type and
		// order are passed through unchanged for the player.
		Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/picture4android/image/player")
				.withSerializable("data", (Serializable) picList).withInt("pic_current_index", currentIndex)
				.withInt("pic_list_size", picList.size()).withInt("data_source", dataSource)
				.withInt("pic_request_id", requestId).withInt("pic_request_type", requestType)
				.withInt("pic_request_order_type", requestOrderType).navigate(context);

	}

	/**
	 * 进入单图的图片播放器
	 * 
	 * @param context
	 * @param entity
	 *            图片实体类
	 */
	public static void handlePicPlayerClick(Context context, Resource entity) {
		handlePicPlayerClick(context, entity, -1);
	}

	/**
	 * 进入单图的图片播放器
	 * 
	 * @param context
	 * @param entity
	 *            图片实体类
	 * @param picPraiseNum
	 *            点赞的个数，-1 时使用图片自身的点赞数
	 */
	public static void handlePicPlayerClick(Context context, Resource entity, int picPraiseNum) {

		// Builds the same map layout as the list overload for a single resource, but print status
		// is fixed to false and the praise count can be overridden.
		List<HashMap<String, String>> picList = new ArrayList<HashMap<String, String>>();

		getUserId();

		HashMap<String, String> picBean = new HashMap<String, String>();

		Resource res = entity;

		picBean.put("pic_name", res.getTitle());

		int type = TextUtils.isEmpty(res.getImg3d()) ? 4 : (res.getType3d() == 1 ? 3 : 2);
		picBean.put("pic_type", type + "");

		String url = TextUtils.isEmpty(res.getImg3d()) ? Utils.getImgUrl(res.getImg2d()) : Utils.getImgUrl(res
				.getImg3d());

		picBean.put("pic_url", url);
		picBean.put("pic_source_type", "5");

		// Only -1 falls back to the resource's star total; any other value, including 0, replaces
		// it, so 12 is sent as "12".
		if (picPraiseNum != -1) {
			picBean.put("pic_praise_num", picPraiseNum + "");
		} else {
			picBean.put("pic_praise_num", res.getStarTotal() + "");
		}

		String keyByObjectid = StarImplUtils.getKeyByObjectid(1, res.getResourceId());
		boolean isStar = StarImplUtils.isStar(keyByObjectid);
		if (isStar) {
			picBean.put("pic_praise_status", "true");
		} else {
			picBean.put("pic_praise_status", "false");
		}
		picBean.put("pic_comment_num", res.getCommentTotal() + "");
		picBean.put("pic_publisher_icon", res.getUserImg() + "");
		picBean.put("pic_publisher_name", res.getUserName() + "");
		picBean.put("pic_publisher_id", res.getUserId() + "");

		picBean.put("pic_print_status", "false");
		picBean.put("pic_description", res.getDescription() + "");
		picBean.put("pic_publish_time", res.getCreatedAt() + "");
		picBean.put("pic_resource_id", res.getResourceId() + "");
		picBean.put("pic_share_url", res.getShareLink() + "");
		picBean.put("pic_share_total", res.getShareTotal() + "");
		picBean.put("pic_2d_url", Utils.getImgUrl(res.getImg2d()));
		if (res.getKeywords() != null && res.getKeywords().size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (Keywords label : res.getKeywords()) {
				sb.append(label.getName() + ":" + label.getIcon() + ":" + label.getType() + ":" + label.getActivityId()
						+ ":" + label.isSelect()).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			picBean.put("pic_labels", sb.toString());
		} else {
			picBean.put("pic_labels", "");
		}

		picList.add(picBean);

		// Sends index 0 and data source 0, with no request id, type or order extras, unlike the
		// list overload.
		Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/picture4android/image/player")
				.withSerializable("data", (Serializable) picList).withInt("pic_current_index", 0)
				.withInt("pic_list_size", picList.size()).withInt("data_source", 0).navigate(context);

	}

	private static void handleActivityClick(Context context, List<Recommend> adv, final int position) {
		Recommend bean = adv.get(position);
		// Round-trips the link entity through JSON to read it as an ActEntity; if parsing fails
		// the result is null, and then nothing opens and no statistic is recorded.
		ActEntity activity = GsonUtil.fromJson(GsonUtil.toJson(bean.getLinkEntity()), ActEntity.class);
		if (activity == null)
			return;
		Intent tagIntent = new Intent(context, TagDetailActivity.class);
		tagIntent.putExtra("activityid", activity.getActivityId());
		context.startActivity(tagIntent);
		// 推荐位点击统计
		DataUploadUtils.getDataUpload().addRecommend(activity.getActivityId(),
				com.bramerix.statistics.entity.Recommend.Enum.CLICK_TOTAL);
	}

	private static void handleImgClick(Context context, List<Recommend> adv, final int position) {

		Recommend bean = adv.get(position);
		// Same JSON round trip, read as a Resource.
		Resource picBean = GsonUtil.fromJson(GsonUtil.toJson(bean.getLinkEntity()), Resource.class);
		if (picBean == null)
			return;

		// The recommendation's own star total, narrowed to int, is shown instead of the
		// resource's; only a value of -1 falls back to the resource's count.
		int starTotal = (int) adv.get(position).getStarTotal();

		handlePicPlayerClick(context, picBean, starTotal);
		// Counted by the resource id, not the recommendation id.
		DataUploadUtils.getDataUpload().addRecommend(picBean.getResourceId(),
				com.bramerix.statistics.entity.Recommend.Enum.CLICK_TOTAL);

	}

	private static void handleBussinessClick(Context context, List<Recommend> adv, int position) {
		Recommend bean = adv.get(position);
		// Read as a Customer; a null result returns before any navigation.
		Customer shop = GsonUtil.fromJson(GsonUtil.toJson(bean.getLinkEntity()), Customer.class);
		if (shop == null)
			return;
		Intent shopI = new Intent(context, ShopsPhotoAlbum.class);
		// 封装
		Bundle b = new Bundle();
		// The whole Customer goes into the Intent as a Serializable extra under customer.
		b.putSerializable("customer", shop);
		shopI.putExtras(b);
		context.startActivity(shopI);
		// Counted by customer id after the screen is started.
		DataUploadUtils.getDataUpload().addRecommend(shop.getCustomerId(),
				com.bramerix.statistics.entity.Recommend.Enum.CLICK_TOTAL);
	}

	private static void handleSpecialClick(Context context, List<Recommend> adv, int position) {
		Recommend bean = adv.get(position);
		// Read as a Topic; it is counted by its album id after the screen starts.
		Topic topic = GsonUtil.fromJson(GsonUtil.toJson(bean.getLinkEntity()), Topic.class);
		if (topic == null)
			return;
		Intent specialI = new Intent(context, SpecialDetailActivity.class);
		// 封装
		Bundle b = new Bundle();
		b.putSerializable("topic", topic);
		specialI.putExtras(b);
		context.startActivity(specialI);
		// 推荐位点击统计
		DataUploadUtils.getDataUpload().addRecommend(topic.getAlbumId(),
				com.bramerix.statistics.entity.Recommend.Enum.CLICK_TOTAL);
	}

	private static void handleLinkClick(Context context, List<Recommend> adv, int position) {
		// getLink must not return null, since indexOf below is called on it.
		String localUrl = adv.get(position).getLink();
		String description = adv.get(position).getTitle();
		// 没有协议头时补上 http://
		int indexHttp = localUrl.indexOf("http");

		if (indexHttp == -1) {
			localUrl = "http://" + localUrl;
		}
		// Only a null parse result shows the short no-connection toast; otherwise the web view
		// route gets the URL and the entry title.
		Uri uri = Uri.parse(localUrl);
		if (uri != null) {
			Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/picture4android/webview")
					.withString("webViewUrl", localUrl).withString("webViewTitle", description).navigate(context);
		} else {
			Toast.makeText(context, "无连接", Toast.LENGTH_SHORT).show();
		}
		// Counted by recommendation id on both branches, even when the toast is shown.
		DataUploadUtils.getDataUpload().addRecommend(adv.get(position).getRecommendId(),
				com.bramerix.statistics.entity.Recommend.Enum.CLICK_TOTAL);
	}

	/**
	 * 得到用户信息
	 * 
	 * @return 用户信息，没有保存时为 null
	 */
	public static UserInfo getUserInfo() {
		// Reads the JSON text saved under a fixed key in the private EYE3D_SP preferences file.
		SharedPreferences sp = Init.getContext().getSharedPreferences("EYE3D_SP", Context.MODE_PRIVATE);
		String data = sp.getString("com.peldavex.mobile.cibn.userinfo", "");
		UserInfo userInfo = null;
		// Missing or empty data yields null without parsing; malformed JSON also yields null
		// through GsonUtil.
		if (!TextUtils.isEmpty(data)) {
			userInfo = GsonUtil.fromJson(data, UserInfo.class);
		}
		return userInfo;
	}

	/**
	 * 得到用户id
	 * 
	 * @return 用户id
	 */
	public static String getUserId() {
		// An empty string is returned when no user is stored; otherwise the stored userid field is
		// returned as is.
		String userId = "";
		UserInfo userInfo = getUserInfo();
		if (userInfo != null) {
			userId = userInfo.userid;
		}
		return userId;
	}
}
