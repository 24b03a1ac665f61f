/*
 * Wraps a payload of any type in a RequestInfoBase envelope with a fresh sequence id, terminal
 * number, client version and the stored session, user and terminal ids, then serializes the whole
 * envelope to JSON with Gson.
 */
package com.bramerix.api;

import com.google.gson.Gson;
import com.bramerix.base.Init;
import com.peldavex.mobile.cibn.share.beans.share.RequestInfoBase;
import com.peldavex.mobile.cibn.share.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.share.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.share.util.SharePrefUtils;

public class PicBaseRequestParams<T> {

    public String getRequestParams(T data) {
        Gson gson = new Gson();
        RequestInfoBase<T> requestInfoBase = new RequestInfoBase<>();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(Init.getContext()));
        requestInfoBase.setCliver(PackageInfoUtils.getClientVersion(Init.getContext()));
        // Indexes 0, 1 and 2 are read as session, user and terminal id, so the array must hold at
        // least three entries.
        String[] returnPaaams = SharePrefUtils.getRequestIds();
        requestInfoBase.setSessionId(returnPaaams[0]);
        requestInfoBase.setUserId(returnPaaams[1]);
        requestInfoBase.setTermId(returnPaaams[2]);
        requestInfoBase.setData(data);
        return gson.toJson(requestInfoBase);
    }

}
