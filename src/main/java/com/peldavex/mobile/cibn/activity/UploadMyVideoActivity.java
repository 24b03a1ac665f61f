/*
 * Shows the user's uploaded videos as a paged list and mirrors the state of a background upload
 * run by PostVideoService. On creation it binds the views, requests page 0 and registers a
 * receiver for upload broadcasts. The receiver maps each status code to UI changes, some made
 * directly and some through the handler. Both bottom-of-scroll and load-more callbacks go through
 * loadMore, where loadingMore and totalCount stop duplicate or extra page requests. The action
 * button sends a package-scoped service intent, and in retry mode it first reopens local video
 * picking when Wi-Fi is connected.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.adapter.PostedVideoAdapter;
import com.peldavex.mobile.cibn.beans.MyUploadVideoBean;
import com.peldavex.mobile.cibn.beans.PlayRecord;
import com.peldavex.mobile.cibn.beans.PostBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.UploadVideoResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.common.extras.LoadMoreListView;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.uploadvideo.PostVideoService;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;

public class UploadMyVideoActivity extends ButterKnifeActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


  private String logTag = getClass().getSimpleName();

  /**
   * toggleUpload compares the button text with this value to choose the retry branch, and a
   * failure broadcast puts this text on the button.
   */
  private String retryLabel = "重新上传";

  /**
   * Shown on the button while progress arrives, and also used as the extra key of the intent sent
   * when the user presses the button in that state.
   */
  String cancelLabel = "取消上传";
  private TextView localVideoButton;

  TextView statusView;

  TextView videoNameView;

  TextView actionButton;
  private TextView titleAliasView;

  PullToRefreshScrollView scrollView;

  LoadMoreListView listView;

  ProgressBar progressBar;

  LinearLayout emptyLayout;

  LinearLayout uploadingLayout;

  private PostProgressReceiver progressReceiver;

  private PostBean postBean;

  PostedVideoAdapter adapter;

  private PlayHelper playHelper;

  private FrameLayout loadingContainer;

  LoadingView loadingView;

  /**
   * Total reported by the latest successful response, compared with the adapter count in loadMore
   * to stop paging.
   */
  int totalCount;
  /**
   * Set before a next-page request and cleared at the start of every response, so repeated scroll
   * events cannot start parallel page requests.
   */
  boolean loadingMore;


  /**
   * Action of the service intent built in toggleUpload, which is limited to this app's package.
   */
  public static String uploadAction = "peldavex.upload";

  /**
   * Key of the int extra (value 1) passed to LocalVideoActivity.
   */
  public static String markExtra = "mark";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  /**
   * Builds a request envelope with a new sequence id, terminal number, client version and the
   * three stored ids, wraps the page as a string and posts it to getMyMiniVideoList. Passing page
   * == 0 to updateVideos lets the adapter tell a reload from a further page.
   */
  private void loadVideoList(final int page) {
    RequestInfoBase<MyUploadVideoBean> requestData = new RequestInfoBase<>();
    requestData.setSeqId(SharePrefUtils.nextSeqId());
    requestData.setTermNo(PhoneInfoUtils.getTermNo(Eyes3DApplication.getAppContext()));
    requestData.setCliver(PackageInfoUtils.getVersionName(Eyes3DApplication.getAppContext()));
    // Indexes 0, 1 and 2 are read as session, user and terminal id.
    String[] sessionId = SharePrefUtils.getRequestIds();
    requestData.setSessionId(sessionId[0]);
    requestData.setUserId(sessionId[1]);
    requestData.setTermId(sessionId[2]);
    MyUploadVideoBean bean = new MyUploadVideoBean();
    bean.setPage(page + "");
    requestData.setData(bean);
    String requestJson = requestData.toJson(MyUploadVideoBean.class);
    APIHttpUtils.getInstance().postJsonDefault("getMyMiniVideoList", requestJson, new APIHttpCallback() {
      @Override
      public void onResult(String s, HttpException e, String t) {
        loadingMore = false;
        scrollView.setOnLoadFinish();
        // An empty body counts as failure: the footer shows retry on every page, and page 0 also
        // switches the loading view to empty.
        if (s.equals("")) {
          if (page > 0) {
          }
          listView.showRetry();
          if (page == 0) {
            loadingView.setState(LoadingState.STATE_EMPTY);
          }
          return;
        } else {
          //如果有数据  则直接增加并隐藏空视图
          emptyLayout.setVisibility(View.GONE);
        }
        ResponseInfoBase<UploadVideoResponse> responseInfo =
            ResponseInfoBase.fromJson(s, UploadVideoResponse.class);
        // Missing or unparseable data leaves totalCount unchanged; page 0 shows the empty state
        // and later pages show the retry footer.
        if (responseInfo == null || responseInfo.getData() == null || responseInfo.getData().getVideoList() == null) {
          if (page == 0) {
            loadingView.setState(LoadingState.STATE_EMPTY);
          }
          if (page > 0) {
            listView.showRetry();
          }
          return;
        } else {
          loadingView.setState(LoadingState.STATE_DISMISS);
        }
        // Only an empty first page reveals emptyLayout again after it was hidden above; empty
        // later pages leave it hidden.
        if (responseInfo.getData().getVideoList().isEmpty() && page == 0) {
          //没有数据
          emptyLayout.setVisibility(View.VISIBLE);
        }
        totalCount = responseInfo.getData().getTotalCount();
        adapter.updateVideos(responseInfo.getData().getVideoList(), page == 0);

      }
    });
  }

  private void registerProgressReceiver() {
    progressReceiver = new PostProgressReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction(PostVideoService.uploadProgressAction);
    registerReceiver(progressReceiver, filter);
  }

  private void initViews() {
    localVideoButton = (TextView) findViewById(R.id.HG);
    statusView = (TextView) findViewById(R.id.MF);
    videoNameView = (TextView) findViewById(R.id.Lx);
    actionButton = (TextView) findViewById(R.id.zP);

    // Uses the same id as videoNameView, so both fields refer to one view.
    titleAliasView = (TextView) findViewById(R.id.Lx);
    listView = (LoadMoreListView) findViewById(R.id.sq);
    scrollView = (PullToRefreshScrollView) findViewById(R.id.Fx);
    scrollView.setScrollChangedListener(new PullToRefreshScrollView.IScrollChangedListener() {
      @Override
      public void onScrolledToBottom() {
        loadMore();
      }
    });
    adapter = new PostedVideoAdapter(this);
    listView.setAdapter(adapter);
    listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadMore();
      }
    });
    // Pull gestures are off; the scroll view is used only to detect reaching the bottom.
    scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
    progressBar = (ProgressBar) findViewById(R.id.uX);
    emptyLayout = (LinearLayout) findViewById(R.id.ej);
    uploadingLayout = (LinearLayout) findViewById(R.id.Br);
    loadingContainer = (FrameLayout) findViewById(R.id.gp);
    playHelper = new PlayHelper();
    listView.setOnItemClickListener(this);

    actionButton.setOnClickListener(this);
    localVideoButton.setOnClickListener(this);
    // initLoadingView also sends the first page request, so the receiver is registered after that
    // request starts.
    initLoadingView(loadingContainer);
    registerProgressReceiver();
  }

  private void initLoadingView(FrameLayout parent) {
    loadingView = new LoadingView(this);
    // Retry puts the view back in the loading state and reloads from page 0.
    loadingView.attachTo(parent)
        .setOnRetryListener(new OnRetryListener() {
          @Override
          public void onRetry() {
            loadingView.setState(LoadingState.STATE_LOADING);
            loadVideoList(0);
          }
        }).initView();
    //配置完成以后开始加载数据
    loadVideoList(0);
  }

  /**
   * Pages hold 20 items, and the next page number is the count divided by 20. For example, 40
   * items with a total of 57 request page 2. With 57 items, 57 % 20 = 17, so the footer shows no
   * more. Items equal to the total also stop paging.
   */
  final void loadMore() {

    if (loadingMore) {
      return;
    }
    if ((adapter.getCount() % 20 == 0) && adapter.getCount() != totalCount) {

      loadingMore = true;
      listView.showLoading();
      loadVideoList(adapter.getCount() / 20);
    } else {
      listView.showNoMore();
      scrollView.setOnLoadFinishDelayed();
    }

  }

  @Override
  public int generateContentLayoutId() {
    return R.layout.bz;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.HG:
        // Opens the local video picker with mark = 1.
        IntentUtils.startActivityWithIntExtra(UploadMyVideoActivity.this, LocalVideoActivity.class, markExtra, 1, false);
        break;
      case R.id.zP:
        toggleUpload();
        break;
    }
  }

  @Override
  public String topBarTitleContent() {
    return "我的上传视频";
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Reads the item from the row view's tag stored under FN rather than from the adapter
    // position.
    UploadVideoResponse.VideoResonseBean bean = (UploadVideoResponse.VideoResonseBean)
        view.getTag(R.id.FN);
    // Builds a record for remote playback: the media URL goes into vfid, both ids are the fixed
    // string "0" and the 3D flag is 16.
    PlayRecord record = new PlayRecord();
    record.setVname(bean.getMediaName());
    record.setIsLocalVideo(false);
    record.setVfid(bean.getMediaUrl());
    record.setMediaId("0");
    record.setVid("0");
    record.setIs3d(16);
    playHelper.resumePlayRecord(this, record);
  }

  private void setPostBean(PostBean postBean) {
    this.postBean = postBean;
  }

  private void toggleUpload() {
    Intent intent = new Intent();
    intent.setAction(uploadAction);
    intent.setPackage(getPackageName());
    // After a failure broadcast the button reads retryLabel; otherwise this press is treated as a
    // cancel.
    if (actionButton.getText().equals(retryLabel)) {
      //重新上传
      if (!NetworkStatusHandler.isWifiConnected(this)) {
        ToastUtils.showShortToastInThread("请在wifi环境下上传");
        return;
      }
      // After opening the picker, control falls through to startService with an intent that
      // carries no extra.
      IntentUtils.startActivityWithIntExtra(UploadMyVideoActivity.this, LocalVideoActivity.class, markExtra, 1, false);
    } else {
      //取消上传
      intent.putExtra(cancelLabel, 0);
      // Hides the progress area at once and unlocks the local button without waiting for a service
      // broadcast.
      uploadingLayout.setVisibility(View.GONE);

      localVideoButton.setBackgroundResource(R.drawable.fC);
      localVideoButton.setClickable(true);

      if (adapter.getCount() == 0) {
        emptyLayout.setVisibility(View.VISIBLE);
      }
    }
    // Both branches reach this call, so the service gets the intent in every case except the Wi-Fi
    // abort.
    startService(intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters the receiver that initViews registered.
    if (progressReceiver != null) {
      unregisterReceiver(progressReceiver);
    }
  }

  /**
   * Message codes for the handler; progress and reload are posted with a delay, and prepare is
   * posted immediately.
   */
  private final int whatProgress = 0;

  private final int whatPrepare = 1;


  private final int whatReload = 2;

  /**
   * Created while the activity is constructed on the main thread, so its messages update views on
   * that thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {

        case whatProgress:
          PostBean bean = (PostBean) msg.obj;
          videoNameView.setText(bean.getVideoName());
          // Both values are divided by 10 before the cast. For example, a total of 2,500,000 and
          // current of 1,000,000 give max 250,000 and progress 100,000.
          progressBar.setMax((int) (bean.getTotal() / 10.0));
          progressBar.setProgress((int) ((bean.getCurrent() / 10.0)));
          statusView.setText("上传中...");
          actionButton.setText(cancelLabel);
          break;
        case whatReload:
          //收到重新加载
          loadVideoList(0);
          break;
        case whatPrepare:
          bean = (PostBean) msg.obj;
          // The bar stays at max 0 until the first progress message sets a real range.
          progressBar.setMax(0);
          videoNameView.setText(bean.getVideoName());
          uploadingLayout.setVisibility(View.VISIBLE);
          emptyLayout.setVisibility(View.GONE);
          break;

      }
    }

  };

  /**
   * Reads the status from the post_status extra. A missing extra yields -1, which matches no
   * branch and is ignored.
   */
  class PostProgressReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      int status = intent.getIntExtra("post_status", -1);
      if (status == 0) {
        //上传中
        PostBean bean = (PostBean) intent.getSerializableExtra("postinfo");
        setPostBean(bean);
        // The first progress broadcast only reveals the layout; later ones lock the local button
        // and hide emptyLayout.
        if (uploadingLayout.getVisibility() == View.VISIBLE) {
          localVideoButton.setBackgroundResource(R.drawable.fD);
          localVideoButton.setClickable(false);
          emptyLayout.setVisibility(View.GONE);
        } else {
          //否则显示进度条布局
          uploadingLayout.setVisibility(View.VISIBLE);
        }

        Message msg = handler.obtainMessage();
        msg.obj = bean;
        msg.what = whatProgress;
        // Progress text and bar update one second after each broadcast.
        handler.sendMessageDelayed(msg, 1000);
      } else if (status == 1) {
        //成功 重新加载数据
        if (adapter.getCount() == 0) {
          emptyLayout.setVisibility(View.VISIBLE);
        }
        uploadingLayout.setVisibility(View.GONE);
        localVideoButton.setBackgroundResource(R.drawable.fC);
        localVideoButton.setClickable(true);

        //再次重新加载
        Message msg = handler.obtainMessage();
        msg.what = whatReload;
        // The list reloads three seconds after success.
        handler.sendMessageDelayed(msg, 3000);
      } else if (status == 2) {
        //失败 修改界面显示
        handler.removeMessages(whatProgress);
        // A failure first drops any pending progress messages, so a delayed one cannot replace
        // this text or the retry label.
        statusView.setText("上传失败");
        actionButton.setText(retryLabel);
        localVideoButton.setBackgroundResource(R.drawable.fC);
        localVideoButton.setClickable(true);
      } else if (status == 3) {
        //准备监听到开始上传事件，开始更改UI状态
        PostBean bean = (PostBean) intent.getSerializableExtra("postinfo");
        Message msg = handler.obtainMessage();
        msg.obj = bean;
        msg.what = whatPrepare;
        // The prepare step is posted without delay, so it runs before any delayed progress update.
        handler.sendMessage(msg);
      }
    }

  }


}
