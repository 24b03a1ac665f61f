/*
 * Keeps per-id recommend and resource counters in one JSON record stored in shared preferences
 * under "data_upload". Each add call reads the record through getDataLog, indexes its list by id
 * into a map, bumps one counter, turns the map back into a list and writes the whole record
 * through save. Both add methods are synchronized on the one instance, so their read-modify-write
 * cycles on the stored string do not interleave with each other. clearJson deletes the record, so
 * the next read starts from a new DataLog.
 */
package com.bramerix.statistics;

import com.bramerix.base.Init;
import com.bramerix.statistics.entity.DataLog;
import com.bramerix.statistics.entity.Recommend;
import com.bramerix.statistics.entity.Resource;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据上传工具
 */

public class DataUploadUtils {




    /**
     * Volatile so that a thread passing the unlocked null check also sees a fully constructed
     * object.
     */
    private static volatile DataUploadUtils utils;

    /**
     * Private, so getDataUpload is the only way to get an instance.
     */
    private DataUploadUtils() {

    }

    public static DataUploadUtils getDataUpload() {
        if (utils == null) {
            synchronized (DataUploadUtils.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (utils == null) {
                    utils = new DataUploadUtils();
                }
            }
        }
        return utils;
    }

    public void clearJson() {
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(Init.getContext()
                .getApplicationContext());
        sharedPreferencesUtils.delete("data_upload");
    }

    /**
     * Parses the stored string again on every call, with no cache, so it always reflects the last
     * save or clearJson.
     */
    public DataLog getDataLog() {
        DataLog dataLog;
        String string = new SharedPreferencesUtils(Init.getContext().getApplicationContext()).get
                ("data_upload");

        // "".equals returns false for null, so a null string reaches the second test and also ends
        // in the else branch with a new DataLog.
        if (!"".equals(string) && string != null) {
            dataLog = GsonUtil.fromJson(string, DataLog.class);
        } else {
            dataLog = new DataLog();
        }
        return dataLog;
    }

    /**
     * 添加对于recommend列表的数据统计
     */

    public synchronized void addRecommend(int bizId, Recommend.Enum aEnum) {
        // 从缓存中拿到Json字符串后转成实体类
        DataLog dataLog = getDataLog();
        // Keyed by recommend id; if the stored list held two entries with the same id, the later
        // one overwrites the earlier.
        Map<Integer, Recommend> recommendMap = getRecommendMap(dataLog.getRecommend());

        Recommend recommend = recommendMap.get(bizId);
        // The first event for an id starts a new counter object.
        if (recommend == null) {
            recommend = new Recommend(bizId);
        }
        recommend.add(aEnum);

        // put replaces the entry under the same id, so each id appears at most once in the rebuilt
        // list.
        recommendMap.put(recommend.getRecommendId(), recommend);

        // The rebuilt list follows HashMap key order, not the order of the stored list.
        dataLog.setRecommend(getRecommendList(recommendMap));

        // The whole record is written, so the resource counters read at the start are stored back
        // unchanged.
        save(dataLog);

    }

    /**
     * 添加对于resource列表的数据统计
     */
    public synchronized void addResource(int bizId, Resource.Enum aEnum) {

        DataLog dataLog = getDataLog();

        // Same map, bump and rebuild cycle as addRecommend, keyed by resource id.
        Map<Integer, Resource> resourceMap = getResourceMap(dataLog.getResource());

        Resource resource = resourceMap.get(bizId);

        if (resource == null) {
            resource = new Resource(bizId);
        }

        resource.add(aEnum);

        resourceMap.put(resource.getResourceId(), resource);

        dataLog.setResource(getResourceList(resourceMap));

        save(dataLog);
    }


    /**
     * Writes under "data_upload", the same key that getDataLog reads and clearJson deletes.
     */
    private void save(DataLog dataLog) {
        dataLog.setRecommend(dataLog.getRecommend());
        dataLog.setResource(dataLog.getResource());

        // 要上传的日志信息(json字符串)
        String logJson = GsonUtil.toJson(dataLog);
        // 保存本地.

        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(Init.getContext()
                .getApplicationContext());

        Map<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("data_upload", logJson);
        sharedPreferencesUtils.add(stringStringHashMap);
    }

    /**
     * Copies the map values into a new list; an empty map gives an empty list.
     */
    private List<Recommend> getRecommendList(Map<Integer, Recommend> recommendMap) {
        List<Recommend> recommendList = new ArrayList<>();
        for (Integer key : recommendMap.keySet()) {
            recommendList.add(recommendMap.get(key));
        }
        return recommendList;
    }

    private List<Resource> getResourceList(Map<Integer, Resource> resourceMap) {
        List<Resource> resourceList = new ArrayList<>();
        for (Integer key : resourceMap.keySet()) {
            resourceList.add(resourceMap.get(key));
        }
        return resourceList;
    }

    /**
     * Inverse of getResourceList; with duplicate ids the last list entry wins.
     */
    private Map<Integer, Resource> getResourceMap(List<Resource> resourceList) {
        Map<Integer, Resource> resourceMap = new HashMap<>();
        for (Resource resource : resourceList) {
            resourceMap.put(resource.getResourceId(), resource);
        }
        return resourceMap;
    }

    private Map<Integer, Recommend> getRecommendMap(List<Recommend> recommendList) {
        Map<Integer, Recommend> recommendMap = new HashMap<>();
        for (Recommend recommend : recommendList) {
            recommendMap.put(recommend.getRecommendId(), recommend);
        }
        return recommendMap;
    }


}
