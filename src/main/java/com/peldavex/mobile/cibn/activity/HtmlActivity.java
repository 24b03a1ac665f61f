/*
 * Hosts a WebView page and exposes this activity to the page's scripts as "Andriod", so the page
 * can start playback, open other screens, place orders, share, report statistics, download a
 * package and change the title. onCreate reads the link, title and order URL from the launching
 * intent, then sets up sharing, the views, the WebViewClient and the WebView, which loads orderUrl
 * when present and htmlLink otherwise. Load errors set isRequestError, which the progress and
 * page-finished callbacks read to choose between the page, the blanket overlay and the loading
 * view's empty state. Orders placed from the page come back through getOrderResponse, which keeps
 * the returned URL so that onNewIntent can load it. The static htmlActivity points at the live
 * instance until it is destroyed, and a broadcast with action com.jalredor.FINISHACTIVITY closes
 * it.
 */
package com.peldavex.mobile.cibn.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.FileProvider;

import com.jalredor.route.Route;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.CommonAddOrderBean;
import com.peldavex.mobile.cibn.beans.MemberAddOrderResponse;
import com.peldavex.mobile.cibn.beans.PictureAddOrderBean;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.custom.LoadingDialog;
import com.peldavex.mobile.cibn.custom.ShareLoadingDialog;
import com.peldavex.mobile.cibn.pay.alipay.PayHelpers;
import com.peldavex.mobile.cibn.pay.wxpay.WxPayHelper;
import com.peldavex.mobile.cibn.presenter.CommonPayPresenter;
import com.peldavex.mobile.cibn.share.beans.share.ShareReportRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;
import com.peldavex.mobile.cibn.share.beans.share.UMShareParams;
import com.peldavex.mobile.cibn.share.presenter.SharePresenter;
import com.peldavex.mobile.cibn.share.view.IBaseView;
import com.peldavex.mobile.cibn.share.view.IShareFunctionView;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.SharePrefUtils;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.ICommenPayView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class HtmlActivity extends BaseTopBarActivity implements View.OnClickListener, IShareFunctionView, ICommenPayView {

    WebView banner_html;
    private static final String TAG = "HtmlActivity";
    /**
     * Set in initViews and cleared in onDestroy only while it still points at this instance, so
     * destroying an older instance does not wipe a newer one's reference.
     */
    public static HtmlActivity htmlActivity;
    /**
     * Set true when getOrderResponse hands a payment to PayHelpers or WxPayHelper; nothing in this
     * class sets it back to false.
     */
    public static boolean isFromHtml = false;
    /**
     * Overlay that covers the page during loading; hidden once progress reaches 90 with no error,
     * or when a page finishes without the error flag.
     */
    FrameLayout blanket;
    LoadingView loadingView;
    TextView tv_common_title;
    private FrameLayout fl_loading;
    RelativeLayout titleLayout;
    private LoadingDialog loadingDialog;
    /**
     * Set by onNewIntent after loading the order result URL; the next doUpdateVisitedHistory
     * clears history and resets it.
     */
    boolean isClearCache;
    private SharePresenter sharePresenter;

    private SHARE_MEDIA[] sharePlatform = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE};
    /**
     * Page loaded when no orderUrl was passed; onNewIntent replaces it with the order response
     * URL.
     */
    private String htmlLink = "";
    /**
     * Return URL from the latest order response; stays null until getOrderResponse runs, and while
     * it is null onNewIntent finishes the activity.
     */
    private String url = null;
    String titlename = "";
    /**
     * Payment way chosen by the page. getOrderResponse acts only on 1 and 2, so the initial -1 and
     * any other value start no payment.
     */
    private int paymentMethodId = -1;
    /**
     * Object id and type of the item last passed to shared, sent with the share start and result
     * reports; -1 until shared is called.
     */
    private long mediaId = -1;
    private long mediaType = -1;
    private String orderUrl;
    /**
     * Folder on external storage that receives the downloaded package; downLoadFile creates it
     * when it is missing.
     */
    private String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/Android/data/com.peldavex.mobile.cibn/Appfiles/";
    /**
     * Stops a second download from starting: cleared when one starts, then set again on resume, on
     * an HTTP status of 400 or above, or when the download throws.
     */
    private boolean isCanDown = true;
    boolean isRequestError;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. initConfigValue fills htmlLink, titlename and orderUrl before
        // initViews shows the title, and initWebViewSetting installs the WebViewClient before
        // initWebView makes the first load.
        initConfigValue();
        initShare();
        initViews();
        initWebViewSetting();
        initWebView();
        registerFinishSelf();
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.ak;
    }

    private void initShare() {
        // The share calls, onActivityResult and onDestroy all reuse this one presenter; it gets a
        // ShareLoadingDialog to show while sharing.
        sharePresenter = new SharePresenter();
        if (sharePresenter != null && this instanceof IBaseView) {
            sharePresenter.attachView(this);
        }
        sharePresenter.setLoadingDialog(new ShareLoadingDialog(this));
    }

    private void initConfigValue() {
        // Either extra may be null; a null titlename hides the back bar in initViews.
        htmlLink = getIntent().getStringExtra("HTMLLINK");
        titlename = getIntent().getStringExtra("TITLENAME");
        // The picture route's album page (pageType 1) is the album's H5 page, under its title.
        if (getIntent().getIntExtra("pageType", 0) == 1) {
            htmlLink = com.bramerix.api.NetApi.PIC_ALBUM + "?albumId=" + getIntent().getStringExtra("albumId");
            titlename = getIntent().getStringExtra("title");
        }
        // When present, the first load and every retry use this instead of htmlLink.
        orderUrl = getIntent().getStringExtra("orderUrl");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent's extras are not read. If an order response has supplied url, that page
        // replaces htmlLink and history is cleared on the next history update; otherwise the
        // activity closes.
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent: ");
        if (url != null) {
            htmlLink = url;
            banner_html.loadUrl(htmlLink);
            isClearCache = true;
        } else {
            finish();
        }
    }


    private void initViews() {
        tv_common_title = (TextView) findViewById(R.id.HO);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.dF);
        titleLayout = (RelativeLayout) findViewById(R.id.Gv);
        fl_loading = (FrameLayout) findViewById(R.id.gp);
        blanket = (FrameLayout) findViewById(R.id.bV);

        // Example: a titlename of "pictrue_community", or null, turns swipe-back off and hides the
        // back bar; any other title is shown and swipe-back stays on.
        if (titlename != null) {
            if (!titlename.equals("pictrue_community")) {
                setOnEnableSwipeBack(true);
                tv_common_title.setText(titlename);
            } else {
                setOnEnableSwipeBack(false);
                llBack.setVisibility(View.GONE);
            }
        } else {
            setOnEnableSwipeBack(false);
            llBack.setVisibility(View.GONE);
        }
        banner_html = (WebView) findViewById(R.id.bz);
        htmlActivity = this;
        initLoadint(fl_loading);
    }

    private void initLoadint(FrameLayout fl_loading) {
        // On retry the blanket is shown again, the loading view returns to its loading state, a
        // fresh WebViewClient is installed and the same URL choice as the first load is reloaded.
        loadingView = new LoadingView(this);
        loadingView.attachTo(fl_loading).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                blanket.setVisibility(View.VISIBLE);
                loadingView.setState(LoadingState.STATE_LOADING);
                initWebViewSetting();
                loadUrl();
            }
        }).initView();
    }

    private void initWebView() {
        Log.e(TAG, "initWebView: ");
        WebSettings webSettings = banner_html.getSettings();
        // Scripts must be enabled for the page to call the "Andriod" interface added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        // The app cache lives in the app's own cache directory, with file access allowed.
        String dir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        banner_html.getSettings().setAppCachePath(dir);
        banner_html.getSettings().setAllowFileAccess(true);
        banner_html.getSettings().setAppCacheEnabled(true);
        banner_html.setHorizontalScrollBarEnabled(false);
        banner_html.setVerticalScrollBarEnabled(false);
        // Both clicks go to onClick: R.id.bu steps back through page history, and R.id.dF closes
        // the activity.
        findViewById(R.id.bu).setOnClickListener(this);
        findViewById(R.id.dF).setOnClickListener(this);
        banner_html.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is ignored while the loading view shows the empty state, so a failed
                // page stays on the retry view until the user retries.
                if (loadingView.getState() != LoadingState.STATE_EMPTY) {
                    // Example: at 90 percent with no error flag, the overlay and loading view are
                    // dismissed before the page fully finishes. If onReceivedError has flagged the
                    // load, the flag is consumed here and the empty state is shown instead.
                    if (newProgress >= 90 && !isRequestError) {
                        blanket.setVisibility(View.GONE);
                        closeLoading();
                    } else if (isRequestError) {
                        isRequestError = false;
                        loadingView.setState(LoadingState.STATE_EMPTY);
                    }
                }
            }
        });
        loadUrl();
        // Exposes each @JavascriptInterface method as window.Andriod. Those methods run on a
        // WebView background thread, not the UI thread, which is why several of them post to
        // banner_html, runOnUiThread or mHandler before touching views.
        banner_html.addJavascriptInterface(this, "Andriod");
    }

    final void loadUrl() {
        // Shared by the first load and by retries: orderUrl wins over htmlLink whenever the intent
        // supplied it.
        if (orderUrl != null) {
            banner_html.loadUrl(orderUrl);
        } else {
            banner_html.loadUrl(htmlLink);
        }
    }

    final void initWebViewSetting() {
        // Each call installs a new WebViewClient; the retry path calls this again before
        // reloading.
        banner_html.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                // The method loads the URL itself and returns true only when the URL is non-empty
                // and getHitTestResult returns null. Every other case falls through to the default
                // WebViewClient decision.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    result = true;
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
                super.doUpdateVisitedHistory(webView, s, b);
                Log.e(TAG, "doUpdateVisitedHistory: ");
                // Consumes the flag set by onNewIntent, so only the first history update after
                // that load clears history. After that canGoBack is false, and processBack closes
                // the activity.
                if (isClearCache) {
                    banner_html.clearHistory();
                    isClearCache = false;
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e(TAG, "onPageFinished: ");
                // The WebView is made visible on every finish, but the blanket stays over it when
                // the load was flagged as failed.
                banner_html.setVisibility(View.VISIBLE);
                if (isRequestError) {
                    blanket.setVisibility(View.VISIBLE);
                } else {
                    blanket.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only this int-code callback sets isRequestError. The request-based overload
                // above reaches it through its super call for main-frame errors. The four listed
                // codes mark the load as failed, and any other code clears the flag.
                Log.e(TAG, "onReceivedError: " + errorCode);
                if (errorCode == -2 || errorCode == -14 || errorCode == -8 || errorCode == -5) {
                    isRequestError = true;
                } else {
                    isRequestError = false;
                }
            }
        });
    }

    final void closeLoading() {
        loadingView.setState(LoadingState.STATE_DISMISS);
    }

    @JavascriptInterface
    public void startPlay(String name, String url, int width, int height, String img, int ep, int uid) {
        Log.e("tag", "startPlay: ");
        // Only ep from the page is used; the name, url, size, image and uid arguments are ignored.
        PlayHelper playHelper = new PlayHelper();
        playHelper.play(this, ep, false);
    }

    @JavascriptInterface
    public void skipToTrainee(int activityId) {
        IntentUtils.startActivity(this, TraineeActivity.class, "TRAINEE", activityId, false);
    }

    @JavascriptInterface
    public void skipToStar(long rid) {
        Intent intent = new Intent(this, StarActivity.class);
        intent.putExtra("rid", rid);
        startActivity(intent);
    }

    @JavascriptInterface
    public void skipToPictureCommunity() {
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/picture4android/home").navigate(this);
    }

    @JavascriptInterface
    public void skipToLoginAndBindingMobile() {
        // Three outcomes: with no saved user, LoginInActivity opens; a user without a mobile
        // number gets BindingMobileActivity; a user with one has its userid passed back to the
        // page's userids function.
        if (!NetworkStatusHandler.isNetworkConnected(this)) {
            ToastUtils.showToastInThread(this,"请检查网络");
            return;
        }
        String userString = SharePrefUtils.getUserInfo();
        if (TextUtils.isEmpty(userString)) {
            IntentUtils.startActivity(this, LoginInActivity.class, false);
        } else {
            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(userString, UserInfo.class);
            if (TextUtils.isEmpty(userInfo.mobile)) {
                IntentUtils.startActivity(this, BindingMobileActivity.class, false);
            } else {
                final String userid = userInfo.userid;
                // loadUrl must run on the UI thread, so the script call is posted to the WebView
                // from the bridge thread.
                banner_html.post(new Runnable() {
                    @Override
                    public void run() {
                        banner_html.loadUrl("javascript:userids(" + userid + ")");
                    }
                });
            }
        }
    }


    @JavascriptInterface
    public void payFunction(long groupId, int id, int price, int way, String name, String phone, String address, int flag) {
        // Builds a single-entry price list from id and price and submits the order. The response
        // arrives in getOrderResponse, which reads paymentMethodId, so that field is stored before
        // submitting.
        if (!NetworkStatusHandler.isNetworkConnected(this)) {
            ToastUtils.showToastInThread(this,"请检查网络");
            return;
        }
        this.paymentMethodId = way;
        CommonPayPresenter commonPayPresenter = new CommonPayPresenter(this);
        CommonAddOrderBean commonAddOrderBean = new CommonAddOrderBean();
        CommonAddOrderBean.InnerPrice innerPrice[] = new CommonAddOrderBean.InnerPrice[]{
                commonAddOrderBean.new InnerPrice(id, price)
        };
        commonAddOrderBean.setGroupId(groupId);
        commonAddOrderBean.setPriceIds(innerPrice);
        commonAddOrderBean.setAddress(address);
        commonAddOrderBean.setName(name);
        commonAddOrderBean.setPhone(phone);
        commonAddOrderBean.setPaymentMethodId(way);
        // The page's flag argument is stored as the order's isDeep value.
        commonAddOrderBean.setIsDeep(flag);
        commonPayPresenter.submitCommonOrder(commonAddOrderBean);
    }

    @JavascriptInterface
    public void picturePayFunction(String gid, String pid, int way, int paymentMethodId, String name, String phone, String address,
                                   String ps, String noticePhone, String courier, String cerName) {
        // Unlike payFunction, the bean takes way and paymentMethodId as separate values. Only
        // paymentMethodId is stored for getOrderResponse. gid and pid must be decimal numbers,
        // because Long.valueOf throws NumberFormatException otherwise, and nothing here catches
        // it.
        if (!NetworkStatusHandler.isNetworkConnected(this)) {
            ToastUtils.showToastInThread(this,"请检查网络");
        }else{
        CommonPayPresenter commonPayPresenter = new CommonPayPresenter(HtmlActivity.this);
        this.paymentMethodId = paymentMethodId;
        PictureAddOrderBean pictureAddOrderBean = new PictureAddOrderBean(
                Long.valueOf(gid),
                Long.valueOf(pid),
                "",
                name,
                phone,
                address,
                ps,
                noticePhone,
                way,
                courier,
                cerName);
        pictureAddOrderBean.setPaymentMethodId(paymentMethodId);
        commonPayPresenter.submitPictureOrder(pictureAddOrderBean);
        }
    }

    @JavascriptInterface
    public void skipToDownloadApp(String url) {
        // The checks run in order: network, whether the target package is already installed, then
        // the isCanDown guard. Only the last case starts a download, and later calls are ignored
        // until isCanDown is true again.
        if (!NetworkStatusHandler.isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        } else if (isAvilible(this, "com.corp21cn.flowpay")) {
            Toast.makeText(this, "程序已安装，请直接打开！", Toast.LENGTH_SHORT).show();
        } else if (isCanDown) {
            isCanDown = false;
            final String downloadUrl = url;
            // downAsync creates and executes an AsyncTask, which has to start on the UI thread,
            // while this method runs on the bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downAsync(downloadUrl);
                }
            });
        }
    }

    @JavascriptInterface
    public void skipToOrderPage() {
        // An empty saved user string sends the user to login with from_where set to PICTRUE_ORDER;
        // otherwise the order history opens.
        if (!NetworkStatusHandler.isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        } else if (SharePrefUtils.getUserInfo().equals("")) {
            IntentUtils.startActivity(this, LoginInActivity.class, "from_where", "PICTRUE_ORDER");
        } else {
            startActivity(new Intent(this, OrderHistoryActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bu) {
            processBack();
        } else if (view.getId() == R.id.dF) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the download guard each time the activity returns to the foreground.
        isCanDown = true;
    }

    @Override
    public void onBackPressed() {
        processBack();
    }

    private void processBack() {
        // Steps back through the page's history first and closes the activity only when there is
        // nothing to go back to.
        if (banner_html.canGoBack()) {
            banner_html.goBack();
        } else {
            finish();
        }
    }

    /**
     * Runs on the AsyncTask worker thread. Streams the URL into a fixed file name in DOWNLOAD_PATH
     * and opens the installer when the stream ends. FileOutputStream truncates, so an earlier copy
     * is overwritten, and the File is returned whether or not the request succeeded.
     */
    protected File downLoadFile(String httpUrl) {
        //创建文件夹和文件名称
        File dir = new File(DOWNLOAD_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir, "裸眼3D专享特权.apk");
        //下载方法
        try {
            URL url = new URL(httpUrl);
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    inputStream = connection.getInputStream();
                    fileOutputStream = new FileOutputStream(file);
                    // The copy moves 256 bytes per read.
                    final byte[] buffer = new byte[256];
                    connection.connect();
                    final int responseCode = connection.getResponseCode();
                    // A status of 400 or above re-arms isCanDown and shows a toast instead of
                    // copying anything.
                    if (responseCode >= 400) {
                        isCanDown = true;
                        // Runs on the download thread, so the toast goes through the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(HtmlActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        int readLength = 0;
                        double progrss = 0;

                        while (progrss <= 100 && inputStream != null) {
                            readLength = inputStream.read(buffer);
                            // read returns -1 at the end of the stream; that is when the finished
                            // file goes to openFile and the loop exits.
                            if (readLength <= 0) {
                                openFile(file);
                                break;
                            }
                            fileOutputStream.write(buffer, 0, readLength);
                        }
                    }
                } finally {
                    // Disconnects and closes both streams whether the copy succeeded or threw; an
                    // IOException thrown by close also reaches the catch below.
                    connection.disconnect();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            } catch (IOException e) {
                // Any I/O failure, including a failed connection, re-arms the guard so the page
                // can start the download again.
                isCanDown = true;
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            isCanDown = true;
            e.printStackTrace();
        }
        return file;
    }

    private void openFile(File file) {
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        // Launches the system package installer on the downloaded file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        //设置intent的data和Type属性。
        // From Android 7 a file URI may not leave the app, so the installer gets a content URI
        // with read access.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        // getUriForFile throws IllegalArgumentException unless a FileProvider with the authority
        // of the package name plus ".fileprovider" is declared for this path.
        intent.setDataAndType(uri, type);
        // Read permission lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //跳转
        startActivity(intent);
    }

    private void downAsync(final String url) {
        // An empty or null URL only shows a toast. Otherwise onPreExecute shows a progress dialog,
        // downLoadFile runs on the worker thread, and onPostExecute dismisses the dialog whatever
        // the download's outcome.
        if (!"".equals(url) && url != null) {
            AsyncTask<Integer, Integer, Integer> asyncTask = new AsyncTask<Integer, Integer, Integer>() {
                private ProgressDialog progressDialog;

                @Override
                protected Integer doInBackground(Integer... params) {
                    downLoadFile(url);
                    return null;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    progressDialog.dismiss();
                    super.onPostExecute(result);
                }

                @Override
                protected void onPreExecute() {
                    progressDialog = ProgressDialog.show(HtmlActivity.this, "", "正在下载...");
                    super.onPreExecute();
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }
            };
            // The argument 0 is never read by doInBackground.
            asyncTask.execute(0);
        } else {
            Toast.makeText(this, "下载地址为空！", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Scans every installed package in turn; an empty list gives false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // Package names are compared ignoring case
        boolean installed = false;
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    @Override
    public void getOrderResponse(MemberAddOrderResponse memberAddOrderResponse) {
        url = memberAddOrderResponse.getTourl();
        if (paymentMethodId == 1) {
            PayHelpers.getInstance(this).pay(memberAddOrderResponse);
            isFromHtml = true;
        } else if (paymentMethodId == 2) {
            if (OpenMemberActivity.isWeixinInstalled(this)) {
                WxPayHelper.getInstance(this).pay(memberAddOrderResponse);
                isFromHtml = true;
            } else {
                ToastUtils.showToastInThread(this, "请安装微信客户端");
                banner_html.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "run: ");
                        banner_html.loadUrl("javascript:hidePay()");
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void shared(String shareTitle, String shareText, String url, String coverUrl, long objectId, long objectType) {
        // Kept for startShare and shareCallback, which report against this object.
        this.mediaType = objectType;
        this.mediaId = objectId;
        String userString = SharePrefUtils.getUserInfo();
        Gson gson = new Gson();
        // An empty saved user string makes Gson return null, which selects the "0" suffix below.
        UserInfo userInfo = gson.fromJson(userString, UserInfo.class);
        if (userInfo == null) {
            // The user id, or "0", is appended to url unchanged. Example: a url ending in "?uid="
            // with userid 42 is shared as "?uid=42".
            sharePresenter.share(new UMShareParams(shareTitle, shareText, url + "0", coverUrl, null));
        } else {
            sharePresenter.share(new UMShareParams(shareTitle, shareText, url + userInfo.userid, coverUrl, null));
        }
    }

    @JavascriptInterface
    public void statisticsData(String data) {
        // The page's data string goes to the statistics helper as is.
        StatisticsHelperDfsj.getInstance().report(this, data);
    }

    @Override
    public void showShareFunction(ShareTypeResponse response) {

    }

    @Override
    public void shareCallback(SHARE_MEDIA share_media, int eventCode, String message) {
        ToastUtils.showShortToastInThread(message);
        if (eventCode == 0) {
            sharePresenter.reportShareResult(new ShareReportRequest(mediaId, mediaType, UMShareParams.getType(share_media), 2L, 1));
        }
    }

    @Override
    public void startShare(SnsPlatform platform, SHARE_MEDIA share_media) {
        // Reported with 1L and 0, where the result report uses 2L and 1.
        sharePresenter.reportShareStart(new ShareReportRequest(mediaId, mediaType, UMShareParams.getType(share_media), 1L, 0));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share presenter can finish flows that return through an activity
        // result.
        sharePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @JavascriptInterface
    public int islogin() {
        int uid = 0;
        String userid = SharePrefUtils.getUserInfo();
        if (!userid.equals("")) {
            uid = SharePrefUtils.getUserId();
        } else {
            Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/user/login").navigate(this);
        }
        return uid;
    }

    @JavascriptInterface
    public void finishSelf() {
        finish();
    }

    @JavascriptInterface
    public void openPicSelect(String wow, String aw, String pr) {
        // The three page values travel as the extras size, frame and deepPrice.
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/pic/pics/printSelect/")
                .putExtra("size", wow)
                .putExtra("frame", aw)
                .putExtra("deepPrice", pr)
                .navigate(this);
    }

    @JavascriptInterface
    public void openActivity(String activityName){
        // activityName is handed to Route as given, so the page chooses the destination.
        Route.getInstance().createRequest(activityName).navigate(this);
    }

    @JavascriptInterface
    public void setTitle(String title) {
        // Called on the bridge thread: it stores the title and sends message 1 to mHandler, which
        // updates the view on the main thread.
        titlename = title;
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there. It
     * ignores the message code and shows whatever titlename holds when it runs.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_common_title.setText(titlename);
        }
    };

    @Override
    protected void onDestroy() {
        // Undoes onCreate's setup: it clears the static reference if it is still this instance,
        // detaches the presenter and unregisters the finish receiver.
        super.onDestroy();
        if (htmlActivity == this) {
            htmlActivity = null;
        }
        sharePresenter.detachView();
        unregisterFinishSelf();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    private void registerFinishSelf() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalredor.FINISHACTIVITY");
        // Priority orders this receiver first only among receivers of an ordered broadcast of this
        // action.
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Paired with unregisterFinishSelf in onDestroy; unregisterReceiver throws for a receiver
        // that is not registered, so the two calls must stay matched.
        registerReceiver(finishSelf, intentFilter);
    }

    private void unregisterFinishSelf() {
        unregisterReceiver(finishSelf);
    }

    /**
     * Any broadcast with this action closes the activity; the intent's contents are not checked.
     */
    private BroadcastReceiver finishSelf = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public String topBarTitleContent() {
        return null;
    }

}
