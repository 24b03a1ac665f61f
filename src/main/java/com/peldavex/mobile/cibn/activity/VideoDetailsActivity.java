/*
 * Shows the detail screen for one video: it reads the video id from the launching intent, asks the
 * server for that video's details, fills in the poster, title, play count, score and attribute
 * rows, and then requests and shows a grid of related videos. Both network replies are posted to a
 * Handler, so requestVideoDetails leads to bindVideoDetails, which calls requestRelatedList on
 * both branches of its attrs check, and that reply reaches showRelatedList. A SharePresenter is
 * attached in onCreate and detached in onDestroy; it fetches share settings and reports share
 * starts and results through the IShareFunctionView methods. Tapping a related item opens another
 * instance of this activity for that item's vid.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.VideoDetailsBean;
import com.peldavex.mobile.cibn.beans.VideoDetailsListBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaRelatedList;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.push.JPushConstants;
import com.peldavex.mobile.cibn.share.beans.share.ShareReportRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.presenter.SharePresenter;
import com.peldavex.mobile.cibn.share.view.IBaseView;
import com.peldavex.mobile.cibn.share.view.IShareFunctionView;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.IdentifierGetter;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, IShareFunctionView {
    /**
     * Id of the shown video, taken from the intent in onCreate and sent in both the details and
     * the related-list requests.
     */
    private int videoId;

    /**
     * Handler message codes are offsets from 30, so details, related list and scroll-to-top are
     * 31, 32 and 33.
     */
    protected static final int MSG_RESERVED = 30;
    protected static final int MSG_VIDEO_DETAILS = MSG_RESERVED + 1;
    protected static final int MSG_RELATED_LIST = MSG_RESERVED + 2;
    protected static final int MSG_SCROLL_TOP = MSG_RESERVED + 3;

    private RelativeLayout playLayout;
    private ImageView posterView;
    private ImageView backButton;
    private TextView playCountText;
    private TextView scoreText;
    private ImageView scoreIcon;
    private TextView scoreUnitText;
    private TextView titleText;
    private ImageView placeholderView;
    RelativeLayout topBar;
    private ImageView expandButton;
    private RelativeLayout expandLayout;
    private TextView relatedTitle;
    private GridView relatedGrid;
    LinearLayout infoContainer;

    MyScrollView scrollView;

    private LinearLayout shareLayout; // 分享区域Layout
    TextView titleBarText;

    /**
     * Backing list for GridViewAdapter, replaced whole by each related-list reply; onItemClick
     * indexes it by grid position.
     */
    List<VideoDetailsMediaRelatedList.VideoDetailsMediaRelated> relatedList;
    /**
     * Set only in handleMessage for MSG_VIDEO_DETAILS; the binding, VIP, share and click code
     * after that point reads it.
     */
    VideoDetailsMediaBean mediaBean;

    private GridViewAdapter relatedAdapter;

    /**
     * Filled by showShareFunction; the share area is made clickable only once this is non-null,
     * which share() depends on.
     */
    private ShareTypeResponse shareInfo = null; // 分享信息
    private SharePresenter sharePresenter;

    /**
     * Expand state of the attribute rows: true shows at most two of them, false shows all
     * non-empty ones plus the source row.
     */
    private boolean collapsed = true;
    /**
     * Set in onPause and cleared in onResume; showRelatedList does nothing while it is true, and
     * onResume calls showRelatedList again to catch up.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fz);

        List<Integer> orientIntList = IntentUtils.getIntegerListExtra(this, "DETAIL_MSG");
        extras = getIntent().getExtras();
        // A "DETAIL_MSG" integer list, as sent by onItemClick, wins and its first element is the
        // id; otherwise the id comes from the push extra, defaulting to 0.
        this.videoId = orientIntList != null ? orientIntList.get(0) : extras
                .getInt(JPushConstants.BUNDLE_EXTRA_REQUEST_ID, 0);
        this.relatedList = new ArrayList<>();
        sharePresenter = new SharePresenter();
        // The presenter gets this activity as its view so it can call back showShareFunction,
        // startShare and shareCallback.
        if (sharePresenter != null && this instanceof IBaseView) {
            sharePresenter.attachView(this);
        }
        initViews();
        requestVideoDetails();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from share screens are passed on to the presenter.
        sharePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // Rebuilds the adapter and scrolls to the top, which also shows a related list that
            // arrived while the screen was paused.
            showRelatedList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    private void initViews() {

        posterView = (ImageView) findViewById(R.id.jR);
        backButton = (ImageView) findViewById(R.id.iM);
        playLayout = (RelativeLayout) findViewById(R.id.sF);
        titleText = (TextView) findViewById(R.id.ya);
        titleBarText = (TextView) findViewById(R.id.wI);
        scoreText = (TextView) findViewById(R.id.yi);
        topBar = (RelativeLayout) findViewById(R.id.vR);
        // The bar gets a solid color whose alpha starts at 0, so it is transparent until onScroll
        // fades it in.
        topBar.setBackgroundColor(getResources().getColor(R.color.R));
        topBar.getBackground().setAlpha(0);
        playCountText = (TextView) findViewById(R.id.wO);
        scoreIcon = (ImageView) findViewById(R.id.il);
        scoreUnitText = (TextView) findViewById(R.id.xc);
        expandButton = (ImageView) findViewById(R.id.hp);
        expandLayout = (RelativeLayout) findViewById(R.id.qQ);
        relatedTitle = (TextView) findViewById(R.id.AA);
        infoContainer = (LinearLayout) findViewById(R.id.kP);
        shareLayout = (LinearLayout) findViewById(R.id.lG);
        relatedGrid = (GridView) findViewById(R.id.eO);

        scrollView = (MyScrollView) findViewById(R.id.vf);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Fade in the title bar as the content scrolls up
                if (mediaBean != null) {
                    titleBarText.setText(mediaBean.vname);
                }
                // Alpha is half the scroll offset, capped at 255: scrollY 200 gives 100, 511 gives
                // 255, and 512 gives 256, so the else branch pins it at 255.
                if ((scrollY / 2) <= 255) {
                    topBar.getBackground().setAlpha(scrollY / 2);
                    titleBarText.setTextColor(Color.argb(scrollY / 2, 255, 255, 255));
                } else {
                    topBar.getBackground().setAlpha(255);
                    titleBarText.setTextColor(Color.argb(255, 255, 255, 255));
                }
            }
        });

        topBar.setOnClickListener(this);
        backButton.setOnClickListener(this);
        relatedGrid.setOnItemClickListener(this);
        relatedGrid.setFocusable(false);
    }

    /**
     * Sends the "getVideo" request; on a usable reply the parsed bean is handed to the handler as
     * MSG_VIDEO_DETAILS.
     */
    private void requestVideoDetails() {
        VideoDetailsBean bean = new VideoDetailsBean(videoId);
        String json = buildRequestJson(bean);
        APIHttpUtils.getInstance().request("getVideo", json, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException exception, String msg) {
                // An empty result, or a reply without data, ends the request silently: no message
                // is posted and the screen keeps its current state.
                if (result.equals("")) {
                    return;
                }
                Log.e("@@@@@", " result: " + result);
                ResponseInfoBase<VideoDetailsMediaBean> responseInfoBase =
                        ResponseInfoBase.fromJson(result, VideoDetailsMediaBean.class);
                VideoDetailsMediaBean videoDetails = responseInfoBase.data;
                if (videoDetails == null) {
                    return;
                }
                // The info area becomes visible as soon as details exist, before the handler binds
                // them.
                infoContainer.setVisibility(View.VISIBLE);
                Message message = handler.obtainMessage();
                message.obj = videoDetails;
                message.what = MSG_VIDEO_DETAILS;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Sends the "getVideoRelatedList" request and, unless the reply is empty or has no data, posts
     * its videoRelatedList as MSG_RELATED_LIST.
     */
    private void requestRelatedList() {
        VideoDetailsListBean videoDetailsListBean =
                new VideoDetailsListBean(videoId);
        String json = buildRequestJson(videoDetailsListBean);
        APIHttpUtils.getInstance().request("getVideoRelatedList", json, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException exception, String msg) {
                if (result.equals("")) {
                    return;
                }
                ResponseInfoBase<VideoDetailsMediaRelatedList> responseInfoBase =
                        ResponseInfoBase.fromJson(result, VideoDetailsMediaRelatedList.class);
                VideoDetailsMediaRelatedList relatedList = responseInfoBase.data;
                if (relatedList == null) {
                    return;
                }
                Message message = handler.obtainMessage();
                message.obj = relatedList.videoRelatedList;
                message.what = MSG_RELATED_LIST;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Wraps any payload in the common request envelope and serializes it with Gson.
     */
    private <T> String buildRequestJson(T data) {
        Gson gson = new Gson();
        RequestInfoBase<T> requestInfoBase = new RequestInfoBase<>();
        requestInfoBase.setSeqId(SharePrefUtils.getSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(this));
        requestInfoBase.setCliver(PackageInfoUtils.getClientVersion(this));
        // The session info array is read by position: index 0 is the session id, 1 the user id and
        // 2 the terminal id.
        String[] info = SharePrefUtils.getSessionInfo();
        requestInfoBase.setSessionId(info[0]);
        requestInfoBase.setUserId(info[1]);
        requestInfoBase.setTermId(info[2]);
        requestInfoBase.setData(data);
        return gson.toJson(requestInfoBase);
    }

    /**
     * Fills the detail views from mediaBean, then starts the related-list request.
     */
    final void bindVideoDetails() {
        TextView tvSource = null;
        // The play area is shown and made clickable only when the first media entry has a
        // non-empty vfid.
        if (mediaBean != null
                && mediaBean.mediainfoList != null
                && mediaBean.mediainfoList.size() > 0
                && !mediaBean.mediainfoList.get(0).vfid.equals("")) {
            playLayout.setVisibility(View.VISIBLE);
            playLayout.setOnClickListener(this);
        }
        ImageLoader.getInstance().displayImage(mediaBean.posterfid, posterView, ContantsUtils.imageOptions, null);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setText(mediaBean.vname);
        if (mediaBean.playtimes > 0) {
            playCountText.setVisibility(View.VISIBLE);
            playCountText.setText("播放: " + mediaBean.playtimes + " 次");
        }
        if (mediaBean.doubanScore > 0) {
            scoreText.setVisibility(View.VISIBLE);
            // The score is divided by 100 for display, e.g. 856 becomes "8.56".
            scoreText.setText(Float.parseFloat(mediaBean.doubanScore + "") / 100 + "");
            scoreIcon.setVisibility(View.VISIBLE);
            scoreUnitText.setVisibility(View.VISIBLE);
        }

        if (mediaBean.attrs == null){
            requestRelatedList();
        }else {
            int size = mediaBean.attrs.size();
            // The inflated layout is only a source of the source-label view; it is never attached
            // itself.
            LinearLayout tv = (LinearLayout) View.inflate(this, R.layout.fc, null);
            int displayedCount = 0;
            for (int i = 0; i < size; i++) {
                // The layout must define one view named "tv_det_video_details_item" plus the index
                // for every attribute index, since each is looked up by name.
                final TextView textView = (TextView) findViewById(IdentifierGetter.getIdByName(this,
                        "tv_det_video_details_item" + i));
                if (!mediaBean.attrs.get(i).key.equals("") && !mediaBean.attrs.get(i).value.equals("")) {

                    // A "简介" attribute with a non-empty source gets the source row inserted at
                    // position i and counted before the attribute itself, so it uses up one of the
                    // two initially visible slots.
                    if (mediaBean.attrs.get(i).key.contains("简介") && !mediaBean.source.equals("")) {
                        // 有简介
                        tvSource = (TextView) tv.findViewById(R.id.wX);
                        tvSource.setText("来源:" + mediaBean.source);
                        // The label is removed from the inflated parent first, because Android
                        // refuses to add a view that still has a parent.
                        tv.removeView(tvSource);
                        infoContainer.addView(tvSource, i);
                        displayedCount++;
                    }
                    textView.setText(mediaBean.attrs.get(i).key + ":" + mediaBean
                            .attrs.get(i).value);
                    // Only the first two counted rows start visible. For attrs [A, "简介..."] with a
                    // source, A shows (count 0), then the source raises the count to 2, so the
                    // "简介" row stays hidden and the count ends at 3.
                    if (displayedCount < 2) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    displayedCount++;
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            // A source with no "简介" attribute is appended after all attribute rows, at index size.
            if (!mediaBean.source.equals("") && tvSource == null) {
                // 有来源，没简介
                tvSource = (TextView) tv.findViewById(R.id.wX);
                tv.removeView(tvSource);

                tvSource.setText("来源:" + mediaBean.source);
                infoContainer.addView(tvSource, size);
                displayedCount++;
            }
            // More than two counted rows shows the expand button and enables the toggle click; one
            // or two shows only the area; zero leaves it hidden.
            if (displayedCount > 2) {
                this.expandLayout.setVisibility(View.VISIBLE);
                this.expandButton.setVisibility(View.VISIBLE);
                findViewById(R.id.kQ).setOnClickListener(this);
            } else if (displayedCount != 0) {
                this.expandLayout.setVisibility(View.VISIBLE);
            }
            requestRelatedList();
        }
    }

    /**
     * Scrolls back to the top and puts a fresh adapter on the grid, so the grid reads the current
     * relatedList.
     */
    final void showRelatedList() {
        if (!paused) {
            handler.sendEmptyMessage(MSG_SCROLL_TOP);
            this.relatedTitle.getPaint().setFakeBoldText(true);
            this.relatedTitle.setText("相关推荐");
            this.relatedAdapter = new GridViewAdapter();
            this.relatedGrid.setAdapter(relatedAdapter);
        }
    }

    /**
     * Network callbacks post their results here, and the view updates happen in handleMessage.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_VIDEO_DETAILS:
                    mediaBean = null;
                    mediaBean = (VideoDetailsMediaBean) msg.obj;
                    // Order matters: share lookup and VIP hint read the new mediaBean, and
                    // bindVideoDetails then starts the related-list request.
                    requestShareType();
                    showVipHint();
                    bindVideoDetails();
                    break;
                case MSG_RELATED_LIST:
                    relatedList.clear();
                    // The field is replaced by the reply's list, which the new adapter created in
                    // showRelatedList then reads.
                    relatedList = (List<VideoDetailsMediaRelatedList.VideoDetailsMediaRelated>) msg.obj;
                    showRelatedList();
                    break;
                case MSG_SCROLL_TOP:
                    scrollView.smoothScrollTo(0, 0);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Shown only when isVip is 0; the "%" in the hint text becomes watchTime, or 5 when watchTime
     * is not positive.
     */
    final void showVipHint() {
        if (mediaBean.isVip == 0) {
            LinearLayout vipHint = (LinearLayout) findViewById(R.id.sH);
            vipHint.setVisibility(View.VISIBLE);
            vipHint.setOnClickListener(this);
            TextView watchTime = (TextView) vipHint.findViewById(R.id.AB);
            watchTime.setText(watchTime
                    .getText()
                    .toString()
                    .replace(
                            "%",
                            (mediaBean.watchTime > 0 ? mediaBean.watchTime : 5) + ""));

            findViewById(R.id.sE).setVisibility(View.VISIBLE);
            findViewById(R.id.sE).setOnClickListener(this);
        }
    }

    private void playVideo() {
        new PlayHelper().play(this, mediaBean);
    }

    @Override
    public void onClick(View v) {
        // Both the top bar and the play area start playback.
        switch (v.getId()) {
            case R.id.vR:
                playVideo();
                break;
            case R.id.iM:
                finish();
                break;
            case R.id.sF:
                playVideo();
                break;
            case R.id.sH:
            case R.id.sE:
                // The membership screen opens only when the network is available; otherwise a
                // short toast is shown.
                if (NetworkStatusHandler.isNetworkAvailable(this)) {
                    IntentUtils.startActivity(this, OpenMemberActivity.class);
                } else {
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lG:
                share();
                break;
            // Toggles the attribute rows; each branch flips collapsed and swaps the expand
            // button's background.
            case R.id.kQ: {
                int size = mediaBean.attrs.size();
                LinearLayout tv = (LinearLayout) View.inflate(this, R.layout.fc, null);
                if (collapsed) {
                    // Expanding shows every attribute row with a non-empty key and value, hides
                    // the rest, and shows the source row whenever source is non-empty.
                    for (int i = 0; i < size; i++) {
                        if (!mediaBean.attrs.get(i).key.equals("") && !mediaBean.attrs.get(i).value.equals("")) {
                            findViewById(IdentifierGetter.getIdByName(this,
                                    "tv_det_video_details_item" + i)).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(IdentifierGetter.getIdByName(this,
                                    "tv_det_video_details_item" + i)).setVisibility(View.GONE);

                        }

                    }
                    TextView source = (TextView) infoContainer.findViewById(R.id.wX);
                    if (source != null) {
                        source.setVisibility(mediaBean.source.equals("") ?
                                View.GONE : View.VISIBLE);
                    }

                    expandButton.setBackgroundResource(R.drawable.dL);
                    collapsed = false;
                } else {
                    // Collapsing keeps only the first two non-empty rows as they are, hides every
                    // later or empty row, and always hides the source row.
                    int displayedCount = 0;
                    for (int i = 0; i < size; i++) {
                        if (!mediaBean.attrs.get(i).key.equals("") && !mediaBean.attrs.get(i).value.equals("")) {
                            if (displayedCount > 1) {
                                findViewById(IdentifierGetter.getIdByName(this,
                                        "tv_det_video_details_item" + i)).setVisibility(View.GONE);
                            }
                            displayedCount++;
                        } else {
                            findViewById(IdentifierGetter.getIdByName(this,
                                    "tv_det_video_details_item" + i)).setVisibility(View.GONE);

                        }
                    }
                    TextView source = (TextView) infoContainer.findViewById(R.id.wX);
                    if (source != null) {
                        source.setVisibility(View.GONE);
                    }

                    expandButton.setBackgroundResource(R.drawable.dH);
                    collapsed = true;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<Integer> orientIntList = new ArrayList<>();
        // The grid position indexes relatedList directly, and the vid travels as a one-element
        // "DETAIL_MSG" list that onCreate reads back as videoId.
        orientIntList.add(relatedList.get(position).vid);
        IntentUtils.startActivityWithList(this, VideoDetailsActivity.class, "DETAIL_MSG",
                orientIntList, true);
    }

    /**
     * Grid adapter over the relatedList field; getCount treats a null list as empty.
     */
    private class GridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return relatedList == null ? 0 : relatedList.size();
        }

        @Override
        public Object getItem(int position) {
            return relatedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, since items are looked up by position in relatedList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when none is recycled and caches its child views in a
            // ViewHolder tag so recycled cells skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(VideoDetailsActivity.this, R.layout.fy,
                        null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.jP);
                holder.title = (TextView) convertView.findViewById(R.id.Ai);
                holder.playCount = (TextView) convertView.findViewById(R.id.wO);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image is reset before the load starts, so a recycled cell does not keep showing
            // the previous item's poster while the new one loads.
            holder.image.setImageResource(R.drawable.gb);
            holder.title.setText(relatedList.get(position).vname);
            holder.playCount.setText("播放: " + relatedList.get(position).playtimes + " 次");
            ImageLoader.getInstance().displayImage(relatedList.get(position).posterfid,
                    holder.image, ContantsUtils.imageOptions, null);
            return convertView;
        }

    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView playCount;
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity is torn down, so it no longer calls back
        // into this view.
        sharePresenter.detachView();
        super.onDestroy();
    }

    /**
     * Share settings are requested only when isShare is 1; the reply reaches showShareFunction.
     */
    final void requestShareType() {
        if (mediaBean.isShare == 1) {// 可以分享
            ShareTypeRequest request = new ShareTypeRequest(
                    1, mediaBean.vid);
            sharePresenter.requestShareType(request);
        }
    }

    /**
     * Builds share parameters from shareInfo and hands them to the presenter; reachable only
     * through the share area, which is enabled after shareInfo is set.
     */
    public void share() {
        sharePresenter.share(new UMShareParams(shareInfo.getTitle(), shareInfo
                .getCotent(), shareInfo.getUrl(), shareInfo.getIcon(), shareInfo
                .getThirdList()));
    }

    @Override
    public void showShareFunction(ShareTypeResponse info) {
        this.shareInfo = info;
        if (shareInfo != null) {
            shareLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.js).setBackgroundResource(R.drawable.fi);
            ((TextView) findViewById(R.id.zM)).setTextColor(Color
                    .parseColor("#666666"));
            shareLayout.setOnClickListener(this);
        }
    }

    @Override
    public void shareCallback(SHARE_MEDIA platform, int status, String msg) {
        ToastUtils.show(msg);
        // Status 0 reports a share result for the first media entry, with 1 as the last argument;
        // nothing is reported when mediainfoList is empty.
        if (status == 0 && mediaBean.mediainfoList.size() > 0) {
            sharePresenter.reportShareResult(new ShareReportRequest(mediaBean.mediainfoList.get(0).id,
                    1L, UMShareParams.getType(platform),
                    1L, 1));
        }
    }

    @Override
    public void startShare(SnsPlatform platform, SHARE_MEDIA shareMedia) {
        // Reports a share start for the first media entry, with 0 as the last argument in place of
        // the 1 used for results.
        if (mediaBean.mediainfoList.size() > 0) {
            sharePresenter.reportShareStart(new ShareReportRequest(mediaBean.mediainfoList.get(0).id,
                    1L, UMShareParams.getType(shareMedia),
                    1L, 0));
        }
    }
}
