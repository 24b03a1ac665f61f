/*
 * Picks the playback engine on each call. Both branches return a MediaPlayerImpl, so callers
 * always get the exception-catching layer, whichever of the exo or ijk adapters it wraps.
 */
package com.peldavex.mobile.cibn.mediaplayer;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

/**
 * 播放器工厂类
 */
public class MediaPlayerFactory {

    /**
     * 播放类型为自动、设备有杜比解码器且系统版本高于API 20时返回基于exo的播放器，
     * 其余情况返回基于ijk的播放器
     *
     * @return MediaPlayerWrapper
     */
    public static MediaPlayerWrapper create(Context context) {
		// The && order means hasDolbyCodec scans codecs only when playerType is AUTO; any other
		// value, EXO included, takes the else branch. SDK_INT > 20 admits API 21 and up: API 21
		// with a matching decoder gets exo, and API 20 gets ijk.
		if(MediaPlayerConfig.playerType == MediaPlayerConfig.MediaPlayerType.AUTO  && hasDolbyCodec() && Build.VERSION.SDK_INT > 20){
            return new MediaPlayerImpl(context);
        }else{
           return new MediaPlayerImpl();
        }
    }


    /**
     * 检测设备是否有杜比解码器
     * @return boolean
     */
    private static boolean hasDolbyCodec(){
        boolean isHasDolby = false;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String codecInfoName = codecInfo.getName();
            Log.i("MediaPlayerFactory", "checkMediaCodecFormat : codecInfo : = " + codecInfoName);
            // A name must equal one of three strings exactly, case included. The loop logs each
            // name it checks and stops at the first match.
            if ((codecInfoName.equals("OMX.dolby.eac3.decoder"))||
                    (codecInfoName.equals("OMX.dolby.ec3.decoder"))||
                    (codecInfoName.equals("OMX.dolby.ac3.decoder"))){
                isHasDolby = true;
                break;
            }
        }
        return isHasDolby;
    }
}
