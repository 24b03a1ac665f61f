/*
 * Wraps a payload in the common request envelope and serializes it to JSON with Gson. A single
 * shared instance, created lazily through the holder class, fills the sequence id, terminal
 * number, client version and session fields from stored preferences and app info on every call.
 */
package com.peldavex.mobile.cibn.share;

import com.google.gson.Gson;
import com.peldavex.mobile.cibn.ShareInit;
import com.peldavex.mobile.cibn.share.beans.share.RequestInfoBase;
import com.peldavex.mobile.cibn.share.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.share.util.SharePrefUtils;

/**
 * @Package: com.peldavex.mobile.cibn.share
 * @Description: 请求参数整合类;包括seqId、termNo、cliver、sessionId、userId、termId、data
 */
public class BaseRequestParams<T> {
    private static final class Holder{
        private static final BaseRequestParams instance = new BaseRequestParams();
    }
    private BaseRequestParams(){}
    public static BaseRequestParams getInstance(){
        return Holder.instance;
    }

    public String buildRequestJson(T data){
        Gson gson = new Gson();
        RequestInfoBase<T> r = new RequestInfoBase<>();
        r.setSeqId(SharePrefUtils.getSeqId());
        r.setTermNo(PhoneInfoUtils.getTermNo(ShareInit.getAppContext()));
        r.setCliver(ShareInit.packageInfo.versionName);

        // sessionId, userId, termId
        String [] s = SharePrefUtils.getSessionInfo();
        // getSessionInfo must return at least three entries in this order, or the indexing throws.
        r.setSessionId(s[0]);
        r.setUserId(s[1]);
        r.setTermId(s[2]);

        r.setData(data);
        return gson.toJson(r);
    }
}
