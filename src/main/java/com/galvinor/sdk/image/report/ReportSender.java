package com.galvinor.sdk.image.report;

import android.content.Context;

import com.peldavex.mobile.report.EventReporter;
import com.peldavex.mobile.report.ReportEvent;

/**
 * Sends the image SDK's events through the app's event reporter.
 */
public final class ReportSender {
    private ReportSender() {
    }

    public static void send(Context context, EventType type, String label, String vendor) {
        EventReporter.report(context, ReportEvent.SDK_3D, type + " " + label, vendor);
    }
}
