/*
 * Turns a video's detail data into the beans the player screen uses: either a one-episode list or
 * a PlayerBean, each carrying a media list of clarity/URL entries. Both builders call
 * buildMediaList. That method blocks on fetchDownloadRequest to look up a download by vid. When
 * that download is complete, it swaps the local file in for the matching clarity and sets
 * downloaded, calrity and videoUrl as side effects. The default builders read the first entry of
 * mediaBean.mediainfoList, so they need the four-argument constructor and a non-empty list.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;

import com.jalredor.video.download.DownloadRequest;
import com.jalredor.video.download.downHelper.VideoDownloadHelper;
import com.peldavex.mobile.cibn.beans.MediaListAttrResponse;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;

import java.util.ArrayList;

public class PlayerData {
    int vid;
    DownloadRequest downloadRequest;
    private boolean downloaded = false;
    private Context context;
    private VideoDetailsMediaBean mediaBean;
    private int watchType;
    private String calrity,videoUrl;

    public PlayerData(Context context, int vid) {
        this.context = context;
        this.vid = vid;
    }

    public PlayerData(Context context, VideoDetailsMediaBean mediaBean, int vid, int watchType) {
        this.context = context;
        this.mediaBean = mediaBean;
        this.vid = vid;
        this.watchType = watchType;
    }

    public ArrayList<PlayerEpisodeBean> buildDefaultEpisodes() {
        return buildEpisodes(mediaBean.mediainfoList.get(0).vfid, mediaBean.vname, mediaBean.mediainfoList.get(0).calrity, mediaBean.mediainfoList.get(0).id);
    }

    /**
     * Always returns a one-element list. The episode's vid comes from the field set in the
     * constructor, not from a parameter.
     */
    public ArrayList<PlayerEpisodeBean> buildEpisodes(String url, String name, String calrity, int id) {
        ArrayList<PlayerEpisodeBean> episodes = new ArrayList<>();
        PlayerEpisodeBean bean = new PlayerEpisodeBean();
        bean.setVideoURL(url);
        bean.setMediaList(buildMediaList());
        bean.setSname(name);
        bean.setCalrity(calrity);
        bean.setVid(vid);
        bean.setMediaId(id);
        episodes.add(bean);
        return episodes;
    }

    public void setWatchType(int watchType) {
        this.watchType = watchType;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public PlayerBean buildDefaultPlayerBean() {
        return buildPlayerBean(mediaBean.mediainfoList.get(0).calrity, mediaBean.mediainfoList.get(0).vfid, mediaBean.vname, watchType, mediaBean.mediainfoList.get(0).id,mediaBean.isDanmaku);
    }

    /**
     * The episode URL and the bean's clarity are set from the arguments before buildMediaList
     * runs. A local download found there therefore changes only the media list and the
     * calrity/videoUrl fields, not these two values. Position and record time always start at 0.
     */
    public PlayerBean buildPlayerBean(String calrity, String videoUrl, String sname, int watchType, int id,int isDanmaku) {
        this.calrity = calrity;
        this.videoUrl = videoUrl;
        ArrayList<PlayerEpisodeBean> episodeList = new ArrayList<>();
        PlayerEpisodeBean episode = new PlayerEpisodeBean();
        episode.setSname(sname);
        episode.setVideoURL(this.videoUrl);
        episode.setMediaType(0);
        episode.setWatchType(watchType);
        episodeList.add(episode);
        PlayerBean playerBean = new PlayerBean();
        playerBean.setPos(0);
        playerBean.setRecordTime(0);
        playerBean.setMediaId(id);
        playerBean.setVid(vid);
        playerBean.setSeriesList(episodeList);
        playerBean.setIsDanmaku(isDanmaku);
        playerBean.setCalrity(this.calrity);
        playerBean.setMediaList(buildMediaList());
        return playerBean;
    }

    /**
     * Returns null, after a short toast, when there is no download record and no network. A
     * completed download while online replaces the server entry of the same clarity: [sd, hd] with
     * hd downloaded becomes [sd, (hd, local uri)]. Offline, a completed download yields only the
     * local entry. With no completed download, the server list is copied as is.
     */
    private ArrayList<MediaListAttrResponse> buildMediaList() {
        ArrayList<MediaListAttrResponse> mediaList = null;
        DownloadRequest downloadRequest = fetchDownloadRequest();
        if (downloadRequest != null || NetworkStatusHandler.isNetworkConnected(context)) {
            mediaList = new ArrayList<>();
            if (downloadRequest != null
                    && downloadRequest.getDownloadStatus().equals("status_complete")) {
                String calrity = downloadRequest.getVideoDefinition();
                if (NetworkStatusHandler.isNetworkConnected(context)) {
                    VideoDetailsMediaBean.VideoDetailsMediaInfo mediaInfo = mediaBean.mediainfoList.get(0);
                    SharePrefUtils.putString("last_watch", calrity);
                    this.calrity = calrity;
                    if (mediaInfo.mediaList != null) {
                        for (int i = 0; i < mediaInfo.mediaList.size(); i++) {
                            if (mediaInfo.mediaList.get(i).getCalrity().equals(calrity)) {
                                // This writes into mediaBean's own list, so later calls find the
                                // local entry already in place.
                                mediaInfo.mediaList.set(i, new MediaListAttrResponse(calrity, downloadRequest.getDestUri()));
                                break;
                            }
                        }
                        mediaList.addAll(mediaInfo.mediaList);
                    }
                } else {
                    mediaList.add(new MediaListAttrResponse(calrity, downloadRequest.getDestUri()));
                }
                downloaded = true;
                videoUrl = downloadRequest.getDestUri();
            } else {
                if(mediaBean.mediainfoList.get(0).mediaList != null){
                    mediaList.addAll(mediaBean.mediainfoList.get(0).mediaList);
                }
            }
        } else {
            ToastUtils.showShortToastInThread("请检查网络");
        }
        return mediaList;
    }

    /**
     * Runs the lookup on a new thread and joins it, so the caller waits for the result. The answer
     * is kept in the downloadRequest field. After an interrupt, the method returns whatever that
     * field holds at that moment.
     */
    public DownloadRequest fetchDownloadRequest() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                downloadRequest = VideoDownloadHelper.getInstance().findRequestByAppId("" + vid);
            }
        });

        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return downloadRequest;
    }

}
