/*
 * Turns user actions across the app's screens into analytics events and hands them to the
 * StatisticsHelper SDK. initStatistics sets up that SDK with the application context, a sequence
 * id and three request ids read from SharePrefUtils. Most report methods build an event name by
 * joining a StatisticsInfo constant with their arguments through underscores. Each one also builds
 * a parameter map that starts with the logged-in user's name, decoded from the stored user JSON,
 * and then adds a media id, module id or media name when those are non-null. All of them end in
 * addEvent, which forwards to StatisticsHelper.AddEvent. The class keeps no state besides the
 * shared instance, so each call reads the stored user again, and the alias methods at the end only
 * delegate to earlier methods.
 */
package com.peldavex.mobile.cibn.statistics;

import android.content.Context;

import com.jalredor.statistics.StatisticsHelper;
import com.jalredor.statistics.bean.EventBean;
import com.google.gson.Gson;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-event state. Because every method reads SharePrefUtils.getUserInfo at call time, a
 * login or logout between two calls changes the user name sent with the next event.
 */
public class StatisticsHelperDfsj {
    /**
     * The constructor is public, so other instances can be made. Every report method still routes
     * through getInstance().addEvent, so events from any instance reach the same forwarding path.
     */
    public StatisticsHelperDfsj() {
    }

    /**
     * Stays null until the first getInstance call, then holds the one object that all report
     * methods forward through.
     */
    private static StatisticsHelperDfsj instance = null;
    /**
     * Creates the instance lazily on the first call. Later calls find the field non-null and
     * return that same object.
     */
    public static StatisticsHelperDfsj getInstance() {
        if (instance == null) {
            instance = new StatisticsHelperDfsj();
        }
        return instance;
    }

    /**
     * Passes the application context, whatever SharePrefUtils.nextSeqId() returns, and the first
     * three stored request ids, in that order, to StatisticsHelper.init.
     */
    public void initStatistics() {
        // Indexes 0, 1 and 2 are read on the next line, so getRequestIds must return at least
        // three entries. A shorter array throws ArrayIndexOutOfBoundsException before init is
        // reached.
        String ids[] = SharePrefUtils.getRequestIds();
        // 初始化统计sdk的设置
        StatisticsHelper.getInstance().init(Eyes3DApplication.getAppContext(), SharePrefUtils.nextSeqId(), ids[0], ids[1], ids[2]);
    }

    // 添加事件统计
    public void addEvent(Context context,String event, Map<String,Object> params) {
        // The only call into the SDK. The context, event name and parameter map arrive here
        // unchanged from the report methods and are passed straight to AddEvent.
        StatisticsHelper.getInstance().AddEvent(context,event,params);
    }

    /**
     * 视频频道_用户中心
     */
    public void reportVideoHomeUserCenter(Context context) {
        // Methods that take a Context forward the caller's context. Methods without a Context
        // parameter use Eyes3DApplication.getAppContext() instead.
        getInstance().addEvent(context,StatisticsInfo.videoHomeUserCenter,buildUserParams());
    }

    /**
     * 视频频道_搜索
     */
    public void reportVideoHomeSearch(Context context) {
        getInstance().addEvent(context,StatisticsInfo.videoHomeSearch,buildUserParams());
    }


    /**
     * 个人中心_我的
     */
    public void reportVideoHomeMine() {
        // Uses the application context, so it can be called from code that holds no Activity or
        // other Context.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.videoHomeMine,buildUserParams());
    }

    /**
     * 个人中心_缓存
     */
    public void reportVideoHomeCache() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.videoHomeCache,buildUserParams());
    }

    /**
     * 发现_游戏中心
     */
    public void reportDiscoveryHomeGameCenter() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.discoveryHomeGameCenter,buildUserParams());
    }

    /**
     * 发现_游戏中心轮播图
     */
    public void reportDiscoveryHomeGameCenterIv() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.discoveryHomeGameCenterIv,buildUserParams());
    }

    /**
     * Html5起始页_游戏中心
     */
    public void reportAppHomeTopGameCenter() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.appHomeTopGameCenter,buildUserParams());
    }


    /**
     * HTML5启动页右上角游戏按钮点击量
     */
    public void reportAppRecmdPosterGameCenter() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.appRecmdPosterGameCenter,buildUserParams());
    }
    /**
     * HTML5顶部点击开通会员按钮
     */
    public void reportEventWithId(String id) {
        // Appends the id after an underscore: id "5" gives appHtml5ClickOpenVipButton + "_5". Java
        // string joining turns a null id into the text "null", so the name then ends in "_null".
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.appHtml5ClickOpenVipButton+"_"+id,buildUserParams());
    }

    
    /**
     * 发现_品牌馆
     */
    public void reportEventWithIndex(int index) {
        // The int is joined in decimal: index 3 gives discoveryHomeBrandId + "_3", and a negative
        // index keeps its minus sign, as in "_-1".
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.discoveryHomeBrandId+"_"+index,buildUserParams());
    }

    public void reportDefaultIndexEvent() {
        // Fixed index 0, so the event name is always discoveryHomeBrandId + "_0".
        reportEventWithIndex(0);
    }

    /**
     * 个人中心_我的_缓存事件
     */
    public void reportPersonalHomeCache() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.personalHomeCache,buildUserParams());
    }

    /**
     * 开机视频首页_播放历史
     */
    public void reportVideoHomePlayHistory(Context context) {
        getInstance().addEvent(context,StatisticsInfo.videoHomePlayHistory,buildUserParams());
    }


    /**
     * 开机视频首页_TAB页
     */
    public void reportVideoHomeTab(Context context) {
        getInstance().addEvent(context,StatisticsInfo.videoHomeTab,buildUserParams());
    }

    /**
     * The picture, game and find tab events share the video tab's shape. Only the StatisticsInfo
     * constant differs.
     */
    public void reportPicHomeTab(Context context) {
        getInstance().addEvent(context,StatisticsInfo.picHomeTab,buildUserParams());
    }

    public void reportGameHomeTab(Context context) {
        getInstance().addEvent(context,StatisticsInfo.gameHomeTab,buildUserParams());
    }

    public void reportFindHomeTab(Context context) {
        getInstance().addEvent(context,StatisticsInfo.findHomeTab,buildUserParams());
    }

    /**
     * The only tab event here without a Context parameter. It falls back to the application
     * context.
     */
    public void reportMineHomeTab() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.mineHomeTab,buildUserParams());
    }

    /**
     * 广告详情点击
     */
    public void reportEventWithTwoIds(String id,String mediaId) {
        // Both ids are joined in call order: id "7" and mediaId "12" give adDetail + "_7_12".
        // Neither id goes into the map, which holds only the user name.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.adDetail+"_"+id+"_"+mediaId,buildUserParams());
    }
    
    /*************************************       广告跳过事件     start***************************************************/

    /**
     * 广告纵向跳过事件
     */
    public void reportVerticalEvent(String id,String mediaId) {
        // The direction word sits between the prefix and the ids: ("7", "12") gives adSkip +
        // "_vertical_7_12".
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.adSkip+"_vertical_"+id+"_"+mediaId,buildUserParams());
    }

    /**
     * 广告横向跳过事件
     */
    public void reportHorizontalEvent(String id,String mediaId) {
        // Same layout as the vertical case. The two directions differ only in the "_horizontal_"
        // word in the name.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.adSkip+"_horizontal_"+id+"_"+mediaId,buildUserParams());
    }
    /*************************************       广告跳过事件     end***************************************************/


    /*************************************       视频频道点击统计     start***************************************************/

    public void reportVideoHomeChannelWithIdAndName(Context context,int index,String name) {
        // index 2 and name "Movies" give videoHomeChannel + "_2_Movies". The name is joined as
        // given, with no escaping.
        getInstance().addEvent(context,StatisticsInfo.videoHomeChannel+"_"+index+"_"+name,buildUserParams());
    }

    /*************************************       视频频道点击统计     end***************************************************/

    /**
     * 视频详情界面Label
     */
    public void reportMediaPlayEvent(Context context,int mediaId,String mediaName) {
        // Same steps as buildUserParams: the user name is added only when the stored user string
        // is non-empty.
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        // Unlike the null-checked methods further down, the module id, media id and media name are
        // always put. A null mediaName is stored as a null value, which HashMap accepts.
        params.put(EventBean.key_moduleId,""+StatisticsModuleId.mediaModule);
        // The int id becomes its decimal string, so 42 is sent as "42".
        params.put(EventBean.key_mediaId,""+mediaId);
        params.put(EventBean.key_mediaName,mediaName);
        getInstance().addEvent(context,StatisticsInfo.videoDetailLabel,params);
    }

    /**
     * 视频详情界面Playlist
     */
    public void reportMediaEventWithIndexes(Context context,int id,int playListId,int mediaId,String mediaName) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        // Zero counts as no media id and is left out, so a media id of 0 is never sent in the map.
        if (mediaId != 0) {
            params.put(EventBean.key_mediaId,""+mediaId);
        }
        // A non-zero id adds the player module id. With id 0, key_moduleId is left out, but the 0
        // still appears in the event name below.
        if (id != 0) {
            params.put(EventBean.key_moduleId,""+StatisticsModuleId.playerModule);
        }
        if (mediaName != null) {
            params.put(EventBean.key_mediaName,mediaName);
        }
        // id 4 and playListId 9 give videoDetailPlaylist + "_4_9". Both ints are joined even when
        // they are zero.
        getInstance().addEvent(context,StatisticsInfo.videoDetailPlaylist+"_"+id+"_"+playListId,params);
    }
    /**
     * 视频列表界面label
     */
    public void reportVideoListLabelWithIndex(Context context,int id,String title,int mediaId) {

        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        params.put(EventBean.key_moduleId,""+StatisticsModuleId.mediaModule);
        // Here the id argument fills key_mediaId and the mediaId argument goes into the event
        // name. For example, id 11, title "X" and mediaId 3 send key_mediaId "11", key_mediaName
        // "X" and the name videoListLabel + "_3".
        params.put(EventBean.key_mediaId,""+id);
        params.put(EventBean.key_mediaName,title);
        getInstance().addEvent(context,StatisticsInfo.videoListLabel+"_"+mediaId,params);
    }

    /*************************************       不涉及传参事件上报     start***************************************************/
    public void reportEventWithKey(Context context,String key) {
        // The key is used as the whole event name, with only the user name attached.
        getInstance().addEvent(context,key,buildUserParams());
    }

    /*************************************       不涉及传参事件上报     end***************************************************/


    /*************************************       推荐事件TagSpecial     start***************************************************/
    public void reportRecommendEventWithIndexes(int recommendIndex,String mediaName,int layoutId,int tagIndex,int mediaId,int moduleId, String serverTone) {
        // Converts the int media and module ids to decimal strings. Along this path both can never
        // be null, so both keys are always set.
        reportRecommendEvent(recommendIndex,mediaName,layoutId,tagIndex,""+mediaId,""+moduleId,serverTone);
    }
    public void reportRecommendEvent(int index,String itemName,int layoutId,int tagIndex,String mediaId,String moduleId,String serverTone) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        // mediaId, moduleId and serverTone are each added only when non-null. serverTone is stored
        // under key_mediaName, while itemName goes only into the name.
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        if (moduleId != null) {
            params.put(EventBean.key_moduleId,moduleId);
        }
        if (serverTone != null) {
            params.put(EventBean.key_mediaName,serverTone);
        }
        // Example: index 2, itemName "Hot", layoutId 5 and tagIndex 1 give videoHomeChannel +
        // "_2_Hot_layoutId_5_recommendIndex_1". The recommendIndex label carries tagIndex, not
        // index, and the application context is used whatever context the caller holds.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.videoHomeChannel+"_"+index+"_"+itemName+"_"+"layoutId_"+layoutId+"_recommendIndex_"+tagIndex,params);
    }

    public void reportRecommendIndexEvent(int recommendIndex,String mediaId,String moduleId, String mName) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        if (moduleId != null) {
            params.put(EventBean.key_moduleId,moduleId);
        }
        if (mName != null) {
            params.put(EventBean.key_mediaName,mName);
        }
        // recommendIndex 6 gives discoveryHomeSales + "_recommendIndex_6". The three optional
        // strings go only into the map.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.discoveryHomeSales+"_recommendIndex_"+recommendIndex,params);
    }

    public void reportEventLWithModule(int recommendIndex) {
        // Passes null for the media id and name, so the map ends up with only the user name and
        // the recommend module id as a decimal string.
        reportRecommendIndexEvent(recommendIndex,null,""+ StatisticsModuleId.recommendModule,null);
    }

    public void reportBannerEvent(Context context,int recommendIndex,String moduleName,int bannerIndex,String mediaId,String moduleId,String serverTone) {

        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        if (moduleId != null) {
            params.put(EventBean.key_moduleId,moduleId);
        }
        if (serverTone != null) {
            params.put(EventBean.key_mediaName,serverTone);
        }
        // recommendIndex 1, moduleName "Top" and bannerIndex 0 give videoHomeChannel +
        // "_1_Top_banner_0". This shares the videoHomeChannel prefix with the channel and
        // recommend events and is told apart by the "_banner_" marker.
        getInstance().addEvent(context,StatisticsInfo.videoHomeChannel+"_"+recommendIndex+"_"+moduleName+"_banner_"+bannerIndex,params);
    }

    public void reportVideoHomeSelectionHotWithIdAndName(Context context,int index ,String mediaId,String moduleId,String serverTone ) {

        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        if (moduleId != null) {
            params.put(EventBean.key_moduleId,moduleId);
        }
        if (serverTone != null) {
            params.put(EventBean.key_mediaName,serverTone);
        }
        // index 5 gives videoHomeSelectionHot + "_5". The media id, module id and serverTone
        // appear only in the map, each only when non-null.
        getInstance().addEvent(context,StatisticsInfo.videoHomeSelectionHot+"_"+index,params);
    }

    public void reportVideoHomeSelectionWithIndexes(Context context,int recommendIndex,String mediaId,String moduleId,String serverTone,int rIndex,String title) {

        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        if (moduleId != null) {
            params.put(EventBean.key_moduleId,moduleId);
        }
        if (serverTone != null) {
            params.put(EventBean.key_mediaName,serverTone);
        }
        // The name joins rIndex, title, then recommendIndex, which is not the parameter order.
        // recommendIndex 4, rIndex 1 and title "T" give videoHomeSelection + "_1_T_4".
        getInstance().addEvent(context,StatisticsInfo.videoHomeSelection+"_"+rIndex+"_"+title+"_"+recommendIndex,params);
    }

    public void reportVideoHomeVipWithIndexes(Context context,int recommendIndex,String mediaId,String moduleId,String serverTone,int rIndex,String title) {

        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        if (moduleId != null) {
            params.put(EventBean.key_moduleId,moduleId);
        }
        if (serverTone != null) {
            params.put(EventBean.key_mediaName,serverTone);
        }
        // Same map rules and name order as the selection event, under the videoHomeVip prefix.
        getInstance().addEvent(context,StatisticsInfo.videoHomeVip+"_"+rIndex+"_"+title+"_"+recommendIndex,params);
    }
    /*************************************       推荐事件TagSpecial     end***************************************************/


    /**
     * 个人中心添加mediaId
     */
    public void reportPersonalPlayRecordWithId(String mediaId) {
        // The media id goes into the map under key_mediaId, and the name stays the plain
        // personalPlayRecord constant. reportPersonalPlayRecordAllWithId instead puts its id into
        // the name.
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.personalPlayRecord,params);
    }
    /**
     * Returns a new mutable HashMap on each call, so callers can add keys without affecting other
     * events. The map holds key_userName only when the stored user string is non-empty and is
     * otherwise empty. The stored string must not be null, since equals is called on it directly.
     */
    public Map buildUserParams() {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            // A fresh Gson decodes the whole stored user JSON just to read username. If the JSON
            // has no username field, Gson leaves it null and a null value is put.
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        return params;
    }

    //个人中心-设置
    public void reportPersonalSetting() {
        // The parameterless personal-center events here send a fixed constant name plus the user
        // map, from the application context.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.personalSetting,buildUserParams());
    }

    //个人中心-意见反馈
    public void reportPersonalFeedback() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.personalFeedback,buildUserParams());
    }

    //个人中心-个人信息
    public void reportPersonalMessage() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.personalMessage,buildUserParams());
    }

    //个人中心-本地影院
    public void reportPersonalLocalPlay() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.personalLocalPlay,buildUserParams());
    }

    //个人中心-我的订单
    public void reportPersonalMyOrder() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.personalMyOrder,buildUserParams());
    }

    //个人中心-会员
    public void reportPersonalVip() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.personalVip,buildUserParams());
    }

    //个人中心-播放历史
    public void reportPersonalPlayRecordAll() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.personalPlayRecordAll,buildUserParams());
    }

    //个人中心-添加的mediaId
    public void reportPersonalPlayRecordAllWithId(String mediaId) {

        // mediaId is joined into the name, so "9" sends personalPlayRecordAll + "_9". Unlike
        // reportPersonalPlayRecordWithId, no key_mediaId is set.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.personalPlayRecordAll+"_"+mediaId,buildUserParams());
    }

    //个人中心-离线播放
    public void reportPersonalOffline() {
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.personalOffline,buildUserParams());
    }

    //个人中心-购买会员
    public void reportPersonalOpenVip() {
        // Like the other personal-center events, the name carries no suffix, so repeated clicks
        // produce identical events apart from the current user name.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.personalOpenVip, buildUserParams());
    }

    //全屏播放-播放界面-开通会员
    public void reportHomepagePlayerOpenVipBtWithId(String mediaId) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        // The player-screen handlers from here on share one shape: the user map, key_mediaId when
        // mediaId is non-null, and a name taken from a StatisticsInfo constant, sometimes with a
        // suffix.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.homepagePlayerOpenVipBt,params);
    }

    //全屏播放-播放界面-关闭弹窗
    public void reportHomepagePlayerOpenVipCloseWithId(String mediaId) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        // Differs from the open-VIP button event only in the constant, so the button click and the
        // popup close are counted under separate names for the same media id.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.homepagePlayerOpenVipClose,params);
    }

    //全屏播放-播放界面-开通会员二维码弹窗
    public void reportHomepagePlayerOpenVipTvWithId(String mediaId) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.homepagePlayerOpenVipTv,params);
    }

    //全屏播放-播放界面-小眼睛移动点击--启动
    public void reportHomepagePlayerEyeOpenWithId(String mediaId) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.homepagePlayerEyeOpen,params);
    }

    //全屏播放-播放界面-小眼睛移动点击--关闭
    public void reportHomepagePlayerEyeCloseWithId(String mediaId) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.homepagePlayerEyeClose,params);
    }

    //全屏播放-播放界面-播放模式  返回名称
    public void reportHomepagePlayerPlayModeWithName(String mediaId,String mediaName) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }

        // The mode name is the suffix: "3D" gives homepagePlayerPlayMode + "_3D". A null name is
        // joined as "_null", while a null mediaId only drops key_mediaId.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.homepagePlayerPlayMode+"_"+mediaName,params);
    }

    //全屏播放-播放界面-分享
    public void reportHomepageDetailShareWithId(String mediaId) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.homepageDetailShare,params);
    }

    //全屏播放-播放界面-分享-全景图
    public void reportHomepageDetailShareAltWithId(String mediaId) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.homepageDetailShareAlt,params);
    }

    //全屏播放-播放界面-上传头像
    public void reportHomepageDetailUploadUserWithId(String mediaId) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.homepageDetailUploadUser,params);
    }

    //全屏播放-播放界面-视频列表-播放
    public void reportHomepageDetailPlayListWithId(String mediaId,int playlistItemId) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        // The event name is the plain homepageDetailPlayList constant. The map carries the user
        // name and, when non-null, the media id.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.homepageDetailPlayList,params);
    }

    //全屏播放-播放界面-视频列表-查看全部
    public void reportHomepageDetailPlayListAllWithId(String mediaId) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.homepageDetailPlayListAll,params);
    }


    //个人中心-离线播放-点击每个目录
    public void reportPersonalOfflineListWithId(String mediaId) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.personalOfflineList,params);
    }

    /**
     * 全屏播放-播放界面-发表评论Index
     */
    public void reportHomepageDetailCommtentWithIndex(String mediaId,int index) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }

        // index 2 gives homepageDetailCommtent + "_2". The media id stays in the map.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.homepageDetailCommtent+"_"+index,params);
    }

    //全屏播放-播放界面-查看更多label
    public void reportHomepageHomeMoreWithName(String mediaId,String mediaName) {
        // Both values go into the name and none into the map: ("8", "Trailer") gives
        // homepageHomeMore + "_8_Trailer".
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.homepageHomeMore+"_"+mediaId+"_"+mediaName,buildUserParams());

    }

    //全屏播放-播放界面-全景宽
    public void reportPlayerPanoviewscopWithName(String mediaId,String index) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }

        // The index string follows an underscore, so "1" gives playerPanoviewscop + "_1".
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.playerPanoviewscop+"_"+index,params);
    }

    //全屏播放-播放界面-全景形态
    public void reportPlayerPanoviewtypeWithName(String mediaId,String id) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }

        // The id string is the suffix, so "2" gives playerPanoviewtype + "_2". mediaId goes only
        // into the map.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.playerPanoviewtype+"_"+id,params);
    }

    //全屏播放-播放界面-眼睛
    public void reportEventAaWithName(String mediaId,String index) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }

        // The prefix is StatisticsInfo.emptyString, followed by an underscore and the index
        // string. mediaId goes into the map as in the other player events.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.emptyString+"_"+index,params);
    }


    /**
     * 全屏播放-播放界面-弹幕
     */
    public void reportDanmuEvent(String mediaId,String isEyeOpen,String seq,String name,String bulletCount) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }

        // Example: isEyeOpen "1", seq "2", name "HD" and bulletCount "30" give playerNormplay +
        // "_eye:1_2_HD_danmu:30". Every argument is joined as text, including nulls, which become
        // "null".
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.playerNormplay+"_eye:"+isEyeOpen+"_"+seq+"_"+name+"_danmu:"+bulletCount,params);
    }
    
    //全屏播放-播放界面-码流支持
    public void reportPlayerNormplayBpsWithName(String mediaId,String index) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }

        // index "2" gives playerNormplayBps + "_2". The media id is sent only through key_mediaId.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.playerNormplayBps+"_"+index,params);
    }
    
    //全屏播放-播放界面-弹幕
    public void reportPlayerNormplayBulletWithName(String mediaId,String index) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }

        // The index string is the suffix, so "on" gives playerNormplayBullet + "_on".
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.playerNormplayBullet+"_"+index,params);
    }

    public void reportPlayerNormplayWithParts(String id,String playBack,String isWifi,String mediaName) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (id != null) {
            params.put(EventBean.key_mediaId,id);
        }
        // id goes into key_mediaId, and playBack, isWifi and mediaName form the name in that
        // order: ("1", "wifi", "A") gives playerNormplay + "_1_wifi_A". reportDanmuEvent uses the
        // same prefix and is told apart by its "_eye:" marker.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.playerNormplay+"_"+playBack+"_"+isWifi+"_"+mediaName,params);
    }

    public void reportPlayerPanoviewBpsWithName(String mediaId,String bps) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }

        // bps "2" gives playerPanoviewBps + "_2". The map gets key_mediaId only when mediaId is
        // non-null.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.playerPanoviewBps+"_"+bps,params);
    }

    public void reportImmersionWithId(String mediaId) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }

        // Here mediaId goes only into the name, never into key_mediaId: "9" gives immersion +
        // "_9", and null gives immersion + "_null".
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.immersion+"_"+mediaId,params);
    }
    //启动页3D能量站>成功
    public void reportDetailSpecplayWithName(String mediaId,String mediaName) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }

        // The media name is the suffix of detailSpecplay. The media id is carried separately in
        // the map.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.detailSpecplay+"_"+mediaName,params);
    }

    //启动页3D能量站二级界面
    public void reportDetailSpecdtlWithName(String mediaId,String mediaName) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }

        // Same pattern as the detailSpecplay event, under the detailSpecdtl prefix.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.detailSpecdtl+"_"+mediaName,params);

    }

    //启动页3D大片广告二级界面logo
    public void reportDetailBiggiedtlWithName(String mediaId,String mediaName) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }

        // Same pattern as the two detailSpec events, under the detailBiggiedtl prefix.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.detailBiggiedtl+"_"+mediaName,params);

    }

    //启动页3D大片广告>成功
    public void reportDetailBiggieplayWithName(String mediaId,String mediaName) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }

        // Same pattern again, under the detailBiggieplay prefix. Each of these four events is told
        // apart only by its constant and the media name suffix.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.detailBiggieplay+"_"+mediaName,params);
    }

    public void reportPlayModeEvent(String id,String seq, int playMode) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (id != null) {
            params.put(EventBean.key_mediaId,id);
        }
        // playMode 0 picks "普通", and any other value, negatives included, picks "全景". seq "3" with
        // playMode 1 gives playState + "_3_全景".
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.playState+"_"+seq+"_"+(playMode == 0 ? "普通" : "全景"),params);
    }

    public void reportPlayModeEventWithId(String id, int playMode) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (id != null) {
            params.put(EventBean.key_mediaId,id);
        }
        // Same mode choice as reportPlayModeEvent but without seq: playMode 0 gives playExit +
        // "_普通".
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.playExit+"_"+(playMode == 0 ? "普通" : "全景"),params);

    }

    public void reportPlayModeEventWithName(String id, String mediaName ,int playMode) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (id != null) {
            params.put(EventBean.key_mediaId,id);
        }
        // The media name comes before the mode label: ("A", 2) gives playProgress + "_A_全景".
        getInstance().addEvent(Eyes3DApplication.getAppContext(),StatisticsInfo.playProgress+"_"+mediaName+"_"+(playMode == 0 ? "普通" : "全景"),params);

    }

    public void reportEventWithIdOnly(String id) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        // The id argument is the whole event name, so callers pass a complete key. The effect
        // matches reportEventWithKey called with the application context.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),id,params);
    }
    public void reportEventWithIdAndOptionalId(String id,String mediaId) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaId != null) {
            params.put(EventBean.key_mediaId,mediaId);
        }
        // id is the whole event name. mediaId is an optional parameter, added under key_mediaId
        // only when non-null.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),id,params);
    }

    public void reportEventWithIdAndOptionalName(String id,String mediaName) {
        String userString = SharePrefUtils.getUserInfo();
        Map params = new HashMap();
        if (!userString.equals("")) {
            Gson gson = new Gson();
            UserInfo user = gson.fromJson(userString,UserInfo.class);
            params.put(EventBean.key_userName,user.username);
        }
        if (mediaName != null) {
            params.put(EventBean.key_mediaName,mediaName);
        }
        // id is the whole event name. mediaName is added under key_mediaName only when non-null,
        // so the map holds one or two entries.
        getInstance().addEvent(Eyes3DApplication.getAppContext(),id,params);
    }

    /*************************************       other names the callers use     start***************************************************/

    /** Same as reportEventWithKey: the key is the whole event name. */
    public void report(Context context, String key) {
        reportEventWithKey(context, key);
    }

    /** Same as reportVideoHomeChannelWithIdAndName (channel of the video home). */
    public void reportEventWithIdAndName(Context context, int index, String name) {
        reportVideoHomeChannelWithIdAndName(context, index, name);
    }

    /** Player state, as reportPlayModeEvent. */
    public void reportPlayState(String id, String seq, int playMode) {
        // seq and playMode pass straight through, so the mode label is still chosen by playMode ==
        // 0.
        reportPlayModeEvent(id, seq, playMode);
    }

    /** Player exit, as reportPlayModeEventWithId. */
    public void reportPlayEnd(String id, int playMode) {
        // Pass-through alias. A playMode of 0 still yields the "_普通" suffix on playExit.
        reportPlayModeEventWithId(id, playMode);
    }

    /** 全屏播放-播放界面-开通会员, as reportHomepagePlayerOpenVipBtWithId. */
    public void reportVipBuyClick(String mediaId) {
        reportHomepagePlayerOpenVipBtWithId(mediaId);
    }

    /** 全屏播放-播放界面-开通会员二维码弹窗, as reportHomepagePlayerOpenVipTvWithId. */
    public void reportVipBannerClick(String mediaId) {
        reportHomepagePlayerOpenVipTvWithId(mediaId);
    }

    /** 全屏播放-播放界面-小眼睛--启动, as reportHomepagePlayerEyeOpenWithId. */
    public void reportEyeTrackOn(String mediaId) {
        reportHomepagePlayerEyeOpenWithId(mediaId);
    }

    /** 全屏播放-播放界面-小眼睛--关闭, as reportHomepagePlayerEyeCloseWithId. */
    public void reportEyeTrackOff(String mediaId) {
        reportHomepagePlayerEyeCloseWithId(mediaId);
    }

    /** 全屏播放-播放界面-播放模式, as reportHomepagePlayerPlayModeWithName. */
    public void reportPlayMode(String mediaId, String modeName) {
        // modeName becomes the mediaName suffix, so "3D" gives homepagePlayerPlayMode + "_3D".
        reportHomepagePlayerPlayModeWithName(mediaId, modeName);
    }

    /** 全屏播放-播放界面-弹幕 on/off, as reportPlayerNormplayBulletWithName. */
    public void reportDanmakuSwitch(String mediaId, String state) {
        // state becomes the suffix, so "on" gives playerNormplayBullet + "_on".
        reportPlayerNormplayBulletWithName(mediaId, state);
    }

    /** Player settings snapshot (eye, mode, quality, danmaku), as reportDanmuEvent. */
    public void reportPlaySettings(String mediaId, String eyeState, String modeName, String qualityName, String danmakuState) {
        // The arguments map onto reportDanmuEvent's slots by position: eyeState fills the eye:
        // value, modeName the seq slot, qualityName the name slot and danmakuState the danmu:
        // count. So ("9", "1", "3D", "HD", "on") gives playerNormplay + "_eye:1_3D_HD_danmu:on"
        // with key_mediaId "9".
        reportDanmuEvent(mediaId, eyeState, modeName, qualityName, danmakuState);
    }

    /*************************************       other names the callers use     end***************************************************/
}
