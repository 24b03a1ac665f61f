/*
 * Holds the raw integer flags of a playback check and turns three of them into typed values. After
 * isVip, is3d and ifLive are set, convertSourceData fills vipType, videoType and isLiveVideo;
 * until it runs, or a setter writes them, those read as null, null and false. The int constants
 * are the raw codes the switches match, and their values overlap across groups (1 is both
 * VIP_VIDEO_VIP_ACCOUNT and ONLY_3D), so each constant only means something against its own field.
 */
package com.peldavex.mobile.cibn.beans;

public class PlayAuthenticationInfo {
    public static final int VIP_VIDEO_VIP_ACCOUNT = 1;
    public static final int NON_VIP_VIDEO = 2;
    public static final int VIP_VIDEO_NON_VIP_ACCOUNT = 0;
    /**
     * Codes 1 to 7 for is3d: 1, 2 and 4 name single formats, and 3, 5, 6 and 7 are the sums of the
     * formats they allow, for example 5 = 3D (1) + VR (4).
     */
    public static final int ONLY_3D = 1;
    public static final int ONLY_2D = 2;
    public static final int ALL_ALOW_3D_2D = 3;
    public static final int ONLY_VR = 4;
    public static final int ALL_ALOW_3D_VR = 5;
    public static final int ALL_ALOW_2D_VR = 6;
    public static final int ALL_ALOW_2D_3D_VR = 7;
    public static final int IS_LIVE_VIDEO = 1;
    public static final int NON_LIVE_VIDEO = 0;


    /**
     * Kept apart from IS_LIVE_VIDEO and NON_LIVE_VIDEO: here non-live is 1 and live is 2, while
     * ifLive uses 0 and 1, so values from one set must not be fed into the other.
     */
    public static final int REQUEST_PARAMS_VIDEO_TYPE_NON_LIVE = 1;//非直播视频
    public static final int REQUEST_PARAMS_VIDEO_TYPE_LIVE = 2;//直播视频


    private long id;
    private int type;
    /**
     * 是否vip 1表示vip视频且是vip账号
     * 0表示vip视频且非vip账号，2表示非vip视频
     */
    private int isVip;
    private int is3d;
    private int ifLive;
    private String liveAddr;
    private String bitrates;
    //已看时长
    private int watchTime;
    /**
     * Derived from isVip by convertSourceData; stays null until then unless set directly.
     */
    private VipType vipType;
    /**
     * Derived from is3d by convertSourceData; stays null until then unless set directly.
     */
    private VideoType videoType;
    /**
     * Derived from ifLive by convertSourceData; false by default.
     */
    private boolean isLiveVideo;


    public VipType getVipType() {
        return vipType;
    }

    public void setVipType(VipType vipType) {
        this.vipType = vipType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIs3d() {
        return is3d;
    }

    public void setIs3d(int is3d) {
        this.is3d = is3d;
    }

    public int getIfLive() {
        return ifLive;
    }

    public void setIfLive(int ifLive) {
        this.ifLive = ifLive;
    }

    public String getLiveAddr() {
        return liveAddr;
    }

    public void setLiveAddr(String liveAddr) {
        this.liveAddr = liveAddr;
    }

    public String getBitrates() {
        return bitrates;
    }

    public void setBitrates(String bitrates) {
        this.bitrates = bitrates;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public boolean isLiveVideo() {
        return isLiveVideo;
    }

    public void setIsLiveVideo(boolean isLiveVideo) {
        this.isLiveVideo = isLiveVideo;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public int getWatchTime() {
        return watchTime;
    }

    /**
     * 将原始数据转化成enum属性
     */
    public void convertSourceData() {

        switch (isVip) {
            case VIP_VIDEO_NON_VIP_ACCOUNT:
                vipType = VipType.VIP_VIDEO_NON_VIP_ACCOUNT;
                break;
            case VIP_VIDEO_VIP_ACCOUNT:
                vipType = VipType.VIP_VIDEO_VIP_ACCOUNT;
                break;
            case NON_VIP_VIDEO:
                vipType = VipType.NON_VIP_VIDEO;
                break;
        }
        // Trace: is3d = 6 selects ALL_ALOW_2D_VR; is3d = 0 matches nothing and videoType keeps its
        // prior value.
        switch (is3d) {
            case ONLY_3D:
                videoType = VideoType.ONLY_3D;
                break;
            case ALL_ALOW_3D_VR:
                videoType = VideoType.ALL_ALOW_3D_VR;
                break;
            case ALL_ALOW_3D_2D:
                videoType = VideoType.ALL_ALOW_3D_2D;
                break;
            case ONLY_2D:
                videoType = VideoType.ONLY_2D;
                break;
            case ONLY_VR:
                videoType = VideoType.ONLY_VR;
                break;
            case ALL_ALOW_2D_VR:
                videoType = VideoType.ALL_ALOW_2D_VR;
                break;
            case ALL_ALOW_2D_3D_VR:
                videoType = VideoType.ALL_ALOW_2D_3D_VR;
                break;

        }

        // Only 1 and 0 are handled; any other value keeps isLiveVideo as before.
        switch (ifLive) {
            case IS_LIVE_VIDEO:
                isLiveVideo = true;
                break;
            case NON_LIVE_VIDEO:
                isLiveVideo = false;
                break;
        }

    }


    /**
     * Ordinals happen to equal the isVip codes (0, 1, 2), but convertSourceData maps by constant
     * name, so reordering these does not change the mapping.
     */
    public enum VipType {
        /**
         * VIP视频 非VIP账号
         */
        VIP_VIDEO_NON_VIP_ACCOUNT,
        /**
         * VIP视频 VIP账号
         */
        VIP_VIDEO_VIP_ACCOUNT,
        /**
         * 非VIP视频
         */
        NON_VIP_VIDEO
    }

    /**
     * Each ordinal is one less than its is3d code (ONLY_3D is ordinal 0 against code 1), so the
     * raw code cannot be used as an ordinal index.
     */
    public enum VideoType {
        /**
         * 3D视频
         */
        ONLY_3D,
        /**
         * 2D视频
         */
        ONLY_2D,
        /**
         * 允许3D，2D
         */
        ALL_ALOW_3D_2D,
        /**
         * 只有VR视频
         */
        ONLY_VR,
        /**
         * 允许3D，VR
         */
        ALL_ALOW_3D_VR,
        /**
         * 允许2D，VR
         */
        ALL_ALOW_2D_VR,
        /**
         * 允许2D,3D,VR
         */
        ALL_ALOW_2D_3D_VR
    }

    /**
     * Prints both the raw codes and the derived values, so null enums in the output show that
     * convertSourceData has not run; watchTime is not included.
     */
    @Override
    public String toString() {
        return "PlayAuthenticationInfo{" +
                "id=" + id +
                ", type=" + type +
                ", isVip=" + isVip +
                ", is3d=" + is3d +
                ", ifLive=" + ifLive +
                ", liveAddr='" + liveAddr + '\'' +
                ", bitrates='" + bitrates + '\'' +
                ", vipType=" + vipType +
                ", videoType=" + videoType +
                ", isLiveVideo=" + isLiveVideo +
                '}';
    }
}
