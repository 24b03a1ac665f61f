/*
 * Shows a paged grid of recommendation entries loaded from the "moreRecmdList" endpoint and, when
 * an entry is tapped, opens a different screen depending on the entry's type. onCreate reads the
 * list id and title from the intent, sends the first request, and sets up the grid so that pulling
 * up loads the next page. Every response is appended to the shared recmdList. The first response
 * goes through the handler, which builds the adapter over that same list and closes the loading
 * dialog; later pages only notify the adapter. Entries that point to a live stream first ask the
 * "ifLive" endpoint for the stream's status before a screen is chosen.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.activity.ShowImageActivity;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.HotSong;
import com.peldavex.mobile.cibn.beans.HotSongInfo;
import com.peldavex.mobile.cibn.beans.HotSongInfo.RecmdInfo;
import com.peldavex.mobile.cibn.beans.IfLiveBean;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.response.IfLiveInfoBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.custom.LoadingDialog;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.util.ScreenUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class HotSongActivity extends Activity implements View.OnClickListener , AdapterView.OnItemClickListener{

    private TextView titleView;
    private ImageView rightIcon;
    private ImageView backButton;
    PullToRefreshGridView songGrid;
    HotSongAdaptaer adapter;
    /**
     * List id from the "req_id" extra, or -1 when the extra is absent; it is sent as the id of
     * every page request.
     */
    private int requestId;
    LoadingDialog loadingDialog;
    private String pageName;

    /**
     * Zero-based page index sent with each request. Pull-up raises it before requesting, and a
     * failed request lowers it again.
     */
    int page;
    /**
     * Collects the entries of every loaded page. The adapter holds this same list object, so
     * anything appended here appears once notifyDataSetChanged runs.
     */
    List<RecmdInfo>recmdList;

    public static final int MSG_SONGS_LOADED = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. Adapter creation and dismissing the dialog therefore run there.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_SONGS_LOADED:
                    // msg.obj is recmdList itself, not a copy, so the adapter and the request
                    // callback share one list from this point on.
                    List<RecmdInfo>songs = (List<RecmdInfo>) msg.obj;
                    adapter = new HotSongAdaptaer(songs);
                    songGrid.setAdapter(adapter);
                    loadingDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai);

        requestId = getIntent().getIntExtra("req_id",-1);
        pageName=getIntent().getStringExtra("PAGENAME");
        Log.e("TAG","req_id"+requestId);
        requestSongList();
        initViews();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        // The dialog stays open until the handler processes the first MSG_SONGS_LOADED message.
        loadingDialog.show();
        songGrid = (PullToRefreshGridView) findViewById(R.id.hy);
        titleView = (TextView) findViewById(R.id.HO);
        rightIcon = (ImageView) findViewById(R.id.nn);
        backButton = (ImageView) findViewById(R.id.nm);

        titleView.setText(pageName);
        rightIcon.setVisibility(View.GONE);

        recmdList = new ArrayList<>();
        songGrid.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        // Only pull-up refreshing is enabled, so paging only moves forward and the pull-down
        // callback is left empty.
        songGrid.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);

        songGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // page starts at 0. The callback appends each loaded page to recmdList.
                page++;
                requestSongList();
            }
        });

    }

    /**
     * Builds the request header from the stored ids and a body carrying the current page and
     * requestId, then posts it. The callback handles three cases: a page with entries, an empty
     * page, and an empty result string, which it treats as a network failure.
     */
    final void requestSongList() {
        RequestInfoBase<HotSong> requestInfo = new RequestInfoBase<>();
        requestInfo.setSeqId(SharePrefUtils.nextSeqId());
        requestInfo.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        requestInfo.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        // Index 0 is the session id, 1 the user id and 2 the terminal id, so the array must hold
        // at least three elements.
        String[] requestIds = SharePrefUtils.getRequestIds();
        requestInfo.setSessionId(requestIds[0]);
        requestInfo.setUserId(requestIds[1]);
        requestInfo.setTermId(requestIds[2]);

        HotSong body = new HotSong();
        body.setPage(page);
        body.setId(requestId);
        requestInfo.setData(body);
        String json = requestInfo.toJson(HotSong.class);

        APIHttpUtils.getInstance().postJsonDefault(
                "moreRecmdList",
                json,
                new APIHttpCallback() {
                    @Override
                    public void onResult(String result, HttpException error, String errorMsg) {
                        Log.e("TAG",result+"result");
                        if(!"".equals(result)){
                            ResponseInfoBase responseInfoBase = new ResponseInfoBase();
                            responseInfoBase = ResponseInfoBase.fromJson(result,HotSongInfo.class);
                            HotSongInfo hotSongInfo = (HotSongInfo) responseInfoBase.data;
                            List<RecmdInfo> songs =hotSongInfo.getRecmdList();
                            // A non-empty page is appended to the shared list. Refreshing the grid
                            // only requires a notify, because the adapter reads that same list.
                            if(songs!=null&&songs.size()>0){
                                recmdList.addAll(songs);
                                // Later pages only refresh the adapter that the handler created.
                                if(adapter!=null) {
                                    adapter.notifyDataSetChanged();
                                }
                                songGrid.onRefreshComplete();
                            }
                            // For an empty or missing page, nothing is appended and page is not
                            // lowered, so the next pull-up asks for the page after this one.
                            if(songs==null||songs.size()==0){
                                ToastUtils.showToastInThread(HotSongActivity.this, "暂无更多数据");
                                songGrid.onRefreshComplete();
                            }
                            // Covers both a first page with entries and an empty first page. In
                            // either case the handler builds the adapter, an empty grid in the
                            // second case, and closes the dialog.
                            if (adapter == null) {

                                // Until an adapter exists, the whole list goes to the handler,
                                // which creates the adapter and closes the loading dialog.
                                handler.obtainMessage(MSG_SONGS_LOADED, recmdList).sendToTarget();

                            }
                        }else{
                            ToastUtils.showToastInThread(Eyes3DApplication.getAppContext(),"请检查网络");
                            songGrid.onRefreshComplete();
                            // Example: a pull-up moved page from 1 to 2 and the request failed, so
                            // page drops back to 1 and the next pull-up asks for page 2 again. The
                            // guard keeps a failed first load at 0.
                            if(page>0){
                                page--;
                            }
                            // A failed first load still creates an adapter over the empty list, so
                            // the loading dialog is closed.
                            if (adapter == null) {
                                handler.obtainMessage(MSG_SONGS_LOADED, recmdList).sendToTarget();
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the RecmdInfo that getView stored on the row under the FN tag, rather than looking
        // the entry up by position.
        Object type = view.getTag(R.id.FN);
        openRecmd((RecmdInfo) type);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    private void openRecmd(RecmdInfo recmdInfo) {
        // The rid is narrowed to int here, and every branch below passes this value as the target
        // id.
        int rid = (int) recmdInfo.getRid();
        switch (recmdInfo.getType()) {
            // Builds a one-entry series with an empty video URL, media type 0 and watch type 3,
            // using posterfid as the picture. PlayerActivity receives it under "VIDEO_MSG_LIST".
            case 100: {
                PlayerEpisodeBean episodeBean = new PlayerEpisodeBean();
                episodeBean.setSname(recmdInfo.getName());
                episodeBean.setVideoURL("");
                episodeBean.setMediaType(0);
                episodeBean.setWatchType(3);

                ArrayList<PlayerEpisodeBean> videoList = new ArrayList<PlayerEpisodeBean>();
                videoList.add(episodeBean);
                PlayerBean mDetailsBean = new PlayerBean();
                mDetailsBean.setPos(0);
                mDetailsBean.setMediaId(0);
                mDetailsBean.setPicUrl(recmdInfo.getPosterfid());
                mDetailsBean.setVid(rid);
                mDetailsBean.setSeriesList(videoList);
                IntentUtils.startActivityWithExtra(HotSongActivity.this, PlayerActivity.class, "VIDEO_MSG_LIST", mDetailsBean);
                break;
            }
            case 9:
                Intent traineeIntent = new Intent(this, TraineeActivity.class);
                traineeIntent.putExtra("TRAINEE", rid);
                startActivity(traineeIntent);
                break;
            // This type opens nothing directly; the screen is chosen only after the live status
            // comes back.
            case 8:
                checkLiveAndPlay(rid,recmdInfo.getName());
                break;
            // Opens the image viewer for the rid, with refid -1 and type 0.
            case 2: {
                Intent intent = new Intent(HotSongActivity.this, ShowImageActivity.class);
                intent.putExtra("act_showimage_rid", rid);
                intent.putExtra("act_showimage_refid", -1);
                intent.putExtra("act_showimage_type", 0);
                startActivity(intent);
                break;
            }
            case 1:
                PlayHelper helper = new PlayHelper();
                helper.openCommentActivity(this, (int) rid, false);
                break;
            // Passes four strings in a fixed order: rid, name, an empty string, then the poster
            // id.
            case 4: {
                List<String> intentList = new ArrayList<>();
                intentList.add(recmdInfo.getRid() + "");
                intentList.add(recmdInfo.getName());
                intentList.add("");
                intentList.add(recmdInfo.getPosterfid());
                IntentUtils.startActivityWithExtra(this, SubjectDetailsActivity.class, "SPECIAL_CONTENT_MSG", intentList);
                break;
            }
            // For any other type, the tap does nothing.
            default:
                break;
        }
    }

    /**
     * Shows a fresh loading dialog, posts an "ifLive" request for the given id, and on the
     * response either opens live details, shows a toast, or starts playback of the returned
     * address.
     */
    private void checkLiveAndPlay(final int liveId, final String liveName) {
        // Replaces the field; the callback acts only while this dialog is still the current one.
        final LoadingDialog dialog = new LoadingDialog(this);
        this.loadingDialog = dialog;
        this.loadingDialog.show();
        String json = buildRequestJson(new IfLiveBean(liveId));
        APIHttpUtils.getInstance().postJsonDefault("ifLive",json,new APIHttpCallback(){
            @Override
            public void onResult(String result, HttpException error, String errorMsg) {
                // Continues only while the field still refers to this call's dialog and that
                // dialog is showing. If a later call replaced the dialog, or the dialog was
                // dismissed, this response is dropped.
                if(loadingDialog!=null&&loadingDialog==dialog&&(loadingDialog==null||loadingDialog.isShowing())) {
                    // An empty result closes the dialog and shows a toast, with no navigation.
                    if (result.equals("")) {
                        loadingDialog.dismiss();
                        Toast.makeText(HotSongActivity.this, "服务异常", Toast.LENGTH_SHORT).show();
                    } else {
                        ResponseInfoBase<IfLiveInfoBean> responseInfoBase = ResponseInfoBase.fromJson(result,IfLiveInfoBean.class);
                        // A status of 0 is treated as a failure, and the server's errorDesc is
                        // shown as a toast.
                        if (responseInfoBase.status == 0) {
                            loadingDialog.dismiss();
                            Toast.makeText(HotSongActivity.this, responseInfoBase.errorDesc, Toast.LENGTH_SHORT).show();
                        } else {
                            IfLiveInfoBean ifLive = responseInfoBase.data;
                                loadingDialog.dismiss();
                            // An ifLive value of 0 opens LiveDetailsActivity for the id, 2 only
                            // shows a toast, and any other value plays liveAddr directly.
                            if (ifLive.ifLive == 0) {
                                Intent intent = new Intent(HotSongActivity.this, LiveDetailsActivity.class);
                                intent.putExtra("act_live_details_liveId", liveId);
                                startActivity(intent);
                            } else if (ifLive.ifLive == 2) {
                                Toast.makeText(HotSongActivity.this, "直播已结束", Toast.LENGTH_SHORT).show();
                            } else {
                                // Live playback uses media type 1, takes the watch type from is3d,
                                // and copies the danmaku flag from the response.
                                PlayerEpisodeBean episodeBean = new PlayerEpisodeBean();
                                episodeBean.setSname(liveName);
                                episodeBean.setVideoURL(ifLive.liveAddr);
                                episodeBean.setMediaType(1);
                                episodeBean.setWatchType(ifLive.is3d);

                                ArrayList<PlayerEpisodeBean> videoList = new ArrayList<PlayerEpisodeBean>();
                                videoList.add(episodeBean);
                                PlayerBean mDetailsBean = new PlayerBean();
                                mDetailsBean.setIsDanmaku(ifLive.isDanmaku);
                                mDetailsBean.setPos(0);
                                mDetailsBean.setMediaId(0);
                                mDetailsBean.setPicUrl("");
                                mDetailsBean.setVid(liveId);
                                mDetailsBean.setSeriesList(videoList);
                                IntentUtils.startActivityWithExtra(HotSongActivity.this, PlayerActivity.class, "VIDEO_MSG_LIST", mDetailsBean);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the same header fields as requestSongList but works for any body type, serialising the
     * whole wrapper with a plain Gson instance.
     */
    private <T> String buildRequestJson(T bean) {
        RequestInfoBase<T> info = new RequestInfoBase<>();
        info.setSeqId(SharePrefUtils.nextSeqId());
        info.setTermNo(PhoneInfoUtils.getTermNo(this));
        info.setCliver(PackageInfoUtils.getVersionName(this));
        String[] ids = SharePrefUtils.getRequestIds();
        info.setSessionId(ids[0]);
        info.setUserId(ids[1]);
        info.setTermId(ids[2]);

        info.setData(bean);
        Gson instance = new Gson();
        return instance.toJson(info);
    }

    /**
     * Adapts a list of RecmdInfo to grid cells. The list passed in is recmdList, so its size grows
     * as new pages are appended.
     */
    class HotSongAdaptaer extends BaseAdapter{

        private final List<RecmdInfo> songs ;

        public HotSongAdaptaer(List<RecmdInfo> songs) {
            this.songs = songs;
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item id is 0; clicks are resolved through the row tag instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated and sized only when there is no recycled view; a recycled
            // view keeps its holder and poster size.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(HotSongActivity.this, R.layout.ey, null);
                int screenWidth = ScreenUtils.getScreenWidth(HotSongActivity.this);
                holder.poster = (ImageView) convertView.findViewById(R.id.mo);
                holder.cornerMarkView = (TextView) convertView.findViewById(R.id.HP);
                ViewGroup.LayoutParams params = holder.poster.getLayoutParams();
                // The poster is half the screen width with a 2:1 ratio. For example, a screen 1080
                // pixels wide gives a width of 540 and a height of 270.
                params.width = (int) (screenWidth / 2.0d);
                params.height = (int) (params.width * 0.5);
                holder.poster.setLayoutParams(params);

                holder.nameView= (TextView) convertView.findViewById(R.id.Js);

                // The holder is stored under the FK tag, while the bound entry uses the separate
                // FN tag, so the two never overwrite each other.
                convertView.setTag(R.id.FK, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.FK);
            }
            ImageUtils.displayPresetOne(holder.poster, songs.get(position).getPosterfid());
            int connerMark = songs.get(position).getConnerMark();
            // The corner mark value travels on the text view's tag, which is the view handed to
            // applyPosterMark.
            holder.cornerMarkView.setTag(connerMark);
            PosterConnerMarkChecker.applyPosterMark(holder.cornerMarkView);
            // This tag is reset on every bind, so a recycled row always points at the entry it
            // currently shows, which is what onItemClick relies on.
            convertView.setTag(R.id.FN,songs.get(position));
            holder.nameView.setText(songs.get(position).getName());
            return convertView;
        }
        class ViewHolder {
            ImageView poster;
            TextView cornerMarkView,nameView;
        }

    }
}
