/*
 * Tracks local star, comment and share counts per item id in serialized Integer-to-Integer maps
 * stored in preferences under "data_star", "data_comment" and "data_share", plus an
 * Integer-to-Long map under "data_day" holding the time of the last star. The get...Num methods
 * show the larger of the stored and server counts, and the add...Num methods raise that larger
 * value by one and save it. star sends the request only when isStar, which compares the stored
 * time with today through Utils.isTheSameDate, returns false. Every read deserializes a whole map
 * from preferences and every write reserializes it.
 */
package com.bramerix.utils;

import com.bramerix.api.NetApi;
import com.bramerix.base.Init;
import com.bramerix.entity.BaseEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class StarUtils {

    /**
     * 获取点赞的数目
     *
     * @param id 单位的id
     * @param realStarNum 最新服务器数据
     * @return 经过本人的操作后产生的变化
     */
    public static String getStarNum(int id,int realStarNum){
        int starNow=realStarNum;
        // The stored count is used only when it exceeds the server's; "data_star" is the same
        // string as StarImplUtils.KEY_STAR.
        Map<Integer,Integer> map=getMap("data_star");
        if (map.containsKey(id) && map.get(id)>realStarNum){
            starNow= map.get(id);
        }
        // e.g. 12345 gives 1, then 12345%10000/1000 = 2, shown as "1.2万"; 123456 gives "12万" with
        // no decimal.
        if (starNow<10000)
            return ""+ starNow;
        else if (starNow>=10000 && starNow<100000)
            return starNow/10000+"."+starNow%10000/1000+"万";
        else
            return starNow/10000+"万";
    }
    public static String getCommentNum(int id,int realCommentNum){
        // With a stored entry the larger of the stored and server counts is shown, e.g. stored 8
        // and server 5 gives 8; otherwise the server count.
        int commentNow=isComment(id) ? getMap("data_comment").get(id)>realCommentNum ? getMap("data_comment").get(id) : realCommentNum : realCommentNum;
        return Utils.countShowRules(commentNow);
    }

    public static String getShareNum(int id,int realShareNum){
        int shareNow= isShare(id) ? getMap("data_share").get(id)>realShareNum ? getMap("data_share").get(id) : realShareNum : realShareNum;
        // e.g. 23456 shows "2万+", 9999 shows "9999".
        return shareNow>9999 ? shareNow/10000 +"万+" : Integer.toString(shareNow);
    }


    /**
     * 添加历史点赞数目
     *
     * @param id          单位的id
     * @param realStarNum 最新服务器数据
     * @return 经过本人的操作后产生的变化
     */
    public static String addStarNum(int id, int realStarNum, long today) {
       // Also records today as the item's star time in "data_day", which isStar reads.
       return addLongMap(id,realStarNum,"data_star",today);
    }

    public static String addCommentNum(int id, int realCommentNum){
        return addMap(id,realCommentNum,"data_comment");
    }

    public static String addShareNum(int id, int realShareNum){
        return  addMap(id,realShareNum,"data_share");
    }

    /**
     * 判断用户今天是否已经点过赞了
     *
     * @param id          单位的id
     * @param today 最新服务器时间
     * @return true : 今天已经点过赞;
     */
    public static boolean isStar(int id, long today) {
        Map<Integer,Long> map=getLongMap();
        // True only when a time is stored for the id and Utils.isTheSameDate accepts it together
        // with today.
        return map.get(id)==null ? false: Utils.isTheSameDate(map.get(id),today) ;
    }

    public static boolean isComment(int id){
        Map<Integer,Integer> map=getMap("data_comment");
        return map.containsKey(id);       // 判断用户的评论列表是否包含该item的id号
    }

    public static boolean isShare(int id){
        Map<Integer,Integer> map=getMap("data_share");
        return map.containsKey(id);       // 判断用户的分享列表是否包含该item的id号
    }

    private static Map<Integer, Integer> getMap(String key) {
        SharedPreferencesUtils sp = new SharedPreferencesUtils(Init.getContext());
        Map<Integer, Integer> dataMap = deSerialization(sp.get(key));
        return dataMap == null ? new HashMap<Integer, Integer>() : dataMap;
    }

    private static Map<Integer, Long> getLongMap() {
        SharedPreferencesUtils sp = new SharedPreferencesUtils(Init.getContext());
        Map<Integer, Long> dataMap = deSerialization(sp.get("data_day"));
        return dataMap == null ? new HashMap<Integer, Long>() : dataMap;
    }

    /**
     * 数目减一并记录日期
     */
    private static String minusOneLongMap(int id,String key, long today) {
        // Starts from the stored count, or 0 when the id has none, with no floor, so a stored 0
        // becomes -1; today is recorded the same way as in addLongMap.
        int result;
        Map<Integer, Integer> map = getMap(key);
        Map<Integer,Long> daymap=getLongMap();

        if (map.containsKey(id)) {
            result=map.get(id)-1;
        }else result=0;
        map.put(id, result);
        daymap.put(id,today);
        SharedPreferencesUtils sp = new SharedPreferencesUtils(Init.getContext());
        //将赞的数据序列化
        String dataStr = StarUtils.serialize(map);
        String dataStr2 = StarUtils.serialize(daymap);
        //保存
        Map<String, String> mapData = new HashMap<>();
        mapData.put(key, dataStr);
        mapData.put("data_day", dataStr2);
        sp.add(mapData);
        return Integer.toString(result);
    }

    private static String addLongMap(int id, int realNum,String key, long today) {
        int result;
        Map<Integer, Integer> map = getMap(key);
        Map<Integer,Long> daymap=getLongMap();

        // The larger of the server and stored counts is raised by one, e.g. stored 7 and server 5
        // gives 8; an id with nothing stored gives server plus one, e.g. 6.
        if (map.containsKey(id)) {
            int num= realNum>map.get(id) ? realNum : map.get(id);
            result=num+1;
        }else {
            result=realNum+1;
        }
        map.put(id, result);
        daymap.put(id,today);

        SharedPreferencesUtils sp = new SharedPreferencesUtils(Init.getContext());
        //将赞的数据序列化
        String dataStr = StarUtils.serialize(map);
        String dataStr2 = StarUtils.serialize(daymap);
        //保存
        Map<String, String> mapData = new HashMap<>();
        mapData.put(key, dataStr);
        // The count and the day map are saved together in one add call.
        mapData.put("data_day", dataStr2);
        sp.add(mapData);
        return Integer.toString(result);



    }

    /**
     * Same counting rule as addLongMap, but without recording a day.
     */
    private static String addMap(int id, int realNum,String key) {
        int result;
        Map<Integer, Integer> map = getMap(key);

        if (map.containsKey(id)) {
            int num= realNum>map.get(id) ? realNum : map.get(id);
            result=num+1;
        }else {
            result=realNum+1;
        }
        map.put(id, result);

        SharedPreferencesUtils sp = new SharedPreferencesUtils(Init.getContext());
        //将赞的数据序列化
        String dataStr = StarUtils.serialize(map);
        //保存
        Map<String, String> mapData = new HashMap<>();
        mapData.put(key, dataStr);
        sp.add(mapData);
        return Integer.toString(result);

    }

    /**
     * 序列化赞数据
     */
    private static <T> String serialize(T object) {
        String serStr = "";
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // Same encoding as StarImplUtils.serialize: one char per byte via ISO-8859-1, then
            // URL-encoded; returns an empty string if writing fails.
            serStr = byteArrayOutputStream.toString("ISO-8859-1");
            serStr = java.net.URLEncoder.encode(serStr, "UTF-8");
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serStr;
    }


    private static <T> T deSerialization(String str) {
        T redMap = null;
        // Empty input, or any decode or read failure, returns null, which getMap and getLongMap
        // replace with an empty map.
        if (!"".equals(str)) {
            try {
                String redStr = java.net.URLDecoder.decode(str, "UTF-8");
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                redMap = (T) objectInputStream.readObject();
                objectInputStream.close();
                byteArrayInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return redMap;
    }

    public static void star(int objectId, final int type, final StarSuccess success, long today) {
        // A star already recorded for today blocks the request and calls TipUtil.tomorrowCome
        // instead.
        if (!isStar(objectId, today)) {
            requestStarAdd(objectId, type, success);
        }else
            TipUtil.tomorrowCome();
    }

    public static void requestStarAdd(int objectId, final int type, final StarSuccess success) {
        // Only sends the request; the local count and day are written by addStarNum, not here.
        String userid = Init.getInstance().getUserId();
        if (userid==null) userid="-1";

        Map<String, String> map = new HashMap<>();
        map.putAll(NetUtils.getPostMap(Init.getContext()));
        map.put("userId", userid);
        map.put("objectId", objectId + "");
        map.put("type", type + "");

        NetUtils.HttpPost(map, NetApi.STAR, new HttpCallback<String>() {
            @Override
            public void onError() {
                // Failures show a toast only; unlike StarImplUtils, there is no finished flag to
                // reset.
                TipToast.shortTip("网络请求失败");
            }

            @Override
            public void onResponse(String result) {
                if (result != null) {
                    BaseEntity entity = GsonUtil.fromJson(result, BaseEntity.class);
                    if (success != null) success.starSuccess(entity);
                }
            }
        });

    }

    public interface StarSuccess {
        void starSuccess(BaseEntity baseEntity);

    }


}
