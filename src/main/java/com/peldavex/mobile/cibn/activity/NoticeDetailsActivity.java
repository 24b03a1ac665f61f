/*
 * Shows one notice. onCreate reads the LOG_ID extra and posts it in the standard request envelope
 * to getNoticeLog. The callback parses the reply into NoticeDetailsInfo and passes it through the
 * handler, which sets the top bar title to the notice name and the text view to its content. A
 * reply without data shows a network toast instead, and an empty reply changes nothing.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.beans.NoticeDetailsInfo;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

public class NoticeDetailsActivity extends ButterKnifeActivity {

    /**
     * Message code for the details; its obj is always the NoticeDetailsInfo taken from the reply.
     */
    private static final int MSG_DETAILS = 1;
    private int logId;

    @BindView(R.id.HT)
    TextView tv_content;

    /**
     * Created with the activity, so handleMessage runs on the main thread, where the views can be
     * updated whatever thread the HTTP callback uses.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_DETAILS:
                    NoticeDetailsInfo data = (NoticeDetailsInfo) msg.obj;
                    setTopBarTitleContent(data.getName());
                    tv_content.setText(data.getContent());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 is the fallback when the extra is missing, and it is then sent unchanged as the
        // notice id.
        logId = getIntent().getIntExtra("LOG_ID",-1);
        Log.e("TAG",logId+"log_id");
        loadNoticeDetails(logId);
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.aK;
    }

    @Override
    protected void getIntentData() {
        logId = getIntent().getIntExtra("LOG_ID",-1);
    }

    @Override
    public String topBarTitleContent() {
        // Starts empty; handleMessage sets the notice name as the title once the details arrive.
        return "";
    }

    private void loadNoticeDetails(int logId) {
        RequestInfoBase<NoticeDetailsInfo> requestInfoBase = new RequestInfoBase<>();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        requestInfoBase.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        // Read by position as session, user and terminal ids, so the array needs at least three
        // entries.
        String[] ids = SharePrefUtils.getRequestIds();
        requestInfoBase.setSessionId(ids[0]);
        requestInfoBase.setUserId(ids[1]);
        requestInfoBase.setTermId(ids[2]);

        NoticeDetailsInfo details = new NoticeDetailsInfo();
        details.setNoticeLogId(logId);

        requestInfoBase.setData(details);

        String json = requestInfoBase.toJson(NoticeDetailsInfo.class);
        APIHttpUtils.getInstance().postJsonDefault("getNoticeLog", json, new APIHttpCallback() {
            @Override
            public void onResult(String json, HttpException e, String strMsg) {
                if(!json.equals("")){
                    ResponseInfoBase<NoticeDetailsInfo>  infoBase = new ResponseInfoBase<>();
                    ResponseInfoBase<NoticeDetailsInfo> infoBase1 = ResponseInfoBase.fromJson(json, NoticeDetailsInfo.class);
                    NoticeDetailsInfo content = infoBase1.getData();
                    // Missing data in a non-empty reply is reported to the user as a network
                    // problem.
                    if(content == null){
                        ToastUtils.showToastInThread(Eyes3DApplication.getAppContext(),"请检查网络");
                    }else {
                        // Queues the details to the handler with MSG_DETAILS as what and the info
                        // as obj.
                        handler.obtainMessage(MSG_DETAILS,content).sendToTarget();
                    }
                }
            }
        });
    }
}
