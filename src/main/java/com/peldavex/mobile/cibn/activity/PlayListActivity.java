/*
 * Lists the videos of one play form, fetched from "getPlayFormVideos" fifteen at a time. The play
 * form id comes from the intent, along with an optional video id and list order. When both
 * optional values parse, requests use PlayFormInfo2; otherwise they use PlayFormInfo. More items
 * are requested when the outer scroll view reaches its bottom or the list fires its load-more
 * callback. Both go through loadMore, which derives the next page from the item count and is
 * blocked while isLoading is set. Each reply updates the title, the list, the list footer and the
 * LoadingView placed in loadingContainer.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.adapter.PlayListAdapter;
import com.peldavex.mobile.cibn.beans.PlayFormInfo;
import com.peldavex.mobile.cibn.beans.PlayFormInfo2;
import com.peldavex.mobile.cibn.beans.PlayFormListBean;
import com.peldavex.mobile.cibn.beans.PlayFormResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.common.extras.LoadMoreListView;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayListActivity extends ButterKnifeActivity {

  LoadMoreListView videoListView;
  PullToRefreshScrollView refreshView;
  TextView titleCountText;
  PlayListAdapter listAdapter;

  LoadingView loadingView;
  private FrameLayout loadingContainer;

  /**
   * Backing list shared with PlayListAdapter. A page 0 reply replaces its content and later pages
   * append to it.
   */
  List<PlayFormListBean> videoList = new ArrayList<PlayFormListBean>();

  public long playFormId;

  /**
   * -1 marks an absent value. loadPage sends the extended request only when both this and
   * listOrder are set.
   */
  public long videoId = -1;
  public int listOrder = -1;
  public int currentPage = 0;
  private boolean isLoading = false;
  /**
   * Page size sent to the server. loadMore also uses it to tell a full last page from a short one.
   */
  public int pageSize = 15;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getIntentData();
    // The first page is requested before initViews runs. Its callback uses refreshView,
    // titleCountText, listAdapter, videoListView and loadingView, all of which initViews assigns.
    loadPage(0);
    initViews();
    setOnEnableSwipeBack(true);
  }

  private void initLoadingView() {
    loadingView = new LoadingView(this);
    loadingView.attachTo(loadingContainer).setOnRetryListener(new OnRetryListener() {
      @Override
      public void onRetry() {
        // A retry always starts again from page 0, so a successful reply replaces the list.
        loadingView.setState(LoadingState.STATE_LOADING);
        loadPage(0);
      }

    }).initView();
  }

  @Override
  public int generateContentLayoutId() {
    return R.layout.bd;
  }

  @Override
  protected void getIntentData() {
    // The "id" extra is required: a missing or non-numeric value makes parseLong throw outside the
    // try below.
    playFormId = Long.parseLong(getIntent().getStringExtra("id"));
    try {
      // Example: vid "42" with no listorder first sets videoId to 42. parseInt(null) then throws,
      // and the catch resets both to -1, so a plain PlayFormInfo request is sent.
      videoId = Long.parseLong(getIntent().getStringExtra("vid"));
      listOrder = Integer.parseInt(getIntent().getStringExtra("listorder"));
    } catch (Exception e) {
      listOrder = -1;
      videoId = -1;
      e.printStackTrace();
    }
  }

  @Override
  public String topBarTitleContent() {
    return null;
  }

  private void initViews() {
    refreshView = (PullToRefreshScrollView) findViewById(R.id.zu);
    titleCountText = (TextView) findViewById(R.id.Lq);
    videoListView = (LoadMoreListView) findViewById(R.id.rd);
    loadingContainer = (FrameLayout) findViewById(R.id.gp);

    videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Plays the tapped item by its vid. Positions map straight into videoList.
        new PlayHelper().playVideo(PlayListActivity.this, videoList.get(position).getVid(), false);
      }
    });

    listAdapter = new PlayListAdapter(this, videoList);
    // Pull gestures are off; the scroll view is used only for its bottom-reached callback.
    refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
    refreshView.setScrollChangedListener(new PullToRefreshScrollView.IScrollChangedListener() {
      @Override
      public void onScrolledToBottom() {
        loadMore();
      }
    });

    videoListView.setAdapter(listAdapter);
    videoListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadMore();
      }
    });

    initLoadingView();
  }

  final void loadMore() {
    if (isLoading) {
      return;
    }
    // Example: 30 items with pages of 15 leave no remainder, so page 30 / 15 = 2 is requested. 37
    // items leave 7, which means the last page came back short and nothing more is loaded. With 0
    // items, page 0 is requested again.
    if (listAdapter.getCount() % pageSize == 0) {
      videoListView.showLoading();
      loadPage(listAdapter.getCount() / pageSize);
    } else {
      videoListView.showNoMore();
      refreshView.setOnLoadFinish();
      ToastUtils.showShortToastInThread("已加载全部内容");
    }
  }

  final void loadPage(final int pageIndex) {
    PlayFormInfo playFormInfo;
    isLoading = true;
    if (videoId != -1 && listOrder != -1) {
      playFormInfo = new PlayFormInfo2(playFormId, videoId, listOrder, pageIndex, pageSize);
    } else {
      playFormInfo = new PlayFormInfo(playFormId, pageIndex, pageSize);
    }
    APIHttpUtils.getInstance().postObject("getPlayFormVideos", playFormInfo,
        new APIHttpCallback() {
          @Override
          public void onResult(String t, HttpException e, String reqParams) {
            // Cleared first on every reply, so a failed page does not block later loadMore calls.
            isLoading = false;
            refreshView.setOnLoadFinish();
            // Empty text means the request failed. A later page offers a retry in the footer,
            // while the first page shows the empty state with its retry action.
            if (t.equals("")) {
              if (pageIndex > 0) {
                videoListView.showRetry();
              }
              if (pageIndex == 0) {
                loadingView.setState(LoadingState.STATE_EMPTY);
              }
            } else {
              ResponseInfoBase base = ResponseInfoBase.fromJson(t, PlayFormResponse.class);
              // Any non-zero error code shows the server's description and closes the screen.
              if (base.getErrorCode() != 0) {
                ToastUtils.showToastInThread(PlayListActivity.this,
                    "加载失败 " + base.getErrorDesc());
                loadingView.setState(LoadingState.STATE_EMPTY);
                finish();
              } else {
                PlayFormResponse videoBase = (PlayFormResponse) base.data;
                // Title and count change only when the reply carries a play form with a non-empty
                // name.
                if (videoBase != null && videoBase.getPlayForm() != null
                    && !TextUtils.isEmpty(videoBase.getPlayForm().getName())) {
                  setTopBarTitleContent(videoBase.getPlayForm().getName());
                  titleCountText.setText("播单列表（" + videoBase.getTotalCount() + " ）");
                }
                if (videoBase != null && videoBase.getVideoList() != null
                    && !videoBase.getVideoList().isEmpty()) {
                  loadingView.setState(LoadingState.STATE_DISMISS);
                  // Page 0 replaces the list, so reloading from the start does not duplicate
                  // items.
                  if (pageIndex == 0) {
                    videoList.clear();
                  }
                  videoList.addAll(videoBase.getVideoList());
                  listAdapter.notifyDataSetChanged();
                  // Example: with a total of 40, pages of 15 and 15 bring the count to 30 and the
                  // footer offers more. A third page of 10 reaches 40 and shows no more.
                  if (listAdapter.getCount() >= videoBase.getTotalCount()) {
                    videoListView.showNoMore();
                  } else {
                    videoListView.showLoading();
                  }
                } else {
                  // For an empty page: page 0 with a body shows the empty state, no body at all
                  // offers a retry, and a missing list on a later page ends paging.
                  if (videoBase != null && pageIndex == 0) {
                    loadingView.setState(LoadingState.STATE_EMPTY);
                  }
                  if (videoBase == null) {
                    videoListView.showRetry();
                  } else {
                    if (videoBase.getVideoList() == null && pageIndex != 0) {
                      videoListView.showNoMore();
                    }
                  }
                }
              }
            }
          }
        });
  }

}
