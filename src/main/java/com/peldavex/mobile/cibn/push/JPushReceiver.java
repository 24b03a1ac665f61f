/*
 * Handles broadcasts from the JPush SDK and dispatches on the intent action. When a notification
 * arrives, it broadcasts an unread state and reports delivery to the server. When one is opened,
 * it reports it as read and passes the extras to IntentSkipUtils for navigation. Both reports
 * build the same request envelope from shared preferences and device info and post it as JSON
 * through APIHttpUtils. The read report broadcasts a read state once the server says no unread
 * notices remain. Other actions are only logged.
 */
package com.peldavex.mobile.cibn.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.beans.IsReadBean;
import com.peldavex.mobile.cibn.beans.PushIsReceiverBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResposeOfReadNotice;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = JPushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs for every action, before the dispatch.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            //JPush用户注册成功
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //接收到推送下来的自定义消息
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] \u63a5\u6536\u5230\u63a8\u9001\u4e0b\u6765\u7684\u901a\u77e5\u7684ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            // The unread broadcast goes out before the delivery report is posted.
            sendNoticeReceiver(false);
            loadIsReceiver(bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The read report is posted before navigation, and both use the same extras.
            loadIsRead(bundle);
            //用户点击打开了通知
            IntentSkipUtils.skipActivityFromNotification(context, bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] \u7528\u6237\u6536\u5230\u5230RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra, reading int and boolean extras with their typed getters
        // because getString would not return their values. The JSON extra is expanded into one
        // line per top-level key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty JSON extra adds nothing and only logs a note.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON adds nothing for this key, and the loop goes on with the
                    // remaining keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 用户点击推送后，服务器记录接收状态（已读）
     */
    private void loadIsRead(Bundle bundle){
        String extras_extras = bundle.getString(JPushInterface.EXTRA_EXTRA, "");
        PushMessageResponse response = new Gson().fromJson(extras_extras, PushMessageResponse.class);
        // Without a notice id there is nothing to mark as read.
        if (response == null || response.getId() == null || response.getId().isEmpty()) {
            return;
        }

        RequestInfoBase<IsReadBean> base = new RequestInfoBase<>();
        // Every request takes a fresh sequence id, the device term number and the app version
        // name; the session, user and term ids come from getRequestIds in that order.
        base.setSeqId(SharePrefUtils.nextSeqId());
        base.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        base.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String ids[] = SharePrefUtils.getRequestIds();
        base.setSessionId(ids[0]);
        base.setUserId(ids[1]);
        base.setTermId(ids[2]);

        IsReadBean isReadBean = new IsReadBean();
        // The id string is sent as a long notice log id, and isPushRead 1 marks it read.
        isReadBean.setNoticeLogId(Long.parseLong(response.getId()));
        isReadBean.setIsPushRead(1);
        base.setData(isReadBean);

        String bodyStr = base.toJson(IsReadBean.class);
        APIHttpUtils.getInstance().postJsonDefault("readNoticeLog", bodyStr, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException ex, String errMsg) {
                // An empty result is skipped. Otherwise an unread count of 0, as after reading the
                // last unread notice, triggers the read broadcast.
                if (!result.equals("")) {
                    ResponseInfoBase<ResposeOfReadNotice> responseBase = new ResponseInfoBase<>();
                    responseBase = ResponseInfoBase.fromJson(result, ResposeOfReadNotice.class);
                    ResposeOfReadNotice data = responseBase.getData();
                    if (data != null && data.getUnReadNotice() == 0) {
                        sendNoticeReceiver(true);
                    }
                }
            }
        });

    }

    /**
     * 变更服务器通知状态为"已接收"
     */
    private void loadIsReceiver(Bundle bundle){
        String extras_extras = bundle.getString(JPushInterface.EXTRA_EXTRA, "");
        PushMessageResponse response = new Gson().fromJson(extras_extras, PushMessageResponse.class);
        // Unlike the read report, this is sent even when the id is empty.
        if (response == null) {
            return;
        }

        RequestInfoBase<PushIsReceiverBean> base = new RequestInfoBase<>();
        base.setSeqId(SharePrefUtils.nextSeqId());
        base.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        base.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String ids[] = SharePrefUtils.getRequestIds();
        base.setSessionId(ids[0]);
        base.setUserId(ids[1]);
        base.setTermId(ids[2]);
        base.setData(new PushIsReceiverBean(response.getId()));

        String bodyStr = base.toJson(PushIsReceiverBean.class);
        // The callback is empty, so the reply and any error are dropped.
        APIHttpUtils.getInstance().postJsonDefault("deliveryNoticeLog",
                bodyStr, new APIHttpCallback() {
                    @Override
                    public void onResult(String result, HttpException ex, String errMsg) {
                    }
                });
    }

    /**
     * 发送广播，告知通知的已读状态
     */
    final void sendNoticeReceiver(boolean hadRead) {
        // Sent through the application instance rather than the receiver's context. Callers pass
        // false when a notification arrives and true once the server reports no unread notices.
        Intent intent = new Intent();
        intent.setAction("notice_action");
        intent.putExtra("HAD_READ", hadRead);
        Eyes3DApplication.getInstance().sendBroadcast(intent);
    }
}
