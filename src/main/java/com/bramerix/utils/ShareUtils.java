/*
 * Keeps per-item share and comment counts on the device, so a shown count never drops below what
 * this device has recorded. Each kind is a Map from item id to count, stored as a Java-serialized,
 * URL-encoded string in the SharedPreferencesUtils default file under "data_share" or
 * "data_comment". addShareNum bumps the stored count, and getShareNum formats the larger of the
 * stored and passed counts. Both reload the map from storage on every call.
 */
package com.bramerix.utils;

import com.bramerix.base.Init;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论、分享数统计
 */
public class ShareUtils {
    /**
     * 分享数
     */
    public static  final  int TYPE_SHARE = 1;
    /**
     * 评论数
     */
    public static  final  int TYPE_COMMENT = 2;
    /**
     * 添加评论、分享数逻辑
     */
    public static void addShareNum(int id,int count,int type){
        // Any type other than TYPE_SHARE or TYPE_COMMENT is ignored.
        if(type == TYPE_SHARE){
            addMap(id, count, "data_share");
        }else if(type == TYPE_COMMENT){
            addMap(id, count, "data_comment");
        }
    }

    /**
     * 获取评论、分享数逻辑
     */
    public static  String getShareNum(int id,int count,int type){
        String countStr="";
        // An unknown type leaves countTemp at 0, so it formats as zero.
        int countTemp = 0;
        if(type == TYPE_SHARE){
            // The stored count wins only when it is larger: stored 6 with count 4 shows 6, and
            // stored 3 with count 4 shows 4. isShare is checked first so that get(id) is never
            // unboxed from null.
            if(isShare(id, type) && getMap("data_share").get(id)>count){
                countTemp = getMap("data_share").get(id);
            }else{
                countTemp = count;
            }
        }else if(type == TYPE_COMMENT){
            if(isShare(id, type)&& getMap("data_comment").get(id)>count){
                countTemp = getMap("data_comment").get(id);
            }else{
                countTemp = count;
            }
        }
        countStr = Utils.countShowRules(countTemp);
        return countStr;
    }

    /**
     * 判断是否评论or分享
     */
    public static boolean isShare(int id,int type){
        boolean flag = false;
        if(type == TYPE_SHARE){
            flag = getMap("data_share").containsKey(id);
        }else if(type == TYPE_COMMENT){
            flag = getMap("data_comment").containsKey(id);
        }
        return flag;
    }
    /**
     * 获取集合
     */
    private static Map<Integer,Integer> getMap(String key) {

        String imdatas = new SharedPreferencesUtils(Init.getContext()).get(key);
        Map<Integer,Integer> datas = (Map<Integer,Integer>) deSerialization(imdatas);
        // A missing key gives "", and a failed read makes deSerialization return null; both cases
        // become an empty map.
        if (datas == null) {
            datas = new HashMap<Integer, Integer>();
        }
        return datas;
    }

    /** 反序列化 */
    private static <T> T deSerialization(final String str) {
        T obj = null;
        if (!"".equals(str)) {
            try {
                // Reverses serialize: the string is URL-decoded, then ISO-8859-1 maps each char
                // back to one byte before Java deserialization.
                String redStr = URLDecoder.decode(str,
                        "UTF-8");
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                        redStr.getBytes("ISO-8859-1"));
                ObjectInputStream objectInputStream = new ObjectInputStream(
                        byteArrayInputStream);
                obj = (T) objectInputStream.readObject();
                objectInputStream.close();
                byteArrayInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 数据加一 通用方法
     */
    private static String addMap(int id, int count, String key) {
        int temp = 0;
        Map<Integer,Integer> datas = getMap(key);
        if (datas.containsKey(id)) {
           int tempMax =  datas.get(id);
            //获取最大值
            tempMax = count>tempMax?count:tempMax;
            temp = tempMax + 1;
        } else {
            temp = count + 1;
        }
        datas.put(id, temp);

        SharedPreferencesUtils shared = new SharedPreferencesUtils(Init.getContext());
        Map<String,String> map = new HashMap<String,String>();
        map.put(key, serialize(datas));
        // The whole map is rewritten and committed under the key on every call.
        shared.add(map);
        return Integer.toString(temp);
    }

    /**
     * 集合序列化
     * */
    private static <T> String serialize(final T t) {
        String serStr = "";
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            objectOutputStream.writeObject(t);
            // ISO-8859-1 turns each byte into exactly one char, so arbitrary bytes survive as
            // text, and URL-encoding then keeps them in a plain preference string.
            serStr = byteArrayOutputStream.toString("ISO-8859-1");
            serStr = URLEncoder.encode(serStr, "UTF-8");
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            // On failure "" is returned, which getMap later reads back as an empty map.
            e.printStackTrace();
        }
        return serStr;
    }

}
