/*
 * Holds the request path names and a few shared HTTP settings as compile-time string and int
 * constants, with no methods and no mutable state. Most values are relative paths: some carry a
 * user/ prefix inside the value and a few start with a slash. Several names share one value, so
 * code that compares or switches on these strings cannot tell those names apart. Every field is a
 * static final literal, so javac copies its value into each class that reads it, and a change here
 * takes effect only after those classes are recompiled too.
 */
package com.peldavex.mobile.cibn.http;

/**
 * Http常量
 *
 */
public class HttpConstants {
	//接口
	public final static String PLAY = "play"; //获取视频播放地址
	/**
	 * Like most entries here, both values are bare names with no slash or prefix.
	 */
	public final static String STOP_PLAY = "stopPlay"; //终止视频

	/*--公共接口--start*/
	public final static String SEARCH = "search";
	public final static String GET_SUGGEST_LIST = "getSuggestList";
	/*--公共接口--end*/

	public final static String REGISTER = "register";
	public final static String GET_VERIFY_CODE = "getVerifyCode";
	public final static String CHECK_VERIFY_CODE = "checkVerifyCode";
	public final static String LOGIN = "login";
	public final static String LOGOUT = "logout";
	public final static String DOWNLOAD_APPLICATION = "downloadApplication";
	public final static String GET_PICTURE_LIST_BY_LABEL = "getPictureListByLabel";
	public final static String GET_PICTURE_LIST_BY_SPECIAL = "getPictureListBySpecial";
	public final static String IF_LIVE = "ifLive";
	public final static String GET_LIVE = "getLive";
	public final static String GET_LIVE_RELATED_LIST = "getLiveRelatedList";
	public final static String GET_ADV = "getAdv";
	public final static String FEEDBACK = "feedback";
	public final static String GET_HELP_LIST = "getHelpList";
	public final static String GET_VIP_LIST = "getVipList";
	public final static String PLAY_AUTHENTICATION = "playAuthentication";
	public final static String GET_SING_LIST = "getSingList";
	/**
	 * The user/ group keeps its prefix inside each value. USER_PATH below holds that prefix alone,
	 * so "user/" + "getPlayRecordList" gives exactly this constant's string.
	 */
	public final static String USER_GET_PLAY_RECORD_LIST = "user/getPlayRecordList";
	public final static String USER_DELETE_PLAY_RECORD = "user/deletePlayRecord";
	public final static String USER_GET_SEARCH_HISTORY_LIST = "user/getSearchHistoryList";
	public final static String USER_DELETE_SEARCH_HISTORY = "user/deleteSearchHistory";

	public final static String USER_SET_PASSWORD = "user/setPassword";

	/**
	 * The value ends with a slash, so plain concatenation with a relative value such as search
	 * needs no extra separator. A value that itself starts with a slash would give a doubled slash
	 * if joined the same way.
	 */
	public static final String BASE_URL = "http://172.16.100.204:8080/app/";

	/*--抽奖接口--start*/
	public static final String TO_GOODLUCK = "toGoodluck";
	public static final String TO_LOTTERY = "toLottery";
	public static final String GET_GOODLUCK_LIST = "getGoodluckList";
	public static final String TO_SHARE_LUCK = "toShareLuck";
	public static final String TO_SAVE_LUCK_INFO = "toSaveLuckInfo";
	public static final String GIVE_VIP = "giveVip";
	/*--抽奖接口--end*/
  
	public static final String GET_COMMENT_LIST = "getCommentList";
	public static final String ADD_COMMENT = "addComment";
	public static final String ADD_COMMENT_PRAISE = "addCommentPraise";
	public static final String GET_PLAY_RECORD = "getPlayRecord";
	public static final String BINDING_MOBILE = "bindingMobile";
	public static final String GET_GROUP_LIST = "getGroupList";
	public static final String REPLY_COMMENT = "replyComment";
	public static final String GET_COMMENT_REPLY_LIST = "getCommentReplyList";
	/**
	 * This value starts with a slash, unlike the user/ entries around it; the _ROOTED suffix marks
	 * each value that has this leading slash.
	 */
	public static final String USER_GET_PICTURE_ORDER_LIST_ROOTED = "/user/getPictureOrderList";
	public static final String IS_DUBI = "isDubi";
	public static final String USER_GET_PICTURE_PRICE_LIST = "user/getPicturePriceList";
	public static final String USER_ADD_PICTURE_ORDER = "user/addPictureOrder";

	/*短视频*/
	public static final String GET_MY_MINI_VIDEO_LIST = "getMyMiniVideoList";
	public static final String DELETE_MY_MINI_VIDEO = "deleteMyMiniVideo";
	public static final String GET_MINI_VIDEO = "getMiniVideo";
	public static final String LIKES = "likes";
	public static final String PLAY_MINI_VIDEO = "playMiniVideo";
	/*短视频*/

	//精选
	public static final String GET_ESS_LIST = "getEssList";
	public static final String BASIC = "basic";
	public static final String PRODUCT_ADD_PRODUCT_ORDER = "product/addProductOrder";
	public static final String USER_UPLOAD_AVATAR = "user/uploadAvatar";
	public static final String USER_INFO = "user/info";
	public static final String USER_EDIT_USER = "user/editUser";
	public static final String USER_GET_ORDER_LIST = "user/getOrderList";
	public static final String USER_GET_PAYMENT_METHOD_LIST = "user/getPaymentMethodList";
	public static final String REPORT_DATA_BY_APP = "reportDataByApp"; //app运营统计
	public static final String REPORT_DATA_BY_PLAYER = "reportDataByPlayer";//播放统计
	public static final String REPORT_LIVE_DATA_BY_PLAYER = "reportLiveDataByPlayer";//直播播放统计


	/*--商城接口*/
	public static final String USER_GET_GOODS_LIST = "user/getGoodsList";
	/**
	 * Differs from USER_GET_PAYMENT_METHOD_LIST only by the leading slash, so an equals check
	 * between the two returns false even though they name the same segments.
	 */
	public static final String USER_GET_PAYMENT_METHOD_LIST_ROOTED = "/user/getPaymentMethodList";
	public static final String USER_ADD_ORDER_ROOTED = "/user/addOrder";
	/*--商城接口--end*/

	/*--聚合页--start*/
	public static final String GET_PERSON = "getPerson"; //获取个人资料
	public static final String GET_HOT_SINGER = "getHotSinger"; //获取热门歌手
	public static final String MORE_RECMD_LIST = "moreRecmdList"; //获取更多推荐列表
	public static final String ADD_PERSON_PRAISE = "addPersonPraise"; //推荐&取消推荐
	/*--聚合页--end*/

	/*--通知接口--start*/
	public static final String GET_NOTICE_LOG_LIST = "getNoticeLogList";
	public static final String READ_NOTICE_LOG = "readNoticeLog";
	public static final String GET_NOTICE_LOG = "getNoticeLog";
	public static final String DELIVERY_NOTICE_LOG = "deliveryNoticeLog";
	/*--通知接口--end*/

	/*--视频集接口--start*/
	public static final String CHANNEL_GET_LIST = "channel/get-list";
	public static final String CHANNEL_GET_VIDEO = "channel/get-video";
	public static final String VIDEOSET_PLAY = "videoset/play";
	/*--视频集接口--end*/

	public static final String GET_DANMAKU_LIST = "getDanmakuList";
	public static final String ADD_DANMAKU = "addDanmaku";

	public static final String TO_SHARE = "toShare"; //分享
	public static final String TO_SHARE_LOG = "toShareLog"; //发送分享日志

	/**
	 * A second base address that also ends with a slash. Nothing in this class ties an endpoint to
	 * one base or the other; that choice belongs to whichever code reads these fields.
	 */
	public static final String BASE_URL_SECONDARY = "http://api.media.example/app/";
	/**
	 * Holds exactly the same string as USER_ADD_PICTURE_ORDER, so the two are interchangeable
	 * wherever only the value is used.
	 */
	public static final String USER_ADD_PICTURE_ORDER_ALT = "user/addPictureOrder";

	public static final String GET_SCRIPT_LIST = "getScriptList";
	public static final String GET_PGC_USER = "getPgcUser";
	public static final String GET_COM_VIDEO_INFO_LIST = "getComVideoInfoList";
	public static final String GET_NAVIGATE_LIST = "getNavigateList";
	public static final String GET_DISCOVER = "getDiscover";
	public static final String USER_EDIT_NICKNAME = "user/editnickname";
	/**
	 * GET_DISCOVER, GET_DISCOVER_ALT and GET_DISCOVER_LEGACY all hold the same value. Only the
	 * deprecation mark sets the legacy one apart, and the compiler warns only where that one is
	 * used.
	 */
	public static final String GET_DISCOVER_ALT = "getDiscover";
	@Deprecated
	public static final String GET_DISCOVER_LEGACY = "getDiscover";
	public static final String GET_HOME_PAGE_LIST = "getHomePageList";
	/**
	 * The value differs from the deprecated GET_RECMD_KEYWORDS_LIST below; the two are separate
	 * paths, not aliases.
	 */
	public static final String GET_HOT_KEYWORDS_LIST = "getHotKeywordsList"; //获取热门搜索（新）
	@Deprecated
	public static final String GET_RECMD_KEYWORDS_LIST = "getRecmdKeywordsList"; //获取推荐词（热词推荐）

	/**
	 * The version suffix makes this value unequal to getDiscover, so it is the only member of this
	 * family that names a different path.
	 */
	public static final String GET_DISCOVER_V5 = "getDiscover_v5";

	/**
	 * The charset parameter names the same encoding as ENCODING_UTF8, so keep the two in step if
	 * either one changes.
	 */
	public static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
	public static final String ENCODING_UTF8 = "utf-8";
	/**
	 * The unit is milliseconds, so 15000 means 15 seconds. As an int, it fits APIs that take an
	 * int timeout without a cast.
	 */
	public static final int TIMEOUT_MS = 15000;
	/**
	 * A fixed prefix; any value built from it starts with these exact characters, including the
	 * trailing dash.
	 */
	public static final String TOKEN_PREFIX = "acme-acme-";
	/**
	 * Same characters as the prefix inside every user/ constant above, including the trailing
	 * slash.
	 */
	public static final String USER_PATH = "user/";

	// 创建令牌
	public static final String CREATE_TOKEN = "createToken";


	//频道接口
	public static final String GET_CHANNEL_LIST = "getChannelList"; // 获取频道列表

	//视频、专辑接口
	public static final String GET_RECMD_LIST = "getRecmdList"; // 获取推荐列表
	public static final String GET_DISCOVER_RECMD_PLACE_LIST = "getDiscoverRecmdPlaceList"; //发现页专辑推荐位
	public static final String GET_GROUP_VIDEOS = "getGroupVideos"; // 获取剧集列表
	public static final String GET_VIDEO_LIST = "getVideoList"; // 获取视频列表
	public static final String GET_SPECIAL_LIST = "getSpecialList"; // 获取专辑列表
	public static final String GET_SPECIAL = "getSpecial"; // 获取专辑信息
	public static final String ADD_SPECIAL_PRAISE = "addSpecialPraise"; // 点赞
	public static final String GET_PLAY_FORM_VIDEOS = "getPlayFormVideos"; // 获取专辑内相关视频列表

	//应用接口
	public static final String GET_GAME_APP_LIST = "getGameAppList";  //获取游戏应用列表
	/**
	 * Duplicates the value of GET_GAME_APP_LIST exactly, so the two cannot be told apart by value.
	 */
	public static final String GET_GAME_APP_LIST_ALT = "getGameAppList";
	public static final String GET_APPLICATION = "getApplication";  //获取应用详情
	public static final String CHECK_UPGRADE = "checkUpgrade";  //检测应用更新

	public static final String GET_VIDEO = "getVideo";  //获取视频
	/**
	 * A distinct path from GET_VIDEO; the two are not aliases, so a caller picks one or the other
	 * by name.
	 */
	public static final String GET_VIDEO_NEW = "getVideoNew";  //获取视频（新）
	public static final String GET_VIDEO_RELATED_LIST = "getVideoRelatedList";
	public static final String GET_PICTURE_LIST = "getPictureList";
}
