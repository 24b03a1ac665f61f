/*
 * Starts video playback screens from a detail bean, a play record, an episode list or a video id
 * fetched from the server. Every launch path first looks up a download record for the video id on
 * a helper thread; with no record and no network it shows a toast and stops. A completed download
 * swaps the stream for the local file, rewrites the definition list, and may record a definition
 * under "last_watch". Bit 8 of the 3D or watch-type value sends playback to VRPlayerActivity with
 * record time in seconds; otherwise PlayerActivity gets a PlayerBean with record time in
 * milliseconds.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalredor.video.download.DownloadRequest;
import com.jalredor.video.download.downHelper.VideoDownloadHelper;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.activity.PlayerActivity;
import com.peldavex.mobile.cibn.activity.VideoDetailsCommtentActivity;
import com.peldavex.mobile.cibn.beans.MediaListAttrResponse;
import com.peldavex.mobile.cibn.beans.PlayRecord;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.vr.VRPlayerActivity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.VideoDetailsBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayHelper {

    /*
    * 打开评论页
    * */
    public void openCommentActivity(Context context, int vid, boolean isLocal) {
        // The id travels as a one-element list under the "DETAIL_MSG" key, with isLocal handed
        // through to IntentUtils.
        List<Integer> msg = new ArrayList<>();
        msg.add(vid);
        IntentUtils.startActivityWithList(context, VideoDetailsCommtentActivity.class, "DETAIL_MSG", msg, isLocal);
    }

    /*
    * 播放视频
    * */
    public void playMedia(Context context, VideoDetailsMediaBean mediaBean) {
        // Rejects a null bean, a missing or empty media list, or an empty first vfid with a toast;
        // only the first mediainfoList entry is ever played.
        if (mediaBean == null || mediaBean.mediainfoList == null
                || mediaBean.mediainfoList.size() == 0
                || TextUtils.isEmpty(mediaBean.mediainfoList.get(0).vfid)) {
            Toast.makeText(Eyes3DApplication.getAppContext(), "无播放资源", Toast.LENGTH_SHORT).show();
            return;
        }

        // Bit 8 of is3d picks the player: is3d 9 has the bit and goes to the VR path, is3d 1 does
        // not and goes to PlayerActivity.
        if ((mediaBean.is3d & 8) > 0) {
            // 3D Video
            playVideoDetails(context, mediaBean, 0);
        } else {
            // PlayerActivity gets the local marker as the string "isLocal", otherwise an empty
            // string, and playback starts from record time 0.
            String isLocal = mediaBean.isLocalVideo ? "isLocal" : "";
            // Normal video
            startPlayerActivity(context,
                    mediaBean.vname,
                    mediaBean.mediainfoList.get(0).vfid,
                    mediaBean.is3d,
                    mediaBean.mediainfoList.get(0).id,
                    mediaBean.mediainfoList.get(0).posterfid,
                    mediaBean.vid,
                    0,
                    mediaBean.isDanmaku,
                    isLocal,
                    mediaBean.mediainfoList.get(0).calrity,
                    mediaBean.mediainfoList.get(0).mediaList
            );
        }
    }

    /*
    * 播放视频
    * */
    public void resumePlayRecord(Context context, PlayRecord playRecord) {
        // Vid and media id are stored as strings and parsed below, so a non-numeric value throws
        // NumberFormatException.
        if ((playRecord.is3d & 8) > 0) {
            // 3D Video
            // 播放VR视频
            PlayerEpisodeBean episode = new PlayerEpisodeBean();
            // The one-element episode list exists to carry the record's vstyle, which
            // startVrPlayer turns into the playing orientation.
            episode.setVstyle(playRecord.getVstyle());
            ArrayList<PlayerEpisodeBean> episodeList = new ArrayList<>();
            episodeList.add(episode);
            // The VR path passes the stored duration in seconds because startVrPlayer multiplies
            // by 1000 itself; the normal path below does the multiplication, so 90 becomes 90000
            // ms.
            startVrPlayer(context,
                    playRecord.getVfid(),
                    playRecord.getVname(),
                    Integer.valueOf(playRecord.getVid()),
                    Integer.valueOf(playRecord.getMediaId()),
                    playRecord.getPlayDuration(),
                    playRecord.isLocalVideo(),
                    playRecord.getCalrity(),
                    playRecord.getMediaList(),
                    episodeList
            );
        } else {
            // Normal video
            // 播放普通视频
            playWithPoster(context,
                    playRecord.getVname(),
                    playRecord.getVfid(),
                    playRecord.is3d,
                    Integer.valueOf(playRecord.getMediaId()),
                    playRecord.getPosterfid(),
                    Integer.valueOf(playRecord.getVid()),
                    playRecord.getPlayDuration() * 1000,
                    playRecord.isDanmaku,
                    playRecord.getCalrity(),
                    playRecord.getMediaList()
            );
        }
    }

    /**
     * Starts the VR player with an empty episode list, so the orientation falls back to 0.
     */
    public static void playVideoWithMediaList(Context context, String videoURL, String name, int id, int mediaId, long time, boolean isLocal, String targetDefinition, ArrayList<MediaListAttrResponse> mediaList) {
        ArrayList<PlayerEpisodeBean> episodesList = new ArrayList<>();
        startVrPlayer(context, videoURL, name, id, mediaId, time, isLocal, targetDefinition, mediaList, episodesList);
    }

    /**
     * The empty list only fills the "playlist" extra; orientation comes from the bean's own
     * vstyle.
     */
    public static void playVideoDetails(Context context, VideoDetailsMediaBean details, long recordTime) {
        ArrayList<PlayerEpisodeBean> episodesList = new ArrayList<>();
        startVrPlayerForDetails(context, details, recordTime, episodesList);
    }

    public static void startVrPlayer(Context context, String vfid, String vname, int vid, int mediaid, long time,
                                     boolean isLocaMediaList, String targetDefinition,
                                     ArrayList<MediaListAttrResponse> mediaList, ArrayList<PlayerEpisodeBean> episodesList) {//get VR File

        // Blocks the calling thread until the download lookup finishes; with neither a download
        // record nor a connection, the player is never opened.
        DownloadRequest downloadRequest = queryDownloadRequest(vid + "");
        if (downloadRequest == null && !NetworkStatusHandler.isNetworkConnected(context)) {
            ToastUtils.showShortToastInThread("请检查网络");
            return;
        }
        ArrayList<MediaListAttrResponse> data = new ArrayList<>();
        // A download in any status other than complete is treated like no download, and the
        // supplied list is used as is.
        if (downloadRequest != null && downloadRequest.getDownloadStatus().equals("status_complete")) {
            // Offline with a list, the player gets one definition: the caller's target definition
            // paired with the local file path. Offline with a null list takes the branch below
            // instead.
            if ((!NetworkStatusHandler.isNetworkConnected(context)) && mediaList != null) {
                MediaListAttrResponse response = new MediaListAttrResponse(targetDefinition, downloadRequest.getDestUri());
                data.add(response);
            } else {
                // This method saves the caller's target definition before replacing it with the
                // downloaded one, so a request for A with a download made at B stores A and plays
                // B.
                SharePrefUtils.putString("last_watch", targetDefinition);
                targetDefinition = downloadRequest.getVideoDefinition();
                // Replaces only the first entry whose clarity equals the downloaded definition, in
                // place, so the caller's own list now points at the local file too; no match
                // leaves the list unchanged.
                if (mediaList != null) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        if (mediaList.get(i).getCalrity().equals(targetDefinition)) {
                            MediaListAttrResponse response = new MediaListAttrResponse(targetDefinition, downloadRequest.getDestUri());
                            mediaList.set(i, response);
                            break;
                        }
                    }
                    data.addAll(mediaList);
                }

                // From here the player treats the source as local and opens the downloaded file
                // instead of the passed vfid.
                isLocaMediaList = true;
                vfid = downloadRequest.getDestUri();
            }
        } else if (mediaList != null) {
            data.addAll(mediaList);
        }
        Intent intent = new Intent(context, VRPlayerActivity.class);
        intent.putExtra("playlist", episodesList);
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", vfid);
        bundle.putString("videoName", vname);
        bundle.putInt("vid", vid);
        bundle.putInt("mediaId", mediaid);
        // Seconds in, milliseconds out: a time of 90 is sent as 90000.
        bundle.putLong("recordTime", time * 1000);
        bundle.putBoolean("isLocalVideo", isLocaMediaList);
        // Orientation comes from the first episode's vstyle, or 0 for an empty list.
        if (episodesList.size() > 0) {
            bundle.putInt("orientation_of_playing_video", episodesList.get(0).getVstyle());
        } else {
            bundle.putInt("orientation_of_playing_video", 0);
        }
        intent.putExtras(bundle);
        intent.putExtra("mediaDefinitionList", data);
        intent.putExtra("targetDefinition", targetDefinition);
        context.startActivity(intent);
    }


    /**
     * Same flow as startVrPlayer, driven by the bean's first mediainfoList entry, so that list
     * must be non-empty; unlike startVrPlayer it writes the local path and flag back into the bean
     * on both the offline and the online path.
     */
    public static void startVrPlayerForDetails(Context context, VideoDetailsMediaBean detalis, long time, ArrayList<PlayerEpisodeBean> episodesList) {//get VR File

        DownloadRequest downloadRequest = queryDownloadRequest(detalis.vid + "");
        if (downloadRequest == null && !NetworkStatusHandler.isNetworkConnected(context)) {
            ToastUtils.showShortToastInThread("请检查网络");
            return;
        }
        ArrayList<MediaListAttrResponse> mediaList = detalis.mediainfoList.get(0).mediaList;
        ArrayList<MediaListAttrResponse> data = new ArrayList<>();
        String targetDefinition = detalis.mediainfoList.get(0).calrity;
        if (downloadRequest != null && downloadRequest.getDownloadStatus().equals("status_complete")) {
            String downloadDefinition = downloadRequest.getVideoDefinition();
            if ((!NetworkStatusHandler.isNetworkConnected(context)) && mediaList != null) {
                MediaListAttrResponse response = new MediaListAttrResponse(downloadDefinition, downloadRequest.getDestUri());
                data.add(response);
            } else {
                // Here the downloaded definition itself is stored under "last_watch", not the one
                // the caller asked for.
                SharePrefUtils.putString("last_watch", downloadDefinition);
                targetDefinition = downloadRequest.getVideoDefinition();
                if (mediaList != null) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        if (mediaList.get(i).getCalrity().equals(downloadDefinition)) {
                            MediaListAttrResponse response = new MediaListAttrResponse(downloadDefinition, downloadRequest.getDestUri());
                            mediaList.set(i, response);
                            break;
                        }
                    }
                    data.addAll(mediaList);
                }

            }
            detalis.isLocalVideo = true;
            detalis.mediainfoList.get(0).vfid = downloadRequest.getDestUri();
        } else if (mediaList != null) {
            data.addAll(mediaList);
        }
        Intent intent = new Intent(context, VRPlayerActivity.class);
        intent.putExtra("playlist", episodesList);
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", detalis.mediainfoList.get(0).vfid);
        bundle.putString("videoName", detalis.vname);
        bundle.putInt("vid", detalis.vid);
        bundle.putInt("mediaId", detalis.mediainfoList.get(0).id);
        bundle.putLong("recordTime", time * 1000);
        bundle.putBoolean("isLocalVideo", detalis.isLocalVideo);
        // Orientation is read from the bean, so the episode list only feeds the "playlist" extra.
        bundle.putInt("orientation_of_playing_video", detalis.getVstyle());
        intent.putExtras(bundle);
        intent.putExtra("mediaDefinitionList", data);
        intent.putExtra("targetDefinition", targetDefinition);
        context.startActivity(intent);
    }


    /**
     * 播放视频
     *
     * @param context
     * @param vname      视频名称
     * @param vfid       播放地址
     * @param is3d       是否3D视频
     * @param mediaId    视频ID
     * @param posterfid  缩略图地址
     * @param vid        视频ID
     * @param recordTime 记录时间
     * @param isDanmaku  允许发弹幕
     */
    public static void playWithPoster(Context context
            , String vname, String vfid
            , int is3d, int mediaId, String posterfid
            , int vid, long recordTime
            , int isDanmaku
            , String targetDefinition, ArrayList<MediaListAttrResponse> mediaList) {
        //start play
        startPlayerActivity(context, vname, vfid, is3d, mediaId, posterfid, vid, recordTime, isDanmaku, "", targetDefinition, mediaList);

    }

    public static void startPlayerActivity(Context context, String vname, String vfid
            , int is3d, int mediaId, String posterfid
            , int vid, long recordTime
            , int isDanmaku
            , String isLocal, String targetDefinition, ArrayList<MediaListAttrResponse> mediaList) {

        // Same lookup and offline check as startVrPlayer; recordTime goes into the PlayerBean
        // unchanged because it is already in milliseconds.
        DownloadRequest downloadRequest = queryDownloadRequest(vid + "");
        if (downloadRequest == null && !NetworkStatusHandler.isNetworkConnected(context)) {
            ToastUtils.showShortToastInThread("请检查网络");
            return;
        }
        ArrayList<MediaListAttrResponse> data = new ArrayList<>();
        if (downloadRequest != null && downloadRequest.getDownloadStatus().equals("status_complete")) {
            String downloadDefinition = downloadRequest.getVideoDefinition();
            // Offline with a list, the player gets one definition, the downloaded one, pointing at
            // the local file.
            if ((!NetworkStatusHandler.isNetworkConnected(context)) && mediaList != null) {
                MediaListAttrResponse response = new MediaListAttrResponse(downloadDefinition, downloadRequest.getDestUri());
                data.add(response);
            } else {
                SharePrefUtils.putString("last_watch", downloadDefinition);
                if (mediaList != null) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        if (mediaList.get(i).getCalrity().equals(downloadDefinition)) {
                            MediaListAttrResponse response = new MediaListAttrResponse(downloadDefinition, downloadRequest.getDestUri());
                            mediaList.set(i, response);
                            break;
                        }
                    }
                    data.addAll(mediaList);
                }
                // The player is asked for the downloaded definition, which after the loop is the
                // entry that points at the local file.
                targetDefinition = downloadDefinition;
            }
            // Any completed download forces the local marker and the file path, whether offline or
            // not.
            isLocal = "isLocal";
            vfid = downloadRequest.getDestUri();
        } else if (mediaList != null) {
            data.addAll(mediaList);
        }

        // PlayerActivity always receives a one-episode series starting at position 0.
        PlayerEpisodeBean episode = new PlayerEpisodeBean();
        episode.setSname(vname);
        episode.setVideoURL(vfid);
        episode.setMediaType(0);
        episode.setWatchType(is3d);

        ArrayList<PlayerEpisodeBean> episodeList = new ArrayList<>();
        episodeList.add(episode);
        PlayerBean itemData = new PlayerBean();
        itemData.setPos(0);
        itemData.setRecordTime(recordTime);
        itemData.setMediaId(mediaId);
        itemData.setPicUrl(posterfid);
        itemData.setVid(vid);
        itemData.setSeriesList(episodeList);
        itemData.setIsDanmaku(isDanmaku);
        itemData.setCalrity(targetDefinition);
        itemData.setMediaList(data);
        // The local marker travels beside the bean as a separate argument to IntentUtils.
        IntentUtils.startActivityWithBean(context, PlayerActivity.class, isLocal, "VIDEO_MSG_LIST", itemData);
    }


    /*
    * 播放剧集
    * */
    public static void playEpisodes(Context context, ArrayList<PlayerEpisodeBean> episode, String isLocal) {
        // Every decision reads only the first episode, so the list must be non-empty; the whole
        // list is still passed on as the playlist.
        if ((episode.get(0).getWatchType() & 8) > 0) {
            // 3D Video. The episode's record time is in milliseconds; startVrPlayer takes seconds.
            startVrPlayer(context, episode.get(0).getVideoURL(), episode.get(0).getSname(), episode.get(0).getVid(), episode.get(0).getMediaId(),
                    episode.get(0).getRecordTime() / 1000, false, episode.get(0).getCalrity(),
                    episode.get(0).getMediaList(), episode
            );
        } else {
            DownloadRequest downloadRequest = queryDownloadRequest(episode.get(0).getVid() + "");
            if (downloadRequest == null && !NetworkStatusHandler.isNetworkConnected(context)) {
                ToastUtils.showShortToastInThread("请检查网络");
                return;
            }
            ArrayList<MediaListAttrResponse> mediaList = episode.get(0).getMediaList();
            String targetDefinition = episode.get(0).getCalrity();
            ArrayList<MediaListAttrResponse> data = new ArrayList<>();
            if (downloadRequest != null && downloadRequest.getDownloadStatus().equals("status_complete")) {
                String downloadDefinition = downloadRequest.getVideoDefinition();
                // Unlike startPlayerActivity, this offline branch does not require a media list
                // before building the single local entry.
                if (!NetworkStatusHandler.isNetworkConnected(context)) {
                    MediaListAttrResponse response = new MediaListAttrResponse(downloadDefinition, downloadRequest.getDestUri());
                    data.add(response);
                } else {
                    SharePrefUtils.putString("last_watch", downloadDefinition);
                    if (mediaList != null) {
                        for (int i = 0; i < mediaList.size(); i++) {
                            if (mediaList.get(i).getCalrity().equals(downloadDefinition)) {
                                MediaListAttrResponse response = new MediaListAttrResponse(downloadDefinition, downloadRequest.getDestUri());
                                mediaList.set(i, response);
                                break;
                            }
                        }
                        data.addAll(mediaList);
                    }
                    targetDefinition = downloadDefinition;
                }
                // Mutates the caller's first episode so the series list sent to the player points
                // at the local file.
                episode.get(0).setVideoURL(downloadRequest.getDestUri());
                isLocal = "isLocal";
            } else if (mediaList != null) {
                data.addAll(mediaList);
            }

            PlayerBean itemData = new PlayerBean();
            itemData.setPos(0);
            // Record time stays in milliseconds here, as the episode holds it.
            itemData.setRecordTime(episode.get(0).getRecordTime());
            itemData.setMediaId(episode.get(0).getMediaId());
            itemData.setPicUrl(episode.get(0).getPicUrl());
            itemData.setVid(episode.get(0).getVid());
            itemData.setSeriesList(episode);
            itemData.setIsDanmaku(episode.get(0).getIsDanmu());
            itemData.setCalrity(targetDefinition);
            itemData.setMediaList(data);
            IntentUtils.startActivityWithBean(context, PlayerActivity.class, isLocal, "VIDEO_MSG_LIST", itemData);
        }
    }

    /**
     * Holds the latest lookup result and is shared by all callers; it is the only channel from the
     * worker thread back to queryDownloadRequest.
     */
    static DownloadRequest cachedRequest;

    private static DownloadRequest queryDownloadRequest(final String videoId) {
        // Runs the lookup on a new thread and joins it at once, so the caller still waits for the
        // whole lookup; the join also makes the worker's write to cachedRequest visible to the
        // caller.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                cachedRequest = VideoDownloadHelper.getInstance().findRequestByAppId(videoId);
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return cachedRequest;
    }

    // ---- the same plays under the names other screens use

    public void play(Context context, VideoDetailsMediaBean mediaBean) {
        playMedia(context, mediaBean);
    }

    /**
     * Loads the video's details ("getVideo") and plays them; a failed request shows the network
     * message.
     */
    public void playVideo(final Context context, int vid, boolean isLocal) {
        // Common request header: sequence id, terminal number, client version, then the three
        // stored ids taken in the order session, user, terminal.
        RequestInfoBase<VideoDetailsBean> request = new RequestInfoBase<>();
        request.setSeqId(SharePrefUtils.nextSeqId());
        request.setTermNo(PhoneInfoUtils.getTermNo(context));
        request.setCliver(PackageInfoUtils.getVersionName(context));
        String[] ids = SharePrefUtils.getRequestIds();
        request.setSessionId(ids[0]);
        request.setUserId(ids[1]);
        request.setTermId(ids[2]);
        request.setData(new VideoDetailsBean(vid));
        // The body is the Gson JSON of the whole request, sent under the "getVideo" action.
        APIHttpUtils.getInstance().request("getVideo", new Gson().toJson(request), new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException error, String msg) {
                // A null or empty result is treated as a failed request, whatever error and msg
                // contain.
                if (result == null || result.equals("")) {
                    ToastUtils.showNetworkError(context);
                    return;
                }
                ResponseInfoBase<VideoDetailsMediaBean> response =
                        ResponseInfoBase.fromJson(result, VideoDetailsMediaBean.class);
                // A reply that does not parse gives null details, which playMedia answers with its
                // no-resource toast.
                final VideoDetailsMediaBean details = response == null ? null : response.data;
                // playMedia shows toasts and starts activities, so it is posted to the main looper
                // whatever thread the callback runs on.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        playMedia(context, details);
                    }
                });
            }
        });
    }

    public void play(Context context, int vid, boolean isLocal) {
        playVideo(context, vid, isLocal);
    }

    public static void startPlay(Context context, String vname, String vfid
            , int is3d, int mediaId, String posterfid
            , int vid, long recordTime
            , int isDanmaku
            , String isLocal, String targetDefinition, ArrayList<MediaListAttrResponse> mediaList) {
        startPlayerActivity(context, vname, vfid, is3d, mediaId, posterfid, vid, recordTime, isDanmaku,
                isLocal, targetDefinition, mediaList);
    }

    public static void startPlay(Context context, String vname, String vfid, int is3d, int mediaId, String posterfid,
                         int vid, long recordTime, int isDanmaku, String isLocal) {
        // No definition list is passed, so the PlayerBean carries an empty list and an empty
        // target definition unless a completed download supplies its own definition.
        startPlayerActivity(context, vname, vfid, is3d, mediaId, posterfid, vid, recordTime, isDanmaku,
                isLocal, "", null);
    }

    /** Plays a VR video from its url. */
    public static void playVrVideo(Context context, String videoURL, String name, int id, int mediaId, long time) {
        // Not local, no target definition and no list; with a completed download, the null list
        // sends even an offline device down the branch that saves "last_watch", and the player
        // gets an empty definition list.
        playVideoWithMediaList(context, videoURL, name, id, mediaId, time, false, "", null);
    }
}
