/*
 * Keeps app settings and page caches in the private "config" preferences file, each value under
 * its own fixed key. Three save/get pairs wrap a collection in an entity and store it through
 * GsonUtil. On read they use the serialized form of an empty collection as the default, so a
 * missing key still parses. The other pairs store raw strings that read back as "" when absent.
 * Search history is kept as one "__"-joined string of at most 13 entries, newest first. Every save
 * uses commit(), which writes synchronously before returning.
 */
package com.bramerix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bramerix.base.Init;
import com.bramerix.entity.AddTagListEntity;
import com.bramerix.entity.Keywords;
import com.bramerix.entity.RefreshEntity;
import com.bramerix.entity.RefreshMapEntity;
import com.bramerix.entity.UploadEntity;
import com.bramerix.entity.UploadListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * sdk配置存储
 */
public class SharePrefer {
    /**
     * 下拉刷新时间存储
     */
    public static void saveRefresh(Map<String,RefreshEntity> map){
        // Every method here looks up the "config" file through Init.getContext(), so that context
        // has to be available before any of them runs.
        SharedPreferences sharedPreferences = Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        RefreshMapEntity entity = new RefreshMapEntity();
        entity.setMap(map);
        String str = GsonUtil.toJson(entity).toString();
        // The map is wrapped in RefreshMapEntity so it is serialized as one value under "refresh".
        sharedPreferences.edit().putString("refresh",str).commit();
    }
    /**
     * 获取下拉刷新时间
     */
    public static Map<String,RefreshEntity> getRefresh(){
        SharedPreferences sharedPreferences = Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        RefreshMapEntity tempEntity = new RefreshMapEntity();
        HashMap<String,RefreshEntity> map = new HashMap<>();
        tempEntity.setMap(map);
        // When "refresh" was never saved, the default is the serialized form of an empty map, so
        // fromJson below always gets a string to parse.
        String str = sharedPreferences.getString("refresh", GsonUtil.toJson(tempEntity).toString());
        Map<String,RefreshEntity> entity = GsonUtil.fromJson(str,RefreshMapEntity.class).getMap();
        // A null map is replaced by a new empty HashMap, so callers can read and put without a
        // null check.
        return entity == null?new HashMap<String,RefreshEntity>():entity;
    }
    /**
     * 上传列表存储
     */
    public static void saveUploadList(List<UploadEntity> imageEntityList){
        SharedPreferences sharedPreferences = Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        UploadListEntity uploadListEntity = new UploadListEntity();
        uploadListEntity.setUploadEntityList(imageEntityList);
        String str = GsonUtil.toJson(uploadListEntity).toString();
        // The whole stored list is replaced on each call; there is no per-item update.
        sharedPreferences.edit().putString("uploadList",str).commit();
    }
    /**
     * 获取上传列表
     */
    public static List<UploadEntity> getUploadList(){
        // The default is the serialized form of an empty list, so a missing "uploadList" key still
        // parses.
        SharedPreferences sharedPreferences = Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        UploadListEntity tempEntity = new UploadListEntity();
        tempEntity.setUploadEntityList(new ArrayList<UploadEntity>());
        String str = sharedPreferences.getString("uploadList", GsonUtil.toJson(tempEntity).toString());
        // Unlike getRefresh, the list from getUploadEntityList is passed back without a null
        // check.
        return GsonUtil.fromJson(str,UploadListEntity.class).getUploadEntityList();
    }
    /**
     * 添加标签集
     */
    public static void saveAddTagList(List<Keywords> keywordsList){
        SharedPreferences sharedPreferences = Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        AddTagListEntity uploadListEntity = new AddTagListEntity();
        uploadListEntity.setAddTagList(keywordsList);
        String str = GsonUtil.toJson(uploadListEntity).toString();
        sharedPreferences.edit().putString("addTag",str).commit();
    }
    /**
     * 获取添加标签集
     */
    public static List<Keywords> getAddTagList(){
        SharedPreferences sharedPreferences = Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        AddTagListEntity tempEntity = new AddTagListEntity();
        tempEntity.setAddTagList(new ArrayList<Keywords>());
        String str = sharedPreferences.getString("addTag", GsonUtil.toJson(tempEntity).toString());
        List<Keywords> entityList = GsonUtil.fromJson(str,AddTagListEntity.class).getAddTagList();
        //只拿前八个数据
        if(entityList.size()>8){
            // subList returns a view of the first eight items, backed by the deserialized list;
            // for example, twelve stored tags yield items 0 to 7, and the stored value itself is
            // not trimmed.
            entityList = entityList.subList(0,8);
        }
        return entityList;
    }

    /**
     * 保存基础配置
     */
    public static void saveBaseConfig(String baseConfig){
        // The string is stored as given; getBaseConfig returns "" until this has been called.
        Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("baseConfig", baseConfig).commit();
    }

    /**
     * 获取基础配置
     */
    public static String getBaseConfig(){
        return Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("baseConfig","");
    }
    /**
     * 保存聚合页缓存
     */
    public static void saveSiftCache(String cache){
        // Each page cache below is an opaque string stored and returned unchanged under its own
        // key. The getters return "" when nothing was saved, so callers must treat "" as no cache.
        Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("siftCache", cache).commit();
    }

    /**
     * 拿取聚合页缓存
     */
    public static String getSiftCache(){
        return Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("siftCache","");
    }
    /**
     * 保存处理综合页实时缓存
     */
    public static void saveHotallCache(String cache){
        Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("hotallCache", cache).commit();
    }
    /**
     * 拿取处理综合页实时缓存
     */
    public static String getHotallCache(){
        return Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("hotallCache","");
    }


    /**
     * 保存热门图片最新id缓存
     */
    public static void saveHotImgCache(String cache){
        Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("hotImgCache", cache).commit();
    }

    /**
     * 拿取热门图片最新id缓存
     */
    public static String getHotImgCache(){
        return Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("hotImgCache","");
    }

    /**
     * 保存热门视频最新id缓存
     */
    public static void saveHotVideCache(String cache){
        // Saves under "hotVideoCache", the key getHotvideoCache reads.
        Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("hotVideoCache", cache).commit();
    }

    /**
     * 拿取热门视频最新id缓存
     */
    public static String getHotvideoCache(){
        return Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("hotVideoCache","");
    }



    /**
     * 保存最新综合页缓存
     */
    public static void saveNewallCache(String cache){
        Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("newallCache", cache).commit();
    }

    /**
     * 拿取最新综合页缓存
     */
    public static String getNewallCache(){
        return Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("newallCache","");
    }


    /**
     * 保存最新图片缓存
     */
    public static void saveNewImgCache(String cache){
        Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("newImgCache", cache).commit();
    }

    /**
     * 拿取最新图片缓存
     */
    public static String getNewImgCache(){
        return Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("newImgCache","");
    }

    /**
     * 保存最新视频缓存
     */
    public static void saveNewVideCache(String cache){
        Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("newVideoCache", cache).commit();
    }

    /**
     * 拿取最新视频缓存
     */
    public static String getNewVideoCache(){
        return Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("newVideoCache","");
    }

    /**
     * 保存推荐缓存
     */
    public static void saveTuijianCache(String cache){
        Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("tuijianCache", cache).commit();
    }

    /**
     * 拿取推荐缓存
     */
    public static String getTuijianCache(){
        return Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("tuijianCache","");
    }
    /**
     * 保存活动推广缓存
     */
    public static void saveShopCache(String cache){
        Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("shop", cache).commit();
    }

    /**
     * 拿取活动推广缓存
     */
    public static String getShopCache(){
        return Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("shop","");
    }

    /**
     * 保存轮播数据
     */
    public static void saveLunboCache(String key,String cache){
        // The caller's key goes into the same "config" file as every fixed key here, so a key such
        // as "shop" or "refresh" would overwrite that entry.
        Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString(key, cache).commit();
    }
    /**
     * 获取轮播数据
     */
    public static String getLunboCache(String key){
        return Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString(key,"");
    }
    /**
     * 拿取搜索历史字符串
     */
    public static String getLocalSearchString(){
        // Returns the raw "__"-joined history, or "" when it is empty or has been cleared.
        return Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("pic_search","");
    }

    /**
     * 拿取搜索历史
     */
    public static String[] getLocalSearch(){
        // Returns null rather than an empty array when nothing is stored, and saveLocalSearchCache
        // relies on that to pick its branch.
        String s = getLocalSearchString();
        if(TextUtils.isEmpty(s)){
            return null;
        }else{
            // Entries are split on the "__" separator that saveLocalSearchCache writes, newest
            // first.
            return s.split("__");
        }
    }

    /**
     * 保存搜索历史
     */
    public static void saveLocalSearchCache(String cache){
        // An empty or null term is ignored, and the stored history stays as it was.
        if(!TextUtils.isEmpty(cache)){
            // max counts the new term plus up to twelve older ones, so at most 13 entries are
            // kept.
            int max = 13;
            String newCache = "";
            String [] array = getLocalSearch();
            if(array != null){
                StringBuilder builder = new StringBuilder();
                builder.append(cache+"__");
                int index = 1;
                for(int i=0;i<array.length;i++){
                    // Older entries equal to the new term are skipped, so repeating a search moves
                    // it to the front instead of storing it twice. Once index reaches max, the
                    // remaining entries are dropped.
                    if(index < max && !cache.equals(array[i])){
                        builder.append(array[i]).append("__");
                        index++;
                    }
                }
                // The two deleteCharAt calls strip the trailing "__". Example: stored "a__b" and
                // new term "b" build "b__", then "b__a__", which is saved as "b__a".
                builder.deleteCharAt(builder.length() - 1);
                builder.deleteCharAt(builder.length() - 1);
                newCache = builder.toString();
            }else{
                // With no history yet, the term alone is stored, without separators.
                newCache = cache;
            }

            Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                    .edit().putString("pic_search", newCache).commit();
        }
    }
    public static void clearSearchHistory(){
        // Writing "" rather than removing the key still makes getLocalSearch return null.
        Init.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("pic_search", "").commit();
    }
    /**
     * 保存线上域名配置
     */
    public static void saveHostConfig(String domain){
        Init.getContext().getSharedPreferences("config",Context.MODE_PRIVATE)
                .edit().putString("host_config",domain).commit();
    }


    /**
     * Returns "" when no online host has been saved by saveHostConfig.
     */
    public static String getHostConfig(){
        return    Init.getContext().getSharedPreferences("config",Context.MODE_PRIVATE)
                .getString("host_config","");
    }
    /**
     * 保存调试域名
     */
    public static void saveDebugHostConfig(String domain){
        Init.getContext().getSharedPreferences("config",Context.MODE_PRIVATE)
                .edit().putString("debug_host_config",domain).commit();
    }


    /**
     * 获取调试域名
     */
    public static String getDebugHostConfig(){
        return    Init.getContext().getSharedPreferences("config",Context.MODE_PRIVATE)
                .getString("debug_host_config","");
    }

}
