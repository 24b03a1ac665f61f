package com.jalredor.video.download.http;

public class HttpConstants {

	/** 空字符串 */
	public static final String EMPTY_PREFIX = "";
	/** user */
	public static final String USER_PREFIX = "user/";
	/** 基础路径 */
	public static final String BASE_URL = "http://service.example/app/";
	/**
	 * Base used by resolveBaseUrl whenever ConfigLoader.isDebug() is true, in place of BASE_URL
	 * and any stored host.
	 */
	public static final String IP_BASE_URL = "http://203.0.113.10:8080/app/";

	/**
	 * buildParams sets this as the request content type; its charset matches CHARSET_UTF8, which
	 * encodes the body.
	 */
	public static final String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
	/**
	 * Charset name passed to StringEntity. Java charset names ignore case, so this is the same
	 * encoding named in CONTENT_TYPE_JSON.
	 */
	public static final String CHARSET_UTF8 = "utf-8";
	/**
	 * 15 * 1000 = 15000 milliseconds, the value postWithDefaultTimeout passes to post.
	 */
	public static final int TIMEOUT_MS = 15 * 1000;

	public static final String CREATE_TOKEN= "createToken";
	public static final String GET_CHANNEL_LIST = "getChannelList";
	public static final String GET_RECMD_LIST = "getRecmdList";
	public static final String GET_DISCOVER_RECMD_PLACE_LIST = "getDiscoverRecmdPlaceList";
	public static final String GET_GROUP_VIDEOS = "getGroupVideos";
	public static final String GET_VIDEO_LIST = "getVideoList";
	public static final String GET_SPECIAL_LIST = "getSpecialList";
	public static final String GET_SPECIAL = "getSpecial";
	public static final String GET_GAME_APP_LIST = "getGameAppList";
	/**
	 * Same value as GET_GAME_APP_LIST, so both names reach the same path.
	 */
	public static final String GET_GAME_APP_LIST_ALT = "getGameAppList";
	public static final String GET_APPLICATION = "getApplication";
	public static final String CHECK_UPGRADE = "checkUpgrade";
	public static final String GET_VIDEO = "getVideo";
	public static final String GET_VIDEO_RELATED_LIST = "getVideoRelatedList";
	public static final String GET_PICTURE_LIST = "getPictureList";
	public static final String GET_PICTURE = "getPicture";
	public static final String GET_RECMD_KEYWORDS_LIST = "getRecmdKeywordsList";

	// 搜索
	public static final String SEARCH = "search";
	// 获取联系关键字列表
	public static final String GET_SUGGEST_LIST = "getSuggestList";
	// 注册
	public static final String REGISTER = "register";
	// 获取验证码
	public static final String GET_VERIFY_CODE = "getVerifyCode";
	// 检测验证码
	public static final String CHECK_VERIFY_CODE = "checkVerifyCode";
	// 登录
	public static final String LOGIN = "login";
	// 登出
	public static final String LOGOUT = "logout";
	// 下载应用
	public static final String DOWNLOAD_APPLICATION = "downloadApplication";
	// 根据标签获取图片列表
	public static final String GET_PICTURE_LIST_BY_LABEL = "getPictureListByLabel";
	// 根据专题获取图片列表
	public static final String GET_PICTURE_LIST_BY_SPECIAL = "getPictureListBySpecial";

	// 查看某个视频是否是直播
	public static final String IF_LIVE = "ifLive";
	// 获取直播信息
	public static final String GET_LIVE = "getLive";
	// 获取直播相关视频
	public static final String GET_LIVE_RELATED_LIST = "getLiveRelatedList";
	// 播放
	public static final String PLAY = "play";
	/**
	 * Bare segment like PLAY above, e.g. BASE_URL + "stopPlay".
	 */
	public static final String STOP_PLAY = "stopPlay";

	// 空
	public static final String EMPTY = "";

	// 反馈
	public static final String FEEDBACK = "feedback";
	/**
	 * Bare segment with no prefix, like FEEDBACK above.
	 */
	public static final String GET_HELP_LIST = "getHelpList";
	/** 获取VIP套餐列表 */
	public static final String GET_VIP_LIST = "getVipList";
	/** 播放鉴权 */
	public static final String PLAY_AUTHENTICATION = "playAuthentication";

	// 获取点歌类别
	public static final String GET_SING_LIST = "getSingList";
	// 获取有效播放记录列表
	public static final String USER_GET_PLAY_RECORD_LIST = USER_PREFIX + "getPlayRecordList";
	// 删除失效播放记录的视频
	public static final String USER_DELETE_PLAY_RECORD = USER_PREFIX + "deletePlayRecord";
	// 获取搜索历史记录
	public static final String USER_GET_SEARCH_HISTORY_LIST = USER_PREFIX + "getSearchHistoryList";
	// 删除搜索记录
	public static final String USER_DELETE_SEARCH_HISTORY = USER_PREFIX + "deleteSearchHistory";
	// 设置密码
	public static final String USER_SET_PASSWORD = USER_PREFIX + "setPassword";
    // 上传头像
	public static final String USER_UPLOAD_AVATAR = USER_PREFIX + "uploadAvatar";
	// 获取用户信息
	public static final String USER_INFO = USER_PREFIX + "info";


	// 自动抽奖
	public static final String GET_GOODLUCK_LIST = "getGoodluckList";
	// 记录分享
	public static final String TO_SHARE_LUCK = "toShareLuck";
	// 保存优惠券
	public static final String TO_SAVE_LUCK_INFO = "toSaveLuckInfo";
	// 赠送vip
	public static final String GIVE_VIP = "giveVip";
	// 获取评论列表
	public static final String GET_COMMENT_LIST = "getCommentList";
	// 发表评论
	public static final String ADD_COMMENT = "addComment";
	// 评论点赞
	public static final String ADD_COMMENT_PRAISE = "addCommentPraise";
	// 播放记录
	public static final String GET_PLAY_RECORD = "getPlayRecord";
	// 绑定手机号
	public static final String BINDING_MOBILE = "bindingMobile";
	// 获取组列表
	public static final String GET_GROUP_LIST = "getGroupList";
	// 回复评论
	public static final String REPLY_COMMENT = "replyComment";
	// 评论回复列表
	public static final String GET_COMMENT_REPLY_LIST = "getCommentReplyList";
	// 购买图片列表
	public static final String SLASH_USER_GET_PICTURE_ORDER_LIST = "/" + USER_PREFIX + "getPictureOrderList";
	// 查询是否是拍币
	public static final String IS_DUBI = "isDubi";
	// 获取拍币价格列表
	public static final String USER_GET_PICTURE_PRICE_LIST = USER_PREFIX + "getPicturePriceList";
	// 客户端手动购买图片接口
	public static final String USER_ADD_PICTURE_ORDER = USER_PREFIX + "addPictureOrder";

	// 查询小视频列表
	public static final String GET_MY_MINI_VIDEO_LIST = "getMyMiniVideoList";
	// 删除小视频
	public static final String DELETE_MY_MINI_VIDEO = "deleteMyMiniVideo";
	// 查询视频列表
	public static final String GET_MINI_VIDEO = "getMiniVideo";
	// 点赞
	public static final String LIKES = "likes";
	// 播放
	public static final String PLAY_MINI_VIDEO = "playMiniVideo";

	//查询精华评论列表
	public static final String GET_ESS_LIST = "getEssList";


	/**
	 * Bare segment "basic", appended to the base URL like the others.
	 */
	public static final String BASIC = "basic";

	//下单
	public static final String PRODUCT_ADD_PRODUCT_ORDER="product/addProductOrder";


	// 更改用户
	public static final String USER_EDIT_USER = USER_PREFIX + "editUser";
	// 获取长期订单列表
	public static final String USER_GET_ORDER_LIST = USER_PREFIX + "getOrderList";
	// 获取支付方式列表
	public static final String USER_GET_PAYMENT_METHOD_LIST = USER_PREFIX + "getPaymentMethodList";
	// 第三方播放管理器上报状态
	public static final String REPORT_DATA_BY_APP = "reportDataByApp";
	// 第三方播放器上报状态
	public static final String REPORT_DATA_BY_PLAYER = "reportDataByPlayer";
	// 直播上报
	public static final String REPORT_LIVE_DATA_BY_PLAYER = "reportLiveDataByPlayer";
	// 获取活动列表
	public static final String USER_GET_GOODS_LIST = USER_PREFIX + "getGoodsList";
	// 斜杠获取支付方式列表
	public static final String SLASH_USER_GET_PAYMENT_METHOD_LIST = "/" + USER_PREFIX + "getPaymentMethodList";
	// 活动下单
	public static final String SLASH_USER_ADD_ORDER = "/"+USER_PREFIX + "addOrder";

	// 录音棚地方
	public static final String GET_PERSON = "getPerson";
	// 热门歌手列表
	public static final String GET_HOT_SINGER = "getHotSinger";
	// 更多推荐列表
	public static final String MORE_RECMD_LIST = "moreRecmdList";
	// 点赞
	public static final String ADD_PERSON_PRAISE = "addPersonPraise";

	// 获取消息列表
	public static final String GET_NOTICE_LOG_LIST = "getNoticeLogList";
	// 阅读消息
	public static final String READ_NOTICE_LOG = "readNoticeLog";
	// 获取单挑新消息
	public static final String GET_NOTICE_LOG = "getNoticeLog";
	// 收到消息
	public static final String DELIVERY_NOTICE_LOG = "deliveryNoticeLog";

	/**
	 * These three carry their own "/" and hyphens, so they form two-level paths such as BASE_URL +
	 * "channel/get-list", like PRODUCT_ADD_PRODUCT_ORDER.
	 */
	public static final String CHANNEL_GET_LIST = "channel/get-list"; // 频道信息
	public static final String CHANNEL_GET_VIDEO = "channel/get-video"; // 频道下视频列表以及当前视频
	public static final String VIDEOSET_PLAY = "videoset/play";//轮播

	//查询弹幕列表
	public static final String GET_DANMAKU_LIST = "getDanmakuList";
	//发表弹幕
	public static final String ADD_DANMAKU = "addDanmaku";

	/**分享接口*/
	/* 记录分享日志 */
	public static final String TO_SHARE = "toShare";
	/**
	 * Each share constant is a distinct bare segment; TO_SHARE, TO_SHARE_LOG and TO_SHARE_LUCK
	 * reach different paths.
	 */
	public static final String TO_SHARE_LOG = "toShareLog"; // 分享日志
	public static final String TO_GOODLUCK = "toGoodluck"; // 分享得抽奖码
	public static final String TO_LOTTERY = "toLottery"; // 记录分享抽奖

}
