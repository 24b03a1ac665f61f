/*
 * Shows one person's profile page, lets the user send a praise for that person, and plays videos
 * picked from the person's works grid. onCreate reads the person id, initViews binds the views and
 * shows a loading dialog, and requestPersonInfo posts "getPerson". Its callback keeps a qualifying
 * column in columnList and hands the parsed page to handler with code 0. handleMessage then calls
 * updatePage, which fills the texts, images and grid. Each grid cell carries a string array that
 * its click passes to startPlayer. Clicking the praise area posts "addPersonPraise", and the
 * returned error code picks between a toast and the praised look with its animation.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.beans.RefuelBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.StarBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.StarPageInfo;
import com.peldavex.mobile.cibn.beans.response.TraineePageInfo;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.custom.LoadingDialog;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.CircleImageView;
import com.peldavex.mobile.cibn.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class TraineeActivity extends Activity implements View.OnClickListener {

    private static final int TRAINEE_CODE_MAX = 2;

    /**
     * Serves both as the message code handled by handler and as the index of the column shown in
     * the grid.
     */
    private static final int DEFAULT_CODE = 0x00;

    private ImageView avatarView;
    private ImageView coverImage;
    private RelativeLayout focusLayout;
    private ImageView praiseAnimView;
    private TextView praiseText;
    private TextView nameText;
    private TextView jobText;
    private TextView subtitleText;
    private ListView listView;

    private ImageView backButton;
    private RelativeLayout praiseLayout;
    private VideoDetailsMediaBean mediaBean;

    /**
     * Read from the "TRAINEE" intent extra, -1 when absent, and sent unchanged in both the profile
     * and praise requests.
     */
    private int traineeId;

    /**
     * Shown in initViews and dismissed both in the profile callback and in handleMessage.
     */
    LoadingDialog loadingDialog;
    private NoScrollGridView resultGrid;

    /**
     * Created in initViews before the request is sent; the profile callback adds to it and
     * updatePage reads entry 0.
     */
    List<TraineePageInfo.ColumnsEntity> columnList;

    /*
    操作处理
     */
    public Handler handler = new Handler() {
        // The handler is created with the activity, so this runs on the main thread's looper and
        // updatePage touches views there instead of on the HTTP callback's thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The profile request sends what 0, which equals DEFAULT_CODE. The loading dialog
                // shown in initViews is also dismissed when the reply arrives.
                case DEFAULT_CODE:
                    updatePage(msg);
                    loadingDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 将数据更新到界面上
     */
    private void updatePage(Message msg) {
        // msg.obj is the TraineePageInfo passed to obtainMessage in requestPersonInfo.
        TraineePageInfo traineePageInfo = (TraineePageInfo) msg.obj;
        nameText.setText(traineePageInfo.getName());
        jobText.setText(traineePageInfo.getJob());
        // The small avatar goes into the round view and the big avatar into the cover, both with
        // the shared image options.
        ImageLoader.getInstance().displayImage(traineePageInfo.getAvatarSmall(), avatarView, ContantsUtils.resetImageOptions);
        ImageLoader.getInstance().displayImage(traineePageInfo.getAvatarBig(), coverImage, ContantsUtils.resetImageOptions);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TraineePageInfo.ColumnsEntity columns = traineePageInfo.getColumns();
        columns.getName();
        // Index 0 is the first column whose pattern was "1". Without such a column the grid stays
        // empty.
        if (!columnList.isEmpty()) {
            resultGrid.setAdapter(new PublicationAdapter(columnList.get(DEFAULT_CODE).getResults()));
        }
        // Each cell's FN tag is the four-string array built in getView, in the order file id,
        // name, rid, 3D flag; the last two come from String.valueOf of ints, so they parse back
        // into the same ints.
        resultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] videoDateils = (String[]) view.getTag(R.id.FN);
                startPlayer(videoDateils[0], videoDateils[1], Integer.parseInt(videoDateils[2]),Integer.parseInt(videoDateils[3]));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jA);
        // -1 is the default when the extra is missing.
        traineeId = getIntent().getIntExtra("TRAINEE", -1);
        Log.e("TAG", traineeId + "trainee");
        initViews();
        // Must follow initViews, because the callback dismisses loadingDialog and adds to
        // columnList, and both are created there.
        requestPersonInfo();
    }

    private void requestPersonInfo() {
        // Request envelope: a new sequence id, terminal number, app version name, and the session,
        // user and terminal ids stored at indexes 0, 1 and 2.
        RequestInfoBase<StarBean> infoNeedId = new RequestInfoBase<StarBean>();
        infoNeedId.setSeqId(SharePrefUtils.nextSeqId());
        infoNeedId.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        infoNeedId.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String[] ids = SharePrefUtils.getRequestIds();
        infoNeedId.setSessionId(ids[0]);
        infoNeedId.setUserId(ids[1]);
        infoNeedId.setTermId(ids[2]);
       StarBean starBean = new StarBean();
        starBean.setId(traineeId);
        infoNeedId.setData(starBean);
        // The envelope is serialized to JSON with StarBean as the data type, and that string is
        // the body posted to "getPerson".
        String tellYouDaStory = infoNeedId.toJson(StarBean.class);
        APIHttpUtils.getInstance().postJsonDefault("getPerson", tellYouDaStory, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException exception, String errorOrMark) {
                Log.e("TAG", result + "result");
                // Dismissed before the result is checked, so the dialog closes on the empty-result
                // path as well as on success.
                loadingDialog.dismiss();
                // An empty result is treated as a network failure: a toast is shown and nothing is
                // parsed.
                if ("".equals(result)) {
                    ToastUtils.showToastInThread(Eyes3DApplication.getAppContext(), "请检查网络");
                    return;
                } else {
                    ResponseInfoBase<TraineePageInfo> responseInfoBase = new ResponseInfoBase<TraineePageInfo>();
                    TraineePageInfo traineePageInfo = ResponseInfoBase.fromJson(result, TraineePageInfo.class).getData();
                    // A refusal carries no data, and then the page stays as it is.
                    if (traineePageInfo == null) {
                        return;
                    }
                        TraineePageInfo.ColumnsEntity columns = traineePageInfo.getColumns();
                        // The column is added only when its pattern equals "1"; the profile text
                        // and images are still sent to the handler either way.
                        if (columns.getPattern().equals("1")) {
                            columnList.add(columns);
                        }
                    // Code 0 matches the DEFAULT_CODE case, which calls updatePage on the
                    // handler's thread.
                    handler.obtainMessage(0, traineePageInfo).sendToTarget();
                }
            }
        });
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        columnList = new ArrayList<>();
        backButton = (ImageView) findViewById(R.id.kU);
        avatarView = (CircleImageView) findViewById(R.id.om);
        coverImage = (ImageView) findViewById(R.id.kZ);
        focusLayout = (RelativeLayout) findViewById(R.id.Cd);
        praiseAnimView = (ImageView) findViewById(R.id.mj);
        praiseText = (TextView) findViewById(R.id.LK);
        nameText = (TextView) findViewById(R.id.MC);
        jobText = (TextView) findViewById(R.id.MA);
        praiseLayout = (RelativeLayout) findViewById(R.id.Bt);
        resultGrid = (NoScrollGridView) findViewById(R.id.hz);

        // Focus goes to focusLayout and the grid is made unfocusable, so the grid does not take
        // the initial focus.
        focusLayout.requestFocus();
        resultGrid.setFocusable(false);

        // One listener serves both views; onClick tells them apart by reference.
        backButton.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
    }

    /**
     * 点赞动画
     */
    public void playPraiseAnimation() {
        // Moves from 0 to 200 px right and from 0 to 100 px up (toY -100), grows from 1x to 2x on
        // both axes, and fades from opaque to clear, all over 2500 ms.
        TranslateAnimation leftAnim = new TranslateAnimation(0, 200, 0, -100);
        ScaleAnimation scaleAnim = new ScaleAnimation(1, 2, 1, 2);
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setDuration(2500);
        scaleAnim.setDuration(2500);
        leftAnim.setDuration(2500);
        AnimationSet allAnim = new AnimationSet(true);
        // With fill-after the view keeps its final state (moved, doubled, transparent) when the
        // set ends.
        allAnim.setFillAfter(true);
        allAnim.addAnimation(leftAnim);
        allAnim.addAnimation(scaleAnim);
        allAnim.addAnimation(alphaAnim);
        praiseAnimView.startAnimation(allAnim);
    }

    @Override
    public void onClick(View v) {
        if (v == praiseLayout) {
            requestPraise(v);
        } else if (v == backButton) {
            finish();
        }
    }

    /**
     * 403 means the praise was already given; any other code switches the button to the praised
     * background and text and plays the animation.
     */
    final void onPraiseResult(int errorCode, View vPraise) {
        if (errorCode == 403) {
            Toast.makeText(this, "您已点过赞", Toast.LENGTH_SHORT).show();
        } else {
            praiseAnimView.setVisibility(View.VISIBLE);
            Drawable drawablePraise = getResources().getDrawable(R.drawable.dl);
            praiseLayout.setBackground(drawablePraise);
            praiseText.setText("已加油");
            playPraiseAnimation();
        }
    }
    /**
     * Builds the same envelope as requestPersonInfo, with a RefuelBean holding the person id as
     * data.
     */
    private void requestPraise(final View vPraise) {
        RequestInfoBase<RefuelBean> request = new RequestInfoBase<RefuelBean>();
        request.setSeqId(SharePrefUtils.nextSeqId());
        request.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        request.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        String[] ids = SharePrefUtils.getRequestIds();
        request.setSessionId(ids[0]);
        request.setUserId(ids[1]); // 用户ID
        request.setTermId(ids[2]); // 手机ID
        RefuelBean refuelBean = new RefuelBean();
        refuelBean.setPersonId(traineeId);
        request.setData(refuelBean);
        String jsonStringInfo = request.toJson(RefuelBean.class);
        APIHttpUtils.getInstance().postJsonDefault("addPersonPraise", jsonStringInfo, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException exception, String errorOrMark) {
                Log.e("TAG", result + "result");
                // No loading dialog is shown for praise, so an empty result only triggers the
                // network toast.
                if ("".equals(result)) {
                    ToastUtils.showToastInThread(Eyes3DApplication.getAppContext(), "请检查网络");
                    return;
                } else {
                    ResponseInfoBase<StarPageInfo> responseInfoBase = new ResponseInfoBase<StarPageInfo>();
                    ResponseInfoBase<StarPageInfo> praiseResponse = ResponseInfoBase.fromJson(result, StarPageInfo.class);
                    // Only the envelope's error code is used; the StarPageInfo data is not read.
                    int errorCode = praiseResponse.getErrorCode();
                    Log.e("TAG", errorCode + "errorCode");
                    onPraiseResult(errorCode, vPraise);
                }
            }
        });
    }

    /**
     * Binds the first column's results to the grid, reusing cells through a ViewHolder stored
     * under the FK tag.
     */
    private class PublicationAdapter extends BaseAdapter {

        private List<TraineePageInfo.ResultsEntity> results;

        public PublicationAdapter(List<TraineePageInfo.ResultsEntity> results) {
            this.results = results;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A fresh cell is inflated, its child views are looked up once, and the holder is
            // saved on the cell for later reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(TraineeActivity.this, com.peldavex.mobile.cibn.R.layout.es, null);
                viewHolder.posterView = (ImageView) convertView.findViewById(com.peldavex.mobile.cibn.R.id.nK);
                viewHolder.cornerMarkText = (TextView) convertView.findViewById(R.id.ly);
                ViewGroup.LayoutParams layoutParams = viewHolder.posterView.getLayoutParams();
                // The poster width is half the display width and the height a quarter, a 2:1
                // ratio; a 1080 px wide display gives 540 x 270.
                layoutParams.width = getWindowManager().getDefaultDisplay().getWidth() / 2;
                layoutParams.height = getWindowManager().getDefaultDisplay().getWidth() / 4;
                viewHolder.posterView.setLayoutParams(layoutParams);
                viewHolder.titleText = (TextView) convertView.findViewById(com.peldavex.mobile.cibn.R.id.HU);
                convertView.setTag(R.id.FK, viewHolder);
            } else {
                // A recycled cell already holds its ViewHolder under the FK tag.
                viewHolder = (ViewHolder) convertView.getTag(com.peldavex.mobile.cibn.R.id.FK);
            }
            final String posterUrl = results.get(position).getPosterfid();
            final int per3D = results.get(position).getIs3d();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(posterUrl, viewHolder.posterView, ContantsUtils.resetImageOptions);

            int connerMark = results.get(position).getConnerMark();

            viewHolder.titleText.setText(results.get(position).getName());
            // The corner-mark value is stored as the text view's tag before applyPosterMark is
            // called on that view.
            viewHolder.cornerMarkText.setTag(connerMark);
            PosterConnerMarkChecker.applyPosterMark(viewHolder.cornerMarkText);
            // The index order here must match the reads in onItemClick: 0 is the URL, 1 the name,
            // 2 the video id, 3 the 3D flag.
            final String[] videodateils = new String[]{results.get(position).getFid(), results.get(position).getName(), String.valueOf(results.get(position).getRid()),String.valueOf(per3D)};
            Log.e("TAG", videodateils[3] + "videodateils[2]");
            // Reset on every bind, so a recycled cell carries the data for its current position.
            convertView.setTag(com.peldavex.mobile.cibn.R.id.FN, videodateils);
            return convertView;
        }

        class ViewHolder {
            ImageView posterView;
            TextView titleText;
            TextView cornerMarkText;
        }
    }


    /**
     * 播放器入口
     */
    public void startPlayer(String url, String name, int vidId, int ver3D) {
        // The network check comes first; the empty-URL toast shows only when a connection exists.
        if (!NetworkStatusHandler.isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            if (url == null || url.equals("")) {
                Toast.makeText(this, "无播放资源", Toast.LENGTH_SHORT).show();
            } else {
                // Plays a single episode: media type 0, with watch type set from the 3D flag.
                PlayerEpisodeBean playerInfo = new PlayerEpisodeBean();
                playerInfo.setSname(name);
                playerInfo.setVideoURL(url);
                playerInfo.setMediaType(0);
                playerInfo.setWatchType(ver3D);

                ArrayList<PlayerEpisodeBean> seriesList = new ArrayList<PlayerEpisodeBean>();
                seriesList.add(playerInfo);

                PlayerBean bean = new PlayerBean();
                // Starts at position 0, the only entry in seriesList, with a record time of 0.
                bean.setPos(0);
                bean.setRecordTime(0);
                bean.setVid(vidId);
                bean.setSeriesList(seriesList);

                // The PlayerBean goes to PlayerActivity under the extra key "VIDEO_MSG_LIST".
                IntentUtils.startActivityWithExtra(this, PlayerActivity.class,
                        "VIDEO_MSG_LIST", bean);
            }
        }
    }
}
