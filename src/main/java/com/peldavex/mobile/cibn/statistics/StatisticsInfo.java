/*
 * Holds a flat set of public static String fields whose values are snake_case identifiers, grouped
 * under comment headings by page, such as video home, detail, ad, personal centre and player.
 * Nothing here computes or sends anything; other code reads the fields by name. The fields are not
 * final, so an assignment anywhere changes the value that every later reader sees, and the
 * compiler does not inline them into callers.
 */
package com.peldavex.mobile.cibn.statistics;

/**
 * Declares no constructor and no instance members, so an instance holds nothing; every field is
 * static and is reached through the class.
 */
public class StatisticsInfo {

	/**
	 * 视频首页相关
	 */
	public static String videoHomeUserCenter = "video_home_user_center";
	/**
	 * The string literal, not the field name, is the identifier value: renaming a field leaves the
	 * value unchanged, while editing a literal changes what every reader receives.
	 */
	public static String videoHomeSearch = "video_home_search";
	public static String videoHomePlayHistory = "video_home_play_history";
	public static String videoHomeTab = "video_home_tab";
	public static String videoHomeChannel = "video_home_channel";
	public static String videoHomeSelectionHot = "video_home_selection_hot";
	public static String videoHomeSelection = "video_home_selection";
	public static String videoHomeVip = "video_home_vip";

	/**
	 * 视频详情页相关
	 */
	public static String videoDetailLabel = "video_detail_label";
	/**
	 * These two detail-page values differ from homepageDetailPlayList further down, which holds a
	 * separate string.
	 */
	public static String videoDetailPlaylist = "video_detail_playlist";

	/**
	 * 视频列表页相关
	 */
	public static String videoListLabel = "video_list_label";

	/**
	 * 图片首页相关
	 */
	public static String picHomeTab = "pic_home_tab";

	/**
	 * 游戏首页相关
	 */
	public static String gameHomeTab = "game_home_tab";

	/**
	 * 发现首页相关
	 */
	public static String findHomeTab = "find_home_tab";
	

	/**
     * 我的首页相关
     */
	public static String videoHomeMine = "video_home_mine";
	/**
	 * Declared under the mine heading although its value carries the video_home prefix;
	 * personalHomeCache below is a separate value.
	 */
	public static String videoHomeCache = "video_home_cache";
	
	/**
	 * Values keep mixed case, as gameCenter does here, so an exact string comparison does not
	 * match an all-lowercase spelling.
	 */
	public static String discoveryHomeGameCenter = "discovery_home_gameCenter";
	
	public static String discoveryHomeBrandId = "discovery_home_brandId";
	public static String personalHomeCache = "personal_home_cache";
	
	public static String discoveryHomeSales = "discovery_home_sales";
	public static String mineHomeTab = "mine_home_tab";

	/**
	 * 广告页相关
	 */
	public static String adSkip = "ad_skip";
	public static String adDetail = "ad_detail";

	/**
	 * 个人中心页面相关
	 */
	public static String personalSetting = "personal_setting";
	public static String personalFeedback = "personal_feedback";
	public static String personalMessage = "personal_message";
	public static String personalLocalPlay = "personal_local_play";
	public static String personalMyOrder = "personal_my_order";
	public static String personalVip = "personal_vip";
	public static String personalPlayRecord = "personal_play_record";
	public static String personalPlayRecordAll = "personal_play_record_all";
	public static String personalOffline = "personal_offline";
	public static String personalOpenVip = "personal_open_vip";
	/**
	 * From here the personal-centre heading also covers discovery, homepage player and app-level
	 * values.
	 */
	public static String discoveryHomeGameCenterIv = "discovery_home_gameCenter_iv";
	public static String homepagePlayerOpenVipTv = "homepage_player_open_vip_tv";
	public static String homepagePlayerOpenVipClose = "homepage_player_open_vip_close";
	public static String homepagePlayerOpenVipBt = "homepage_player_open_vip_bt";
	public static String appHomeTopGameCenter = "app_home_top_gameCenter";
	public static String appRecmdPosterGameCenter = "app_recmd_poster_gameCenter";
	public static String homepagePlayerEyeOpen = "homepage_player_eye_open";
	public static String homepagePlayerEyeClose = "homepage_player_eye_close";
	public static String homepagePlayerPlayMode = "homepage_player_play_mode";
	public static String homepageDetailShare = "homepage_detail_share";
	/**
	 * The value follows the homepage_player pattern rather than the homepage_detail pattern of the
	 * field name; readers get the player share panorama string.
	 */
	public static String homepageDetailShareAlt = "homepage_player_share_panorama";
	public static String homepageDetailDownload = "homepage_detail_download";
	public static String homepageDetailUploadUser = "homepage_detail_upload_user";
	public static String homepageDetailPlayList = "homepage_detail_play_list";
	public static String homepageDetailPlayListAll = "homepage_detail_play_list_all";
	public static String personalOfflineList = "personal_offline_list";
	public static String homepageHomeMore= "homepage_home_more";

	/**
	 * 播放器评论页相关
	 */
	public static String homepageDetailCommtent = "homepage_detail_commtent";

	/**
	 * 全景视频播放相关
	 */
	public static String playerPanoviewscop = "player_panoviewscop";
	/**
	 * The heading above names panorama playback, but the fields down to play_progress also include
	 * normal-play, detail-page and play-state values.
	 */
	public static String playerPanoviewtype = "player_panoviewtype";
	public static String emptyString = "";
	public static String playerNormplay = "player_normplay";
	public static String playerNormplayBps = "player_normplaybps";
	public static String playerNormplayBullet = "player_normplaybullet";
	public static String playerPanoviewBps = "player_panoviewbps";
	public static String immersion = "immersion";
	public static String detailSpecdtl = "detail_specdtl";
	public static String detailSpecplay = "detail_specplay";
	public static String detailBiggiedtl = "detail_biggiedtl";
	public static String detailBiggieplay = "detail_biggieplay";
	public static String playState = "play_state";
	public static String playExit = "play_exit";
	public static String playProgress = "play_progress";

	public static String appHtml5ClickOpenVipButton = "app_html5_click_open_vip_button";

	public static String personalUploadVideo = "personal_upload_video";

    /**
     * The discovery_home prefix is shared with discoveryHomeGameCenter, discoveryHomeBrandId and
     * discoveryHomeSales, declared earlier under the mine heading; headings do not group every
     * value by prefix.
     */
    public static String discoveryHome="discovery_home";
    public static String discoveryHomeVip="discovery_home_vip";
    public static String discoveryHomeShop="discovery_home_shop";
    public static String discoveryHomeAlbum="discovery_home_album";
    public static String discoveryHomeDaka="discovery_home_daka";
    public static String homepageDetailPic="homepage_detail_pic";
    public static String detailVideoRecommend="detail_video_recommend";
    /**
     * The homepage_home values below come in pairs, such as search and top_search or video and
     * top_video, and each member of a pair is a separate value.
     */
    public static String homepageHomeContent = "homepage_home_content";
    public static String homepageHomeSearch = "homepage_home_search";
    public static String homepageHomeTopSearch = "homepage_home_top_search";
    public static String homepageHomeResultSearch = "homepage_home_result_search";
    public static String homepageHomeBanner = "homepage_home_banner";
    public static String homepageHomeVideo = "homepage_home_video";
    public static String homepageHomePicture = "homepage_home_picture";
    public static String homepageHomeGame = "homepage_home_game";
    public static String homepageHomeTopVideo = "homepage_home_top_video";
    public static String homepageHomeTopPicture = "homepage_home_top_picture";
    public static String homepageHomeTopGame = "homepage_home_top_game";
}
