/*
 * Keeps a per-key StarEntity (local count, starred status and a finished flag) in one serialized
 * map stored in preferences under KEY_STAR, and sends star and cancel requests to the server.
 * Every read goes through getMap, which deserializes the whole map each time, and every write goes
 * through saveStarEntity, which reserializes the whole map, so no state is held in memory between
 * calls. cancelStar and requestStarAdd mark their key finished in both network callbacks, and
 * canNext reads that flag to allow the next action.
 */
package com.bramerix.utils;

import com.bramerix.api.NetApi;
import com.bramerix.base.Init;
import com.bramerix.entity.BaseEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StarImplUtils {
    public static final int TYPE_RESOURCE = 1;
    public static final int TYPE_COMMENT = 2;

    public static final String KEY_STAR = "data_star";

    /**
     * 获取点赞的数目
     *
     * @param key         点赞单位的唯一标识
     * @param realStarNum 最新服务器数据
     * @return 经过本人的操作后产生的变化
     */
    public static String getStarCount(String key, long realStarNum) {
        // The stored total is used only when it is nonzero and exactly one away from the server
        // count; e.g. stored 5 with server 4 shows 5, while server 7 shows 7.
        StarEntity starEntity = getStarEntity(key);
        long starNum;
        if (starEntity.starTotal != 0 && Math.abs(realStarNum - starEntity.starTotal) == 1) {
            starNum = starEntity.starTotal;
        } else {
            starNum = realStarNum;
        }

        return Utils.countShowRules(starNum);
    }

    public static String getResourceDetailCount(String key, long realStarNum) {
        StarEntity starEntity = getStarEntity(key);
        // Unlike getStarCount, any nonzero stored total wins however far it is from the server
        // count; 0 means nothing stored and falls back to the server value.
        long starNum = starEntity.starTotal != 0 ? starEntity.starTotal : realStarNum;
        return Utils.countShowRules(starNum);
    }

    /**
     * 获取Key
     */
    public static String getKeyByObjectid(int objectid, int type) {
        //1-资源，2-评论
        return "" + objectid + type;
    }

    /**
     * 标记操作已完成
     */
    public static void setFinishedTrue(String key) {
        // Reads, changes and rewrites the whole stored map; an absent key gets a fresh entity with
        // a zero total and false status, which is saved here.
        StarEntity starEntity = getStarEntity(key);
        starEntity.finished = true;
        saveStarEntity(key, starEntity);
    }

    /**
     * After this, canNext returns false for the key until setFinishedTrue runs, which both
     * callbacks of cancelStar and requestStarAdd do.
     */
    public static void setFinishedFalse(String key) {
        StarEntity starEntity = getStarEntity(key);
        starEntity.finished = false;
        saveStarEntity(key, starEntity);
    }

    public static boolean isStar(String key) {
        Map<String, StarEntity> map = getMap();
        // Keys never saved count as not starred.
        return map.containsKey(key) ? map.get(key).status : false;
    }

    /**
     * 可以点击，正式下一步操作
     */
    public static boolean canNext(String key) {
        Map<String, StarEntity> map = getMap();
        // A key with no entry has nothing pending, so it is allowed.
        return map.containsKey(key) ? map.get(key).finished : true;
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
            // ISO-8859-1 maps each byte to one char and back, so the serialized bytes survive the
            // trip through a String; URL encoding then makes that String printable for storage. If
            // writing fails, an empty string is returned.
            serStr = byteArrayOutputStream.toString("ISO-8859-1");
            serStr = java.net.URLEncoder.encode(serStr, "UTF-8");
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serStr;
    }

    /**
     * 获取点赞实体
     */
    public static StarEntity getStarEntity(String key) {
        StarEntity starEntity = getMap().get(key);
        // The fresh default entity is not stored; changes to it, or to a stored one, persist only
        // through saveStarEntity, since the map is reread on every call.
        return starEntity == null ? new StarEntity() : starEntity;
    }

    public static void saveStarEntity(String key, StarEntity starEntity) {
        Map<String, StarEntity> map = getMap();
        // Last write wins for the key, and the whole map, not just this entry, is written back
        // under KEY_STAR.
        map.put(key, starEntity);
        SharedPreferencesUtils sp = new SharedPreferencesUtils(Init.getContext());
        Map<String, String> mapData = new HashMap<>();
        mapData.put(KEY_STAR, StarImplUtils.serialize(map));
        sp.add(mapData);
    }

    private static Map<String, StarEntity> getMap() {
        SharedPreferencesUtils sp = new SharedPreferencesUtils(Init.getContext());
        Map<String, StarEntity> dataMap = deSerialization(sp.get(KEY_STAR));
        // An empty map returned here is not saved until a later saveStarEntity.
        return dataMap == null ? new HashMap<String, StarEntity>() : dataMap;
    }

    private static <T> T deSerialization(String str) {
        T redMap = null;
        // Empty input, or any decode or read failure, yields null, which getMap turns into an
        // empty map; the cast is unchecked.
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


    /**
     * 点赞实体
     */
    public static class StarEntity implements Serializable {

        /**
         * Local count for the key; getStarCount and getResourceDetailCount treat 0 as nothing
         * stored. All fields must stay Serializable because the whole map is written with
         * ObjectOutputStream.
         */
        public long starTotal;
        protected boolean status;
        /**
         * Cleared by setFinishedFalse, set by setFinishedTrue, read by canNext.
         */
        protected boolean finished;

        protected void add1() {
            starTotal++;
        }

        protected void minus1() {
            starTotal--;
        }
    }


    public static void cancelStar(int objectId, final int type, final StarCancelSuccess success) {
        String userid = Init.getInstance().getUserId();
        // A missing user id is sent as "-1" rather than left out.
        if (userid == null) userid = "-1";

        // key 为 type 在前、objectId 在后的拼接
        final String key = "" + type + objectId;

        Map<String, String> map = new HashMap<>();
        // Common post parameters go in first, so the three put calls below override any of the
        // same name.
        map.putAll(NetUtils.getPostMap(Init.getContext()));
        map.put("userId", userid);
        map.put("objectId", objectId + "");
        map.put("type", type + "");

        NetUtils.HttpPost(map, NetApi.DELETE_STAR, new HttpCallback<String>() {
            @Override
            public void onError() {
                TipToast.shortTip("网络请求失败");
                setFinishedTrue(key);
            }

            @Override
            public void onResponse(String result) {
                // A null result skips the callback, but the key is marked finished either way so
                // canNext opens again.
                if (result != null) {
                    BaseEntity entity = GsonUtil.fromJson(result, BaseEntity.class);

                    if (success != null) success.starCancelSuccess(entity);
                }
                setFinishedTrue(key);
            }
        });

    }

    public interface StarCancelSuccess {
        void starCancelSuccess(BaseEntity baseEntity);

    }

    public static void clearZanCache() {
        // Drops every stored entity at once, not only one key.
        new SharedPreferencesUtils(Init.getContext()).delete(KEY_STAR);
    }

    public static void star(int objectId, final int type, final StarSuccess success) {
        // No local check or finished flag is applied before sending.
        requestStarAdd(objectId, type, success);
    }

    public static void requestStarAdd(int objectId, final int type, final StarSuccess success) {
        String userid = Init.getInstance().getUserId();
        if (userid == null) userid = "-1";

        // key 为 type 在前、objectId 在后的拼接
        final String key = "" + type + objectId;

        Map<String, String> map = new HashMap<>();
        map.putAll(NetUtils.getPostMap(Init.getContext()));
        map.put("userId", userid);
        map.put("objectId", objectId + "");
        map.put("type", type + "");

        // Same flow as cancelStar, but against NetApi.STAR and reporting through StarSuccess.
        NetUtils.HttpPost(map, NetApi.STAR, new HttpCallback<String>() {
            @Override
            public void onError() {
                TipToast.shortTip("网络请求失败");
                setFinishedTrue(key);
            }

            @Override
            public void onResponse(String result) {
                if (result != null) {
                    BaseEntity entity = GsonUtil.fromJson(result, BaseEntity.class);
                    if (success != null) success.starSuccess(entity);
                }
                setFinishedTrue(key);
            }
        });

    }


    public interface StarSuccess {
        void starSuccess(BaseEntity baseEntity);

    }
}
