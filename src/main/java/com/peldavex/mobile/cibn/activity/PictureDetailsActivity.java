/*
 * Shows a picture subject: a poster, a title, a description and a paged list of related pictures
 * fetched from the "getSpecial" service ten at a time. onCreate covers the content view with a
 * full-screen loading overlay and sends the first request. The HTTP callback passes its outcome to
 * the handler, which closes the screen, handles a failed or empty reply, or appends a page. Views
 * are looked up only when the first page arrives, so until then the view fields are null. A drag
 * that ends at the bottom of the scroll view asks for the next page. requestData and the handler
 * share the loading flag and pageNo.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.PictureSubjectDetailsBean;
import com.peldavex.mobile.cibn.beans.PictureSubjectDetailsBean.PictureSubjectDetailsInfoBean;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.VideoSubjectDetailsBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.custom.CustomExpandSpecListView;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.util.ContantsUtils;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.peldavex.mobile.cibn.util.PhoneInfoUtils;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureDetailsActivity extends Activity
    implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

  /**
   * These are message codes for the handler. Only STATE_LOADING, STATE_DONE and STATE_IDLE + 2
   * (which is 2) are ever sent: a failed or empty reply, a server error that closes the screen,
   * and a page of data.
   */
  protected static final int STATE_IDLE = 0;
  protected static final int STATE_LOADING = 1;
  protected static final int STATE_ERROR = 2;
  protected static final int STATE_EMPTY = 3;
  protected static final int STATE_DONE = 4;
  /**
   * Length in milliseconds of the fade-in that showContent applies to the scroll view.
   */
  private static final long ANIMATION_DURATION = 800;

  private ImageView picView;
  private RelativeLayout backLayout;
  private RelativeLayout titleLayout;
  private TextView titleText;
  private TextView descriptionText;
  private CustomExpandSpecListView specListView;
  private ScrollView scrollView;
  /**
   * Footer indicator under the list. startLoadingAnimation shows it while more pages remain and
   * stopLoadingAnimation hides it.
   */
  private ImageView loadingImage;
  private AnimationDrawable loadingAnimation;
  private TextView loadingText;

  private ImageLoader imageLoader;
  private PictureDetailsListAdapter listAdapter;
  /**
   * Every item fetched so far, in page order. The adapter reads it directly, and a size of zero
   * means the first page has not arrived yet.
   */
  List<PictureSubjectDetailsInfoBean> detailsList;
  /**
   * Zero-based page index sent with each request. onTouch raises it before asking for the next
   * page, and the STATE_LOADING case lowers it again when a later page fails.
   */
  private int pageNo = 0;
  /**
   * Total item count reported by the server, used to decide whether more pages remain.
   */
  int totalCount = 0;
  /**
   * Number of ACTION_MOVE events since the last ACTION_UP, so a plain tap with no movement never
   * triggers paging.
   */
  private int moveCount = 0;
  /**
   * Keeps requestData from sending a second request while one is pending. It is reset to false
   * once a reply has been handled.
   */
  boolean loading = false;
  /**
   * Measured height of the footer indicator, read once on the first touch. It lets paging start
   * half an indicator before the exact bottom.
   */
  private int loadingHeight = 0;
  private int resourceRid = 0;
  private int detailsId = 0;
  private String detailsName = "";
  private String detailsDescription = "";
  /**
   * Poster id from the latest successful reply, shown in picView. The pictureId below is passed on
   * when the poster is tapped.
   */
  String posterFid = "";
  int pictureId = -1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ba);

    // initData must run before requestData because the request uses resourceRid taken from the
    // intent.
    initData();
    // The overlay becomes the second child of the content view, on top of the layout set above.
    // showContent and the STATE_LOADING case remove it by index 1.
    showLoadingView();
    requestData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // stopLoadingAnimation tolerates the null views left when no page ever arrived.
    stopLoadingAnimation();
  }

  private void initData() {
    Intent intent = getIntent();
    // A missing int extra falls back to 0, and the two strings stay null if absent.
    resourceRid = intent.getIntExtra("act_details_rid", 0);
    detailsId = intent.getIntExtra("act_details_id", 0);
    detailsName = intent.getStringExtra("act_details_name");
    detailsDescription = intent.getStringExtra("act_details_description");
    detailsList = new ArrayList<PictureSubjectDetailsInfoBean>();
    imageLoader = ImageLoader.getInstance();
  }

  /**
   * Runs from showContent once the first page has arrived, so the views it finds and the listeners
   * it sets exist only from then on.
   */
  private void initViews() {
    scrollView = (ScrollView) findViewById(R.id.Fs);
    picView = (ImageView) findViewById(R.id.nu);
    titleLayout = (RelativeLayout) findViewById(R.id.Bm);
    titleText = (TextView) findViewById(R.id.Lm);
    descriptionText = (TextView) findViewById(R.id.Ll);
    specListView = (CustomExpandSpecListView) findViewById(R.id.sw);
    backLayout = (RelativeLayout) findViewById(R.id.Bl);
    loadingImage = (ImageView) findViewById(R.id.mR);
    loadingText = (TextView) findViewById(R.id.JM);

    titleLayout.setVisibility(View.VISIBLE);
    titleText.setText(detailsName);
    titleText.getPaint().setFakeBoldText(true);
    descriptionText.setText(detailsDescription);

    picView.setOnClickListener(this);
    backLayout.setOnClickListener(this);
    specListView.setOnItemClickListener(this);
    specListView.setFocusable(false);
    scrollView.setOnTouchListener(this);

  }

  public void showLoadingView() {
    LinearLayout view =
        (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fQ, null, false);
    // This local ImageView is the overlay's own spinner, not the loadingImage field used for the
    // list footer.
    ImageView loadingImage = (ImageView) view.findViewById(R.id.mQ);
    AnimationDrawable an = (AnimationDrawable) loadingImage.getDrawable();
    an.start();
    ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).addView(view,
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
  }

  final void showContent() {
    // drop the loading overlay added by showLoadingView()
    ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).removeViewAt(1);
    // Views are looked up only after the overlay is removed. The fade below needs the scrollView
    // that initViews has just assigned.
    initViews();
    AlphaAnimation animation = new AlphaAnimation(0, 1);
    animation.setDuration(ANIMATION_DURATION);
    scrollView.startAnimation(animation);
  }

  final void refreshList() {
    // A new adapter is set for every page, so the list is rebuilt from detailsList each time.
    imageLoader.displayImage(posterFid, picView, ContantsUtils.imageOptions, null);
    listAdapter = new PictureDetailsListAdapter();
    specListView.setAdapter(listAdapter);

    // Example: with totalCount 25, 20 loaded items give 25 <= 21, which is false, so the footer
    // keeps spinning. At 24 items 25 <= 25 holds and the footer is hidden.
    if (totalCount <= detailsList.size() + 1) {
      stopLoadingAnimation();
    } else {
      startLoadingAnimation();
    }

  }

  private void requestData() {
    // Only one request may be pending at a time. The flag is cleared by the handler's failure and
    // page cases after the reply is processed.
    if (!loading) {
      loading = true;
      VideoSubjectDetailsBean bean =
          new VideoSubjectDetailsBean(resourceRid, pageNo, 10);
      String jParam = buildRequestJson(bean);
      APIHttpUtils.getInstance().postJsonDefault("getSpecial", jParam, new APIHttpCallback() {
        @Override
        public void onResult(String t, HttpException e, String reqParams) {
          // An empty reply string is treated as a failed request and routed to the same case as an
          // empty page.
          if (!t.equals("")) {
            ResponseInfoBase base =
                ResponseInfoBase.fromJson(t, PictureSubjectDetailsBean.class);
            // A status of 0 is a server-side error: its description is shown and the activity
            // closes after 450 ms.
            if (base.status == 0) {
              Toast.makeText(PictureDetailsActivity.this, base.errorDesc, Toast.LENGTH_SHORT)
                  .show();
              handler.sendEmptyMessageDelayed(STATE_DONE, 450);
            } else {
              PictureSubjectDetailsBean detailsBean = (PictureSubjectDetailsBean) base.data;
              if (detailsBean.refSpecialList == null || detailsBean.refSpecialList.size() == 0) {
                // An empty page goes down the failure path, which removes any overlay, rolls back
                // pageNo and clears the loading flag.
                handler.sendEmptyMessageDelayed(STATE_LOADING, 100);
                stopLoadingAnimation();
              } else {
                totalCount = detailsBean.totalCount;
                posterFid = detailsBean.posterfid;
                pictureId = detailsBean.pictureId;
                Message message = handler.obtainMessage();
                message.obj = detailsBean.refSpecialList;
                // This evaluates to 2, the code the handler treats as a page of data. The list
                // travels in message.obj.
                message.what = STATE_IDLE + 2;
                handler.sendMessage(message);
              }
            }
          } else {
            handler.sendEmptyMessageDelayed(STATE_LOADING, 100);
          }
        }
      });
    }
  }

  /**
   * Wraps any payload in the common request envelope and serializes it with Gson. The envelope
   * holds the sequence id, terminal number, client version and the three stored session values, in
   * order session id, user id and terminal id.
   */
  private <T> String buildRequestJson(T t) {
    Gson gson = new Gson();
    RequestInfoBase<T> requestBase = new RequestInfoBase<T>();
    requestBase.setSeqId(SharePrefUtils.getSeqId());
    requestBase.setTermNo(PhoneInfoUtils.getTermNo(this));
    requestBase.setCliver(PackageInfoUtils.getClientVersion(this));
    String[] keys = SharePrefUtils.getSessionInfo();
    requestBase.setSessionId(keys[0]);
    requestBase.setUserId(keys[1]);
    requestBase.setTermId(keys[2]);
    requestBase.setData(t);
    return gson.toJson(requestBase);
  }

  private void startLoadingAnimation() {
    loadingImage.setVisibility(View.VISIBLE);
    loadingText.setVisibility(View.VISIBLE);
    loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
    if (loadingAnimation != null && loadingAnimation.isRunning()) {
      loadingAnimation.stop();
    }
    loadingAnimation.start();
  }

  final void stopLoadingAnimation() {
    try {
      loadingImage.setVisibility(View.GONE);
      loadingText.setVisibility(View.GONE);
      if (loadingAnimation != null && loadingAnimation.isRunning()) {
        loadingAnimation.stop();
      }
    } catch (Exception e) {
      // the views may not exist yet if the content was never shown
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    // Tapping the poster opens the image viewer for pictureId, tagged with this subject's rid and
    // type 2.
    case R.id.nu:
      Intent intent = new Intent(this, ShowImageActivity.class);
      intent.putExtra("act_showimage_rid", pictureId);
      intent.putExtra("act_showimage_refid", resourceRid);
      intent.putExtra("act_showimage_type", 2);
      startActivity(intent);
      break;

    case R.id.Bl:
      finish();
      break;

    default:
      break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Example: position 23 with pages of ten gives page 2, so the viewer can load the page that
    // holds the tapped item.
    int page = position / 10;
    Intent intent = new Intent(this, ShowImageActivity.class);
    intent.putExtra("act_showimage_rid", detailsList.get(position).refId);
    intent.putExtra("act_showimage_refid", resourceRid);
    intent.putExtra("act_showimage_type", 2);
    intent.putExtra("act_showimage_page", page);
    startActivity(intent);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The touch listener is set in initViews, so loadingImage exists here. Its height is read once
    // and then kept.
    if (loadingHeight == 0) {
      loadingHeight = loadingImage.getMeasuredHeight();
    }
    switch (event.getAction()) {
    case MotionEvent.ACTION_UP:
      // Only a release after at least one move counts as a scroll gesture.
      if (moveCount > 0) {
        moveCount = 0;
        ScrollView scrollView = (ScrollView) v;
        View view = scrollView.getChildAt(0);
        // Example: a scroll view 800 px high, scrolled to 1150, with a 100 px footer gives 800 +
        // 1150 + 50 = 2000. That reaches a 2000 px content child and requests the next page.
        if (scrollView.getHeight() + scrollView.getScrollY() + loadingHeight / 2 >= view
            .getMeasuredHeight()) {
          // pageNo is raised before the request. If that page fails, the STATE_LOADING case lowers
          // it again, so the same page is asked for next time.
          if (detailsList.size() < totalCount && !loading) {
            pageNo += 1;
            requestData();
          }
        }
      }
      break;
    case MotionEvent.ACTION_MOVE:
      moveCount++;
      break;
    default:
      break;
    }
    // Returning false leaves the scroll view to handle the touch as usual.
    return false;
  }

  /**
   * Kept on each row through setTag, so getView skips findViewById when a row is reused.
   */
  class ViewHolder {
    ImageView image;
    TextView title;
  }

  /**
   * Adapter over detailsList. Row ids are positions, and each row shows the item's refName and its
   * poster through the shared ImageLoader.
   */
  private class PictureDetailsListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return detailsList.size();
    }

    @Override
    public Object getItem(int position) {
      return detailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder view;
      if (convertView == null) {
        convertView =
            LayoutInflater.from(PictureDetailsActivity.this).inflate(R.layout.im, null);
        view = new ViewHolder();
        view.image = (ImageView) convertView.findViewById(R.id.nI);
        view.title = (TextView) convertView.findViewById(R.id.Kg);
        convertView.setTag(view);
      } else {
        view = (ViewHolder) convertView.getTag();
      }

      view.title.setText(detailsList.get(position).refName);
      imageLoader.displayImage(detailsList.get(position).posterfid, view.image,
          ContantsUtils.imageOptions, null);
      return convertView;
    }

  }

  /**
   * Created as an activity field, so it is bound to the thread that builds the activity, and its
   * cases run where views may be changed.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case STATE_DONE:
        PictureDetailsActivity.this.finish();
        break;
      case STATE_LOADING:
        // The overlay is still attached only if the first page never arrived. The child count
        // check keeps this from removing the main layout at index 0.
        if (((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
            .getChildCount() > 1) {
          ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
              .removeViewAt(1);
        }
        // The service error toast appears only when nothing has loaded at all. A failed later page
        // is silent apart from the rollback.
        if (detailsList == null || detailsList.size() == 0) {
          Toast.makeText(PictureDetailsActivity.this, "服务异常", Toast.LENGTH_SHORT).show();
        }
        if (detailsList.size() > 0) {
          pageNo -= 1;
        }
        loading = false;
        break;
      case STATE_IDLE + 2:
        // An empty list means this is the first page, so the overlay is swapped for the real views
        // before refreshList uses them.
        if (detailsList.size() == 0) {
          showContent();
        }
        List<PictureSubjectDetailsInfoBean> temp =
            (List<PictureSubjectDetailsInfoBean>) msg.obj;
        detailsList.addAll(temp);
        refreshList();
        loading = false;
        break;

      default:
        break;
      }
    }
  };
}
