/*
 * Shows a web page in a WebView under the top bar, with the URL and title taken from the intent
 * extras webViewUrl and webViewTitle; the close icon on the right finishes the activity.
 */
package com.bramerix.picture4android.picture5android;

import android.os.Bundle;
import android.webkit.WebView;

import com.bramerix.picture4android.R;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;

/**
 * h5 内部加载页，可以带标题
 */
public class InsideH5Activity extends BaseTopBarActivity{

    WebView mWebView;
    String loadUrl,title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = (WebView) findViewById(R.id.webview);

        // Clears the WebView cache, including disk files, before loading, then enables DOM storage
        // and the app cache in the app's cache directory.
        mWebView.clearCache(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        String cacheDate = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(cacheDate);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // loadUrl comes from getIntentData and is null when the webViewUrl extra is absent.
        mWebView.loadUrl(loadUrl);

    }


    /**
     * 读取传入的地址和标题
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Without a "webViewTitle" extra, the top bar gets a null title.
        loadUrl = getIntent().getStringExtra("webViewUrl");
        title = getIntent().getStringExtra("webViewTitle");
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_inside_h5;
    }

    @Override
    public String topBarTitleContent() {
        return title;
    }

    @Override
    public int topBarRightSrc() {
        return R.drawable.pic_list_close;
    }

    @Override
    public void onTopBarRightClick() {
        super.onTopBarRightClick();
        finish();
    }

}
