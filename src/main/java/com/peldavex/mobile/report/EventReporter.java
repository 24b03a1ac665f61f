package com.peldavex.mobile.report;

import android.content.Context;
import android.util.Log;

/**
 * Reports an SDK event with a label and vendor. Events go to the log only.
 */
public final class EventReporter {
    private static final String TAG = "EventReporter";

    private EventReporter() {
    }

    public static void report(Context context, ReportEvent event, String label, String vendor) {
        Log.d(TAG, event + " " + label + " " + vendor);
    }
}
