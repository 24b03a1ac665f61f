/*
 * Runs as a Runnable that turns an event id and an optional parameter map into an EventBean. It
 * wraps that bean in a RequestInfoBase envelope filled from StatisticsHelper's static session
 * values and from DeviceUtils lookups, serializes the envelope to JSON and hands it to
 * BusinessRequest for upload. The constructor only stores its arguments, so the map and the shared
 * static values are read when run executes.
 */
package com.jalredor.statistics;

import android.content.Context;
import android.util.Log;

import com.jalredor.statistics.bean.EventBean;
import com.jalredor.statistics.bean.RequestInfoBase;
import com.jalredor.statistics.net.BusinessRequest;
import com.jalredor.statistics.util.DeviceUtils;
import com.jalredor.statistics.util.JsonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

/**
 * @describe: 添加事件入口
 */

public class AddEventThread implements Runnable {

    /**
     * Used only for the DeviceUtils lookups of device number, app name and network type.
     */
    private Context context;
    //添加事件id
    private String eventId;
    //事件相关参数
    private Map<String,Object> map ;

    /**
     * The map is kept by reference, not copied, so changes made to it before run executes show up
     * in the event.
     */
    public AddEventThread(Context context, String eventId, Map<String, Object> map) {
        this.context = context;
        this.eventId = eventId;
        this.map = map;
    }

    public void run() {
        EventBean eventBean=new EventBean();
        eventBean.setEvent(eventId);
        // A null map is allowed and yields an event that carries only its id.
        if(map!=null){
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Only four known keys are copied, and any other key is ignored. A null value
                // under one of these keys makes toString throw, which ends run before anything is
                // uploaded.
                if(entry.getKey().equals(EventBean.key_mediaName))
                    eventBean.setMediaName(map.get(EventBean.key_mediaName).toString());
                if(entry.getKey().equals(EventBean.key_userName))
                    eventBean.setUserName(map.get(EventBean.key_userName).toString());
                // Numeric fields are parsed from the value's text, so a Long 42 and the string
                // "42" both give 42. A value such as "4a" throws NumberFormatException, and then
                // nothing is sent.
                if(entry.getKey().equals(EventBean.key_mediaId))
                    eventBean.setMediaId(Long.parseLong(map.get(EventBean.key_mediaId).toString()));
                if(entry.getKey().equals(EventBean.key_moduleId))
                    eventBean.setModuleId(Integer.parseInt(map.get(EventBean.key_moduleId).toString()));
            }
        }
        RequestInfoBase<EventBean> baseBusiness=new RequestInfoBase<>();
        baseBusiness.setSeqId(StatisticsHelper.SeqId);
        baseBusiness.setTermNo(DeviceUtils.getIMEI(context));
        baseBusiness.setCliver(DeviceUtils.getAppName(context));
        baseBusiness.setSessionId(StatisticsHelper.SessionId);
        baseBusiness.setUserId(StatisticsHelper.UserId);
        baseBusiness.setTermId(StatisticsHelper.TermId);
        baseBusiness.setNetType(DeviceUtils.getNetTypeStr(context));
        // Every event is sent with the constant location "0000".
        baseBusiness.setLocation("0000");         //坐标（格式：经纬度）
        baseBusiness.setData(eventBean);
        Log.v("statistics","uploadEventThread-->  查询结果：" + JsonUtil.getInstance().beanToJson(baseBusiness));
        uploadData(JsonUtil.getInstance().beanToJson(baseBusiness));
    }

    private void uploadData(String jsonString){
        // The callback only logs the result; it does not retry or report anything back to run's
        // caller.
        BusinessRequest.uploadBusinessAdLog(jsonString,new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("---->uploadBusinessAdLog onSuccess:广告统计上传成功");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.i("---->uploadBusinessAdLog onFailure:广告统计上传失败"+s);
            }
        });
    }

}
