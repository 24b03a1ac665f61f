package com.peldavex.mobile.cibn.mediaplayer;

/**
 * 播放类型配置
 *
 */
public class MediaPlayerConfig {

    // 播放类型：默认自动选择
    public static int playerType =  MediaPlayerType.AUTO;

    /**
     * 播放类型
     */
    public interface MediaPlayerType {
        /**
         * 自动选择：android5及以上的设备有杜比解码器时使用exo，否则使用ijk
         */
        int AUTO = 0;

        /**
         * ijkplayer
         */
        int IJK = 1;

        /**
         * exoplayer
         */
        int EXO = 2;
    }
}
