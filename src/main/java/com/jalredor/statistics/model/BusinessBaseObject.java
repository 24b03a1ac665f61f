package com.jalredor.statistics.model;

import com.jalredor.statistics.common.BusinessNetConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of one statistics upload: the error code and message of the reply (keys errno and
 * errmsg), or the transport error. Available when the code is OK.
 */
public class BusinessBaseObject {

    private int errorCode = BusinessNetConstant.OK;
    private String errorMsg = "";

    /** Reads the reply text; an empty reply is NO_DATA, one that is no JSON object is ERROR_INVALID_DATA_FORMAT. */
    public void parse(String result) {
        if (result == null || result.length() == 0) {
            errorCode = BusinessNetConstant.NO_DATA;
            return;
        }
        try {
            JSONObject reply = new JSONObject(result);
            errorCode = reply.optInt(BusinessNetConstant.ERROR_CODE, BusinessNetConstant.OK);
            errorMsg = reply.optString(BusinessNetConstant.ERROR_MSG, "");
        } catch (JSONException e) {
            errorCode = BusinessNetConstant.ERROR_INVALID_DATA_FORMAT;
            errorMsg = e.getMessage();
        }
    }

    public boolean isAvailable() {
        return errorCode == BusinessNetConstant.OK;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
