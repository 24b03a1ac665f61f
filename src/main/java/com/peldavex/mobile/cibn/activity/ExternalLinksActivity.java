/*
 * Shows a web page in a WebView, with the page title in the top bar; both come from the "HTMLLINK"
 * and "TITLENAME" intent extras. onCreate opens a loading dialog, then configures the WebView and
 * loads url. The WebViewClient closes the dialog and reveals the WebView once a page finishes.
 * Back presses walk the WebView history before closing, and subclasses can run page JavaScript
 * through callJs and callJsWithArgs.
 */
package com.peldavex.mobile.cibn.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.custom.LoadingDialog;

public class ExternalLinksActivity extends ButterKnifeActivity {
    private LoadingDialog loadingDialog;
    protected WebView webView;

    /**
     * setupWebView loads this value, so it must hold the target address before onCreate reaches
     * that call; getIntentData overwrites it with the extra, which is null when the extra is
     * absent.
     */
    protected String url = "";

    protected String title = "";
    /**
     * When true, back closes the activity even if the WebView has history; nothing in this class
     * sets it, so subclasses decide.
     */
    protected boolean disableBackNav = false;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must come first because it finds webView, which setupWebView uses straight
        // away.
        initViews();
        setupWebView();
    }

    @Override
    protected void setWindowParams() {
        // Resizing the window for the soft keyboard keeps focused inputs in the web page above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_external_links;
    }


    @Override
    public String topBarTitleContent() {
        return title;
    }

    @Override
    protected void getIntentData() {
        url = getIntent().getStringExtra("HTMLLINK");
        title = getIntent().getStringExtra("TITLENAME");
    }

    @Override
    public void onTopBarRightClick() {
        finish();
    }

    @Override
    public int topBarRightSrc() {
        return R.drawable.ic_top_bar_close;
    }

    private void initViews() {
        //默认有loading动画，若要关闭，在子类初始化后，调用hideLoading()方法
        showLoading();
        webView = (WebView) findViewById(R.id.web_view);
    }

    protected void setupWebView() {
        WebSettings settings = webView.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // 是否支持屏幕缩放
        settings.setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //  return true;表示由自己处理， false 表示webview自行处理跳转
                WebView.HitTestResult hit = view.getHitTestResult();
                // The URL is loaded here and treated as handled only when it is non-empty and
                // there is no hit-test result; every other case falls back to the default
                // WebViewClient behaviour.
                if (!TextUtils.isEmpty(url) && hit == null) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完成后关闭加载动画并显示WebView
                hideLoading();
                webView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check failed, so such a
                // page is never shown.
                handler.cancel();
            }
        });
        webView.loadUrl(url);
    }

    protected void callJs(String jsMethod) {
        loadJs("javascript:" + jsMethod + "()");
    }

    protected void callJsWithArgs(String jsMethod, String jsParam) {
        // jsParam is inserted verbatim, so string arguments need their own quotes:
        // callJsWithArgs("setName", "'abc'") loads javascript:setName('abc').
        loadJs("javascript:" + jsMethod + "(" + jsParam + ")");
    }

    private void loadJs(String js) {
        webView.loadUrl(js);
    }

    /***
     * 显示loading
     */
    protected void showLoading() {
        // Each call builds a new dialog and keeps only the newest one in loadingDialog, so
        // hideLoading can dismiss only that one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        hideLoading();
    }

    @Override
    public void onTopBarLeftClick() {
        handleBack();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // Both the top-bar left button and the hardware back key end up here.
        if (!disableBackNav && webView.canGoBack()) {
            webView.goBack();
        } else finish();
    }
}
