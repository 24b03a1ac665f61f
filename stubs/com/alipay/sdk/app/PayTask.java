/* Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves: no payment is made, every order answers "unpaid" (failed). */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Always answers a failed payment: resultStatus 4000, so the order stays unpaid. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={unpaid};result={}";
    }
}
