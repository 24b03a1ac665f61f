/*
 * Carries the numbers for one share report: media id and type, third id, share source and an int
 * result. The values are set only through the five-argument constructor because there are no
 * setters. The empty constructor leaves every field at zero.
 */
package com.peldavex.mobile.cibn.beans.share;

public class ShareReportRequest {

    private long mediaId;

    private long mediaType;

    private long thirdId;

    private long shareSource;

    /**
     * This is the only int field; the other four are long.
     */
    private int result;

    public ShareReportRequest() {
    }

    public ShareReportRequest(long mediaId, long mediaType, long thirdId, long shareSource, int result) {
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.thirdId = thirdId;
        this.shareSource = shareSource;
        this.result = result;
    }

    public long getMediaId() {
        return mediaId;
    }

    public long getMediaType() {
        return mediaType;
    }

    public long getThirdId() {
        return thirdId;
    }

    public long getShareSource() {
        return shareSource;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Prints all five fields as unquoted name=value pairs, since every value is numeric.
        return "ShareReportRequest{" +
                "mediaId=" + mediaId +
                ", mediaType=" + mediaType +
                ", thirdId=" + thirdId +
                ", shareSource=" + shareSource +
                ", result=" + result +
                '}';
    }
}
