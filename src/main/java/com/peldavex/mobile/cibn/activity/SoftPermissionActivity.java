/*
 * Shows a permission guide page whose content comes from a presenter built around this activity.
 * onCreate creates the presenter, sets up the WebView with JavaScript on and form data, password
 * saving and zoom off, and adds a loading view, then asks the presenter to check permissions and
 * show the rationale. The presenter calls back through getPermissionText, showPermissionTitle,
 * showPermissionDenied and showPermissionGranted. The permission type arrives as an intent extra
 * and is also written to saved state, so a recreated activity reads it from the saved bundle.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.contract.SoftPermissionContract;
import com.peldavex.mobile.cibn.presenter.SoftPermissionPresenter;

/**
 * 软件权限获取指引页面
 */
public class SoftPermissionActivity extends ButterKnifeActivity implements SoftPermissionContract.View {
    /**
     * The same key names the incoming intent extra and the saved-state entry, so getPermissionText
     * can read either source with it.
     */
    private static final String PERMISSION_TYPE_KEY = "ARG_SOFT_PERMISSION_TYPE";

    @BindView(R.id.QE)
    WebView wv_soft_permission;

    SoftPermissionContract.Presenter presenter;

    LoadingView loadingView;

    private FrameLayout loadingContainer;

    Bundle savedArguments = null;

    @Override
    public int generateContentLayoutId() {
        return R.layout.aS;
    }

    @Override
    public String topBarTitleContent() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved bundle replaces the intent as the source that
        // getPermissionText reads.
        if (savedInstanceState != null) {
            savedArguments = savedInstanceState;
        }
        initPresenter();
        // initWebView also creates loadingView, which showPermissionDenied and
        // showPermissionGranted use, so it has to run before the presenter calls below can reach
        // those callbacks.
        initWebView();
        presenter.checkPermissions();
        presenter.showRationale();
    }

    private void initPresenter() {
        presenter = new SoftPermissionPresenter(SoftPermissionActivity.this);
    }

    private void initWebView() {
        wv_soft_permission.getSettings().setJavaScriptEnabled(true);
        wv_soft_permission.getSettings().setSaveFormData(false);
        wv_soft_permission.getSettings().setSavePassword(false);
        wv_soft_permission.getSettings().setSupportZoom(false);

        // The loading container is looked up here by id instead of through a ButterKnife binding.
        loadingContainer = (FrameLayout) findViewById(R.id.gp);
        initLoadingView(loadingContainer);
    }

    /**
     * 将loadingView加入到帧布局中
     */

    private void initLoadingView(FrameLayout frameLayout) {
        loadingView = new LoadingView(this);
        loadingView.attachTo(frameLayout)
                .setOnRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        // A retry shows the loading state again and repeats only showRationale,
                        // not checkPermissions.
                        loadingView.setState(LoadingState.STATE_LOADING);
                        presenter.showRationale();
                    }
                })
                .initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value copied here is the intent extra, so a null extra is saved as null.
        outState.putString(PERMISSION_TYPE_KEY,getIntent().getStringExtra(PERMISSION_TYPE_KEY));
    }

    @Override
    public String getPermissionText() {
        // Returns null when neither the saved bundle nor the intent holds the key.
        if (savedArguments == null){
            return getIntent().getStringExtra(PERMISSION_TYPE_KEY);
        } else {
            return savedArguments.getString(PERMISSION_TYPE_KEY);
        }
    }

    @Override
    public void showPermissionTitle(String title) {
        setTopBarTitleContent(title);
    }

    @Override
    public void showPermissionDenied(String html) {
        loadingView.setState(LoadingState.STATE_DISMISS);
        // The HTML string is loaded directly, with no base URL, as UTF-8 text/html.
        wv_soft_permission.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void showPermissionGranted(String html) {
        // When the permission is granted, the loading view switches to its empty state and the
        // WebView gets no content.
        loadingView.setState(LoadingState.STATE_EMPTY);
    }
}
