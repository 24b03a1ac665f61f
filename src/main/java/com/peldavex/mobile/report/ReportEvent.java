package com.peldavex.mobile.report;

/**
 * Events that the 3D code reports.
 */
public enum ReportEvent {
    SDK_3D
}
