/*
 * The constructor splits the raw string on semicolons and routes each part by its leading key to
 * getValue. It stores resultStatus, result and memo for the getters, and toString writes them back
 * in the same layout.
 */
package com.peldavex.mobile.cibn.pay;

import android.text.TextUtils;

/**
 * The Alipay answer "resultStatus={...};memo={...};result={...}" split into its three parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // A value holding a semicolon is cut short: result={a;b} splits into result={a and b}, so
        // result becomes a.
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * For example, memo={ok} gives ok, memo={ok without the closing brace also gives ok, and a
     * part without the key={ prefix gives null.
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        if (!content.startsWith(prefix) || !content.endsWith("}")) {
            return content.startsWith(prefix) ? content.substring(prefix.length()) : null;
        }
        return content.substring(prefix.length(), content.length() - 1);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
