package com.peldavex.mobile.cibn.share.model;

import com.peldavex.mobile.cibn.share.beans.share.ShareReportRequest;

/**
 * Sends share logs (a share started, a share's result) to the server.
 */
public interface IShareReportModel {

    void submitReport(ShareReportRequest request);

    void fetchReport(ShareReportRequest request);
}
