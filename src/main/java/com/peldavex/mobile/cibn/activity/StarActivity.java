/*
 * Shows a person's page. The "rid" extra triggers a queued message that sends a "getPerson"
 * request. The reply's columns are split by pattern into team columns ("2") and publication
 * columns ("1"), and the parsed data goes back through the handler to showStar, which fills a list
 * header and attaches the adapters. The team grid holds at most 4 members until the toggle is
 * clicked, and clicking a member's avatar opens TraineeActivity. Each publication column becomes a
 * list row with a poster grid, and clicking a poster starts playback in PlayerActivity. The two
 * column lists are created in initViews, filled in the HTTP callback and read by both adapters.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.StarBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.StarPageInfo;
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
import com.peldavex.mobile.cibn.util.ScreenUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.CircleImageView;
import com.peldavex.mobile.cibn.view.ColorArc;
import com.peldavex.mobile.cibn.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class StarActivity extends Activity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView avatarSmall;
    private TextView nameText;
    private TextView unusedText;
    private TextView jobText;
    private ImageView toggleIcon;
    private FrameLayout toggleContainer;
    private NoScrollGridView teamGrid;
    private TextView teamCountText;

    private ListView listView;
    private TeamAdapter teamAdapter;
    /**
     * While true, TeamAdapter.getCount caps the team grid at 4 members. onClick flips it only when
     * hasMoreTeams is set.
     */
    private boolean expanded = true;
    private ColorArc hotArc;
    private ImageView avatarBig;
    LoadingDialog loadingDialog;

    private final int mode = 1;
    /**
     * Set for each pattern-"2" column, so it reflects the last team column in the reply. The
     * adapters read only the first one.
     */
    boolean hasMoreTeams;
    /**
     * Both lists start empty in initViews and only grow in the request callback. They are shared
     * by reference with the adapters.
     */
    List<StarPageInfo.ColumnsEntity> publicationColumns;
    List<StarPageInfo.ColumnsEntity> teamColumns;
    private static final int MSG_TYPE = 3;//讲师信息
    private static final int MSG_REQUEST_DATA = 4;//讲师ID请求数据
    /**
     * Holds -1 when the intent has no "rid" extra. It is cast to int for the request.
     */
    private long rid;
    private VideoDetailsMediaBean videoDetails;
    /**
     * Created with the default constructor, so messages run on the looper of the thread that
     * builds the activity. The HTTP callback uses this to hand its data back to that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_TYPE:

                    break;
                case 1: //成功
                    // The callback has already dismissed the dialog, so this dismisses it a second
                    // time.
                    loadingDialog.dismiss();
                    showStar(msg);
                    break;
                case MSG_REQUEST_DATA:
                    requestStarPage();
                    break;
            }

        }

    };

    /**
     * 绑定数据
     *
     * @param msg
     */
    final void showStar(android.os.Message msg) {
        // 设置数据预留
        listView.setAdapter(new StarPublicationsAdapter(publicationColumns));
        // The adapters are attached only now, after the callback has filled the shared lists.
        teamGrid.setAdapter(teamAdapter);
        // obj is the StarPageInfo that the callback passed with obtainMessage(1, data).
        StarPageInfo starPageInfo = (StarPageInfo) msg.obj;
        ImageLoader.getInstance().displayImage(starPageInfo.getAvatarBig(), avatarBig, ContantsUtils.resetImageOptions);
        avatarBig.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(starPageInfo.getAvatarSmall(), avatarSmall, ContantsUtils.resetImageOptions);
        nameText.setText(starPageInfo.getName());
        jobText.setText(starPageInfo.getJob());
        // This counts the first team column, and a page without one as 0. For example, a name and
        // 3 members gives name + "战队，3人".
        int teamSize = teamColumns.isEmpty() ? 0 : teamColumns.get(0).getResults().size();
        teamCountText.setText(starPageInfo.getName() + "战队，" + teamSize + "人");
        //如果讲师下没有团队，则需要影藏团队布局
        if (teamSize == 0) {
            // Hides the whole toggle container, which holds the team toggle.
            toggleContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt);
        // The request message is only queued here. It is handled after onCreate returns, so
        // initViews has already created loadingDialog and the lists that the request callback
        // uses.
        loadRidFromIntent();
        initViews();
    }

    /**
     * 获得rid 用于讲师信息的请求
     */
    public void loadRidFromIntent() {
        Intent intent = getIntent();
        // If the extra is absent, rid becomes -1 and that value is sent as the id.
        rid = intent.getLongExtra("rid", -1);
        Log.e("TAG", rid + "");
        // Defers requestStarPage to the handler instead of calling it directly.
        handler.sendEmptyMessage(MSG_REQUEST_DATA);
    }

    /**
     * 发送讲师请求
     */
    final void requestStarPage() {
        RequestInfoBase requestInfoBase = new RequestInfoBase<StarBean>();
        requestInfoBase.setSeqId(SharePrefUtils.nextSeqId());
        requestInfoBase.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
        requestInfoBase.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
        // The stored ids are read by position: 0 is the session, 1 the user and 2 the terminal id.
        String[] requestIds = SharePrefUtils.getRequestIds();
        requestInfoBase.setSessionId(requestIds[0]);
        requestInfoBase.setUserId(requestIds[1]);
        requestInfoBase.setTermId(requestIds[2]);

        StarBean starBean = new StarBean();
        // The long rid is narrowed to int for the request body.
        starBean.setId((int) rid);
        requestInfoBase.setData(starBean);
        String requestJson = requestInfoBase.toJson(StarBean.class);

        // The reply comes back in the callback below, and its work is passed to the handler
        // through a message.
        APIHttpUtils.getInstance().postJsonDefault("getPerson", requestJson, new APIHttpCallback() {

            @Override
            public void onResult(String result, HttpException e, String note) {
                Log.e("TAG", result + "result");
                loadingDialog.dismiss();
                // An empty result is taken as a network failure. Any reply dismisses the loading
                // dialog, also one without data or columns.
                if ("".equals(result)) {
                    ToastUtils.showToastInThread(Eyes3DApplication.getAppContext(), "请检查网络");
                } else {

                    ResponseInfoBase<StarPageInfo> responseInfoBase = new ResponseInfoBase<StarPageInfo>();
                    responseInfoBase = ResponseInfoBase.fromJson(result, StarPageInfo.class);
                    StarPageInfo data = responseInfoBase.getData();
                    //截取内容
                    if (data != null && data.getColumns() != null && data.getColumns().size() != 0) {
                        for (int i = 0; i < data.getColumns().size(); i++) {
                            StarPageInfo.ColumnsEntity columnsEntity = data.getColumns().get(i);
                            String pattern = columnsEntity.getPattern();
                            List<StarPageInfo.ColumnsEntity.ResultsEntity> results = columnsEntity.getResults();
                            // Columns with any pattern other than "2" or "1" are skipped.
                            if (pattern.equals("2")) {
                                //团队
                                teamColumns.add(columnsEntity);
                                // Example: a team column with 7 results sets this true, and one
                                // with 4 results sets it false.
                                hasMoreTeams = results.size() > 4;
                            } else if (pattern.equals("1")) {
                                publicationColumns.add(columnsEntity);
                            }
                        }
                        // Message 1 makes the handler call showStar with this data.
                        handler.obtainMessage(1, data).sendToTarget();
                    }
                }

            }
        });

    }


    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        // The dialog stays up until the request callback dismisses it.
        loadingDialog.show();
        listView = (ListView) findViewById(R.id.sE);
        listView.setScrollbarFadingEnabled(true);
        backButton = (ImageView) findViewById(R.id.kU);
        publicationColumns = new ArrayList<>();
        teamColumns = new ArrayList<>();
        // The header is inflated without a parent and added to the list as a header view further
        // down.
        View inflate = getLayoutInflater().inflate(R.layout.ju, null);
        RelativeLayout header = (RelativeLayout) inflate.findViewById(R.id.BR);
        // Measures the header with unspecified specs, since both 0 arguments mean
        // MeasureSpec.UNSPECIFIED.
        header.measure(0, 0);
        toggleIcon = (ImageView) inflate.findViewById(R.id.nL);
        teamGrid = (NoScrollGridView) inflate.findViewById(R.id.hE);
        teamCountText = (TextView) inflate.findViewById(R.id.MV);
        toggleContainer = (FrameLayout) inflate.findViewById(R.id.gr);
        // This replaces the back button found in the activity layout, so the click listener below
        // goes to the one in the header.
        backButton = (ImageView) inflate.findViewById(R.id.kU);
        avatarSmall = (CircleImageView) inflate.findViewById(R.id.om);
        avatarBig = (ImageView) inflate.findViewById(R.id.kY);
        nameText = (TextView) inflate.findViewById(R.id.MC);
        unusedText = (TextView) inflate.findViewById(R.id.MA);
        jobText = (TextView) inflate.findViewById(R.id.MB);
        listView.addHeaderView(inflate, null, true);
        // The adapter keeps the same teamColumns list, so team columns added later by the callback
        // are visible to it.
        teamAdapter = new TeamAdapter(teamColumns);
        avatarSmall.setOnClickListener(this);
        backButton.setOnClickListener(this);
        toggleContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == toggleContainer) {
            // When the grid is capped and there are more than 4 members, the click shows all
            // members with icon gx. Any other click restores the cap with icon gt. Without
            // hasMoreTeams, expanded stays true.
            if (expanded && hasMoreTeams) {
                toggleIcon.setImageResource(R.drawable.gx);
                expanded = false;
            } else {
                expanded = true;
                toggleIcon.setImageResource(R.drawable.gt);
            }
            teamAdapter.getCount();
            // Redraws the grid so its new getCount takes effect.
            teamAdapter.notifyDataSetChanged();
        } else if (v != avatarSmall && v == backButton) {
            finish();
        }
    }

    /**
     * One list row per publication column. Each row holds a grid of that column's results.
     */
    class StarPublicationsAdapter extends BaseAdapter {
        private final List<StarPageInfo.ColumnsEntity> columns;

        public StarPublicationsAdapter(List<StarPageInfo.ColumnsEntity> columns) {
            this.columns = columns;
        }

        @Override
        public int getCount() {
            return columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        /**
         * Grid adapter for one publication column's results. Each cell carries the playback data
         * in its tag.
         */
        private class PublicationAdapter extends  BaseAdapter{

            private final List<StarPageInfo.ColumnsEntity.ResultsEntity> results;

            public PublicationAdapter(List<StarPageInfo.ColumnsEntity.ResultsEntity> results) {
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
                // Content and tag are set only when a new cell is inflated. A passed-in
                // convertView is returned as it is.
                if (convertView == null) {
                    convertView = View.inflate(StarActivity.this, R.layout.es, null);
                    ImageView img = (ImageView) convertView.findViewById(R.id.nK);
                    //角标显示
                    TextView connerTxt = (TextView) convertView.findViewById(R.id.ly);
                    ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                    // Poster size follows the screen width. For example, a 1080 px wide screen
                    // gives a 540 by 270 px image.
                    layoutParams.width = ScreenUtils.getScreenWidth(StarActivity.this) / 2;
                    layoutParams.height = ScreenUtils.getScreenWidth(StarActivity.this) / 4;
                    img.setLayoutParams(layoutParams);
                    TextView txt = (TextView) convertView.findViewById(R.id.HU);

                    ImageLoader.getInstance().displayImage(results.get(position).getPosterfid(), img, ContantsUtils.resetImageOptions);
                    //使图片根据控件大小变化
                    img.setScaleType(ImageView.ScaleType.FIT_XY);

                    txt.setText(results.get(position).getName());
                    // The corner mark is handed to applyPosterMark through the view's tag.
                    connerTxt.setTag(results.get(position).getConnerMark());
                    PosterConnerMarkChecker.applyPosterMark(connerTxt);
                    String fid = results.get(position).getFid();
                    int rid = results.get(position).getRid();
                    //是否是立体视频
                    int is3d = results.get(position).getIs3d();
                    // onItemClick reads this array by position: 0 is the video fid, 1 the name, 2
                    // the rid and 3 the 3D flag.
                    String[] s = {fid, results.get(position).getName(), String.valueOf(rid), String.valueOf(is3d)};
                    Log.e("TAG", is3d + "is3D");
                    convertView.setTag(s);
                }
                return convertView;
            }
        }
        class ViewHolder{
            NoScrollGridView gridView;
            TextView titleText;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The first time, the row view is inflated and its grid and title are stored in a
            // ViewHolder tag. Recycled rows reuse that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(StarActivity.this, R.layout.jm, null);
                viewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.hz);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.Nc);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            StarPageInfo.ColumnsEntity columnsEntity = (StarPageInfo.ColumnsEntity) getItem(position);

            viewHolder.titleText.setText(columnsEntity.getName());

            // Each bind sets a new PublicationAdapter for this row's column and replaces the click
            // listener.
            viewHolder.gridView.setAdapter(new PublicationAdapter(columnsEntity.getResults()));
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //gride点击事件
                    String[] tag = (String[]) view.getTag();
                    // The rid and 3D flag were stored as strings in the tag and are parsed back to
                    // int here.
                    playVideo(tag[0], tag[1], Integer.parseInt(tag[2]), Integer.parseInt(tag[3]));
                }
            });
            return convertView;
        }
    }

    /**
     * Shows only the first team column's results. It is also the click listener for every member
     * avatar.
     */
    private class TeamAdapter extends BaseAdapter implements View.OnClickListener {
        private List<StarPageInfo.ColumnsEntity> columns;
        /**
         * Overwritten on every getView call, so it only refers to the last bound avatar.
         */
        private CircleImageView avatarView;

        public TeamAdapter(List<StarPageInfo.ColumnsEntity> columns) {
            this.columns = columns;
        }

        public TeamAdapter() {
        }

        @Override
        public int getCount() {
            // While expanded is true, more than 4 members are capped at 4. For example, 7 members
            // shows 4 and then 7 after toggling. No team column gives 0.
            if (columns.isEmpty()) return 0;
            return ((columns.get(0).getResults().size() > 4) && expanded) ? 4 : columns.get(0).getResults().size();
        }

        @Override
        public Object getItem(int position) {
            // Positions index into the first team column, matching getCount.
            return columns.get(0).getResults().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Unlike the publication grid, every call rebinds all views, both new and recycled.
            if (null == convertView) {
                convertView = View.inflate(StarActivity.this, R.layout.jv, null);
            }
            List<StarPageInfo.ColumnsEntity.ResultsEntity> results = columns.get(0).getResults();
            hotArc = (ColorArc) convertView.findViewById(R.id.dA);
            ViewGroup.LayoutParams layoutParams = hotArc.getLayoutParams();
            // The arc's layout params must be RelativeLayout params. Their height is passed
            // through dip2px to get the diameter.
            int i = ((RelativeLayout.LayoutParams) layoutParams).height;
            final int dAshWidth = ScreenUtils.dip2px(StarActivity.this, i);
            hotArc.setDiameter(dAshWidth);
            int hot = results.get(position).getHot();
            // Progress is measured against a fixed maximum of 100. For example, a hot value of 75
            // fills 75 of 100.
            hotArc.setMaxProgress(100.0f);
            hotArc.setProgress((float) hot);

            avatarView = (CircleImageView) convertView.findViewById(R.id.ox);
            TextView conner = (TextView) convertView.findViewById(R.id.EI);
            TextView textView = (TextView) convertView.findViewById(R.id.MC);
           /* 1:晋级（dm）,2:淘汰（dG）,0：无角标 */
            int connerMark = results.get(position).getConnerMark();
            // A mark other than 0, 1 or 2 leaves conName null and changes neither background nor
            // visibility.
            String conName = null;
            Log.e("TAG", "");
            if (connerMark == 1) {
                conName = "晋级";
                conner.setBackgroundResource(R.drawable.dm);
                conner.setVisibility(View.VISIBLE);
            } else if (connerMark == 2) {
                conner.setBackgroundResource(R.drawable.dG);
                conner.setVisibility(View.VISIBLE);
                conName = "淘汰";
            } else if (connerMark ==0){
                conName = "";
            }
            conner.setText(conName);
            textView.setText(results.get(position).getName());
            int rid = results.get(position).getRid();
            avatarView.setOnClickListener(this);
            // The rid is boxed into an Integer tag, and onClick unboxes it.
            avatarView.setTag(rid);
            ImageLoader.getInstance().displayImage(results.get(position).getPosterfid(), avatarView, ContantsUtils.resetImageOptions);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(StarActivity.this, TraineeActivity.class);
            int rid_trainee = (Integer) v.getTag();//获取当前子丑的Rid
            // TraineeActivity receives the member's id as the int extra "TRAINEE".
            i.putExtra("TRAINEE", rid_trainee);
            startActivity(i);
        }


    }
    /**
     * Checks the network first, then the URL. It then wraps a single episode in a PlayerBean that
     * starts at index 0 and time 0, and opens PlayerActivity with it under "VIDEO_MSG_LIST".
     */
    public void playVideo(String videoUrl, String titleName, int rid,int isThreeD) {
        if (!NetworkStatusHandler.isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null or empty URL shows a toast and does not start playback.
        if (videoUrl == null || videoUrl.equals("")) {
            Toast.makeText(this, "无播放资源", Toast.LENGTH_SHORT).show();
            return;
        }

        PlayerEpisodeBean playerEpisodeBean = new PlayerEpisodeBean();
        playerEpisodeBean.setSname(titleName);
        playerEpisodeBean.setVideoURL(videoUrl);
        // The media type is fixed at 0, and the watch type below comes from the poster's is3d
        // value.
        playerEpisodeBean.setMediaType(0);
        //播放类型
        playerEpisodeBean.setWatchType(isThreeD);
        ArrayList<PlayerEpisodeBean> seriesList = new ArrayList<>();
        //视频集数
        seriesList.add(playerEpisodeBean);
        PlayerBean playerBean = new PlayerBean();
        playerBean.setPos(0);
        playerBean.setRecordTime(0L);
        // The vid is the poster's rid, parsed back from the cell tag.
        playerBean.setVid(rid);
        playerBean.setSeriesList(seriesList);
        //跳入播放
        IntentUtils.startActivityWithExtra(this, PlayerActivity.class, "VIDEO_MSG_LIST", playerBean);
    }
}
